/*
 * Collects a Firebase AI content stream and appends each non-empty chunk to the caller's buffer.
 * After every append it reports the whole buffer. Collection stops with a cancellation error once
 * the coroutine is cancelled.
 */
package com.dalvelio.calrolin.ai

import com.google.firebase.ai.GenerativeModel
import com.google.firebase.ai.type.Content
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * وصل تدفّق [GenerativeModel.generateContentStream] من الـ SDK إلى [onPartialText].
 */
internal suspend fun collectFirebaseStream(
    model: GenerativeModel,
    inputContent: Content,
    accumulated: StringBuilder,
    onPartialText: (String) -> Unit,
) {
    model.generateContentStream(inputContent).collect { response ->
        currentCoroutineContext().ensureActive()
        val chunkText = response.text.orEmpty()
        if (chunkText.isNotEmpty()) {
            accumulated.append(chunkText)
            // This sends the full buffer rather than the chunk, so chunks "Hel" and "lo" report
            // "Hel" and then "Hello".
            onPartialText(accumulated.toString())
        }
    }
}
