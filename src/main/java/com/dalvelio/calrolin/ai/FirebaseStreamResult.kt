/*
 * Passes the prompt, attachments, history and context snapshot unchanged to
 * DalvelioAiService.streamViaFirebaseAiLogic and returns its stream result, while partial text
 * goes to onPartialText.
 */
package com.dalvelio.calrolin.ai

internal suspend fun streamFirebaseResult(
    userPrompt: String,
    attachments: List<DalvelioMediaAttachment>,
    history: List<DalvelioChatMessage>,
    contextSnapshot: String,
    onPartialText: (String) -> Unit,
): DalvelioGeminiStreamResult = DalvelioAiService.streamViaFirebaseAiLogic(
    userPrompt = userPrompt,
    attachments = attachments,
    history = history,
    contextSnapshot = contextSnapshot,
    onPartialText = onPartialText,
)
