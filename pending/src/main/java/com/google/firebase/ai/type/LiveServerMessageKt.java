/*
 * Turns a seconds string such as " 3.5s " into a ProtoDuration. The text is trimmed and must end
 * in "s", and the rest is parsed as a Double count of seconds. Null input, a missing suffix, an
 * unparsable number or a non-finite value all give null.
 */
package com.google.firebase.ai.type;

import app.util.ChartScale;

import strings.DoubleParsing;
import strings.StringChecks;
import strings.StringOps;

import timing.ProtoDuration;
import timing.TimeUnitType;

public final class LiveServerMessageKt {
    static final ProtoDuration parseProtoDuration(String $this$parseProtoDuration) {
        Double seconds;
        if ($this$parseProtoDuration == null || ($this$parseProtoDuration = StringOps.trim($this$parseProtoDuration).toString()) == null) {
            return null;
        }
        if (!StringChecks.endsWith($this$parseProtoDuration, false, "s")) {
            $this$parseProtoDuration = null;
        }
        // Strip the trailing "s" unit and parse the remaining number of seconds
        if ($this$parseProtoDuration != null && (seconds = DoubleParsing.parseDoubleOrNull(StringOps.take(($this$parseProtoDuration.length() - 1) < 0 ? 0 : $this$parseProtoDuration.length() - 1, $this$parseProtoDuration))) != null && ((seconds = !(Math.abs(seconds.doubleValue()) <= Double.MAX_VALUE) ? null : seconds) != null)) {
            int stability = ProtoDuration.STABILITY;
            return new ProtoDuration(ChartScale.toDuration(seconds, TimeUnitType.SECONDS));
        }
        return null;
    }
}
