/*
 * Runs a direct Gemini streaming call with grounded set to true and passes every other argument
 * through to DalvelioAiService.streamGeminiDirect.
 */
package com.dalvelio.calrolin.ai

/**
 * This differs from streamPlainResult only in the grounded flag. switchTimeoutMs is narrowed from
 * Long to Int with toInt, so 30000L arrives as 30000.
 */
internal suspend fun streamGroundedResult(
    apiKey: String,
    model: String,
    effectiveSystemPolicy: String,
    userPrompt: String,
    attachments: List<DalvelioMediaAttachment>,
    history: List<DalvelioChatMessage>,
    contextSnapshot: String,
    thinkingLevel: DalvelioThinkingLevel,
    switchTimeoutMs: Long,
    onPartialText: (String) -> Unit,
): DalvelioGeminiStreamResult = DalvelioAiService.streamGeminiDirect(
    apiKey = apiKey,
    model = model,
    effectiveSystemPolicy = effectiveSystemPolicy,
    userPrompt = userPrompt,
    attachments = attachments,
    history = history,
    contextSnapshot = contextSnapshot,
    thinkingLevel = thinkingLevel,
    grounded = true,
    switchTimeoutMs = switchTimeoutMs.toInt(),
    onPartialText = onPartialText,
)
