/*
 * Sends the prompt, history and context snapshot to DalvelioAiService.callGroqEdgeBackup under the
 * given model and system policy. It takes no attachments or partial-text callback and returns
 * whatever that call returns.
 */
package com.dalvelio.calrolin.ai

internal suspend fun streamTextResult(
    groqModel: String,
    effectiveSystemPolicy: String,
    groqPrompt: String,
    history: List<DalvelioChatMessage>,
    contextSnapshot: String,
) = DalvelioAiService.callGroqEdgeBackup(
    model = groqModel,
    systemPolicy = effectiveSystemPolicy,
    userPrompt = groqPrompt,
    history = history,
    contextSnapshot = contextSnapshot,
)
