/*
 * Shows a key emoji beside two lines of text about the personal API key. Both lines read
 * hasPersonalApiKey.value, so this one state decides whether they describe an active encrypted key
 * or invite the user to add one. A change to that state recomposes both lines together.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import localization.localizedText

@Composable
private fun PersonalKeyStatusHelpContent(
    hasPersonalApiKey: State<Boolean>,
    primaryText: Color,
    subtleText: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("🔑", fontSize = 16.sp)
        // The column takes the width left after the emoji and spacing, so long translations wrap
        // here instead of pushing the emoji aside.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // Each text is picked from an Arabic and an English variant
            Text(
                text = if (hasPersonalApiKey.value) localizedText("مفتاحك الخاص مفعّل (مشفّر)", "Personal Key Active (Encrypted)") else localizedText("مفتاح المساعد الخاص (AI Studio)", "Personal AI Studio Key"),
                color = primaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            // This is the smaller, subtler second line. With a key it offers to edit or delete the
            // key, and without one it names the benefits of adding one.
            Text(
                text = if (hasPersonalApiKey.value) localizedText("تعديل أو حذف المفتاح الشخصي", "Edit or delete personal key") else localizedText("سرعة أعلى وحصة مستقلة مجاناً", "Faster & dedicated free quota"),
                color = subtleText,
                fontSize = 10.sp
            )
        }
    }
}
