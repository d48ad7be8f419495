/*
 * Pairs an activity-result contract with the callback that receives its results.
 */
package app.launcher

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract

class LauncherRegistration(
    val contract: ActivityResultContract<Any?, Any?>,
    val callback: ActivityResultCallback<Any?>
)
