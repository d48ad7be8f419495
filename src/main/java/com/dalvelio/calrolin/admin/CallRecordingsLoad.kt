/*
 * Fetches admin call recordings into Compose state, showing a busy message while it runs.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState
import com.dalvelio.calrolin.support.DalvelioSupportCallRepository
import com.dalvelio.calrolin.support.SupportCallRecording

internal suspend fun loadCallRecordings(
    busyMessage: MutableState<String?>,
    callRecordings: MutableState<List<SupportCallRecording>>,
    recordingsLoaded: MutableState<Boolean>
) {
    busyMessage.value = "جاري تحميل سجل تسجيلات المكالمات..."
    val recordings = DalvelioSupportCallRepository.fetchCallRecordingsForAdmin()
    callRecordings.value = recordings
    // Marks the fetch as done even when the list is empty; an exception from the fetch skips this
    // and the busy-message reset.
    recordingsLoaded.value = true
    busyMessage.value = null
}
