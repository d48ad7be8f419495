package com.dalvelio.calrolin.ai

import android.app.Activity
import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import kotlinx.coroutines.Job

/**
 * Steps run in order: drawerState.close() completes before streaming stops and the user is signed out.
 * finishAffinity runs only when context is an Activity; any other Context skips it.
 */
internal suspend fun StopAndSignOutAction(
    drawerState: DrawerState, context: Context,
    activeStreamJob: MutableState<Job?>, isStreaming: MutableState<Boolean>
) { drawerState.close(); stopGeneration(activeStreamJob, isStreaming); DalvelioAuthHelper.signOut(context); (context as? Activity)?.finishAffinity() }
