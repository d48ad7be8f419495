package com.dalvelio.calrolin.ai

import kotlinx.coroutines.CompletableDeferred

/**
 * Awaits the setup handshake for the direct-socket Live session.
 */
private suspend fun <T> awaitSetupReady(
    setupReady: CompletableDeferred<T>,
): T = setupReady.await()
