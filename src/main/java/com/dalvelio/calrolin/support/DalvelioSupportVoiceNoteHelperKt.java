/*
 * Formats a voice note length as minutes and two-digit seconds, clamping negative input to zero;
 * for example, 125 becomes 2:05 and -3 becomes 0:00.
 */
package com.dalvelio.calrolin.support;

import kotlin.text.StringsKt;

public final class DalvelioSupportVoiceNoteHelperKt {
    public static final String formatVoiceDuration(int seconds) {
        int safe = seconds < 0 ? 0 : seconds;
        return (safe / 60) + ":" + StringsKt.padStart(String.valueOf(safe % 60), 2, '0');
    }
}
