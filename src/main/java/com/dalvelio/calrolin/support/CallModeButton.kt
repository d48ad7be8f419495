/*
 * Renders the agree button of the call consent prompt. A click passes a permission list to
 * callPermissionsLauncher: RECORD_AUDIO, plus CAMERA when modeReq is exactly "video". The label
 * comes from AgreeButtonContent.
 */
package com.dalvelio.calrolin.support

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ui.ChipPalette

/**
 * Agree button of the call consent prompt: requests the microphone
 * permission, plus the camera for video calls.
 */
@Composable
internal fun CallModeButton(
    modeReq: String,
    callPermissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    pendingConsentIsJoining: MutableState<Boolean>
) {
    // Keyed on modeReq so a mode change rebuilds the list. Any value other than "video", such as
    // "audio", asks only for the microphone.
    val onCallClick = remember(modeReq, callPermissionsLauncher) {
        {
            callPermissionsLauncher.launch(
                if (modeReq == "video") {
                    arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                } else {
                    arrayOf("android.permission.RECORD_AUDIO")
                }
            )
        }
    }
    Button(
        onClick = onCallClick,
        colors = ButtonDefaults.buttonColors(ChipPalette.buttonContainer, ChipPalette.buttonContent)
    ) {
        AgreeButtonContent(pendingConsentIsJoining)
    }
}
