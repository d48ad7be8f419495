package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.pickText

/**
 * Label of the "موافق · بدء المكالمة" button — flips to
 * "موافق · الانضمام للمكالمة" when the incoming consent is a join request.
 */
@Composable
internal fun RowScope.AgreeButtonContent(
    pendingConsentIsJoining: MutableState<Boolean>
) {
    // Reading the state during composition makes the label recompose when the flag flips.
    val isJoin = pendingConsentIsJoining.value
    val arabicLabel = if (isJoin) {
        "موافق · الانضمام للمكالمة"
    } else {
        "موافق · بدء المكالمة"
    }
    // Arabic text is passed first and English second, as with the Cancel label.
    val label = pickText(
        arabicLabel,
        if (isJoin) {
            "Agree & Join"
        } else {
            "Agree & Call"
        }
    )
    Text(
        text = label,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
