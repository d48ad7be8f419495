/*
 * Immutable record of one support call; every field has a default, so a no-argument instance
 * describes an ended audio webrtc call.
 */
package com.dalvelio.calrolin.support

data class SupportCallSession(
    val callId: String = "",
    val mode: String = "audio",
    val engine: String = "webrtc",
    val status: String = "ended",
    val callerUid: String = "",
    val callerName: String = "",
    val callerRole: String = "customer",
    val offerSdp: String = "",
    val answerSdp: String = "",
    val updatedAtMs: Long = 0
)
