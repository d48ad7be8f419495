/*
 * Stops the ringtone if there is one and ignores any error that stop throws.
 */
package com.dalvelio.calrolin.support

import android.media.Ringtone

internal fun stopConsentLoop(ringtone: Ringtone?) {
    try { ringtone?.stop() } catch (_: Throwable) { }
}
