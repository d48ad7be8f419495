/*
 * Ends the call session for the given thread through the repository.
 */
package com.dalvelio.calrolin.support

internal suspend fun endActiveCallSession(activeThreadId: String) {
    DalvelioSupportCallRepository.endCallSession(activeThreadId)
}
