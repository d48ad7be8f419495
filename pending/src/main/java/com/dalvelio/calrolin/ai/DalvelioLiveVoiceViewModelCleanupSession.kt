package com.dalvelio.calrolin.ai

import com.google.firebase.ai.type.LiveSession

/**
 * Suspends until close finishes, so the caller must be a coroutine.
 */
private suspend fun LiveSession.closeSessionForCleanup() {
    close()
}
