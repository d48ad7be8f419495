package com.dalvelio.calrolin.ai

import com.google.firebase.ai.LiveGenerativeModel
import com.google.firebase.ai.type.LiveSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * connect runs on the IO dispatcher, so callers need not switch threads themselves.
 */
private suspend fun startLiveSession(liveModel: LiveGenerativeModel): LiveSession =
    withContext(Dispatchers.IO) {
        liveModel.connect()
    }
