package app.launcher

import app.document.ResultContract

/**
 * Pairs a result contract with the callback that receives its result.
 */
class LauncherRegistration(
    val contract: ResultContract<Any?, Any?>,
    val callback: ResultCallback<Any?>
)
