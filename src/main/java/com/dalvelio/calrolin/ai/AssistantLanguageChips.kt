/*
 * Draws one rounded, tappable chip for each DalvelioAssistantLanguage entry inside a flow row, and
 * highlights the chip that equals the shared assistantLanguage state. A tap updates that state,
 * which redraws every chip, and saves the choice to SharedPreferences. The caller owns the state
 * and the preferences, so whatever else reads them sees the new language.
 */
package com.dalvelio.calrolin.ai

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.AppLanguage
import common.StringResources

/** شرائح اختيار لغة المساعد (Assistant Language Chips). */
@Composable @OptIn(ExperimentalLayoutApi::class)
internal fun FlowRowScope.AssistantLanguageChips(activeDrawerItemBg: Color, chipBg: Color, subtleText: Color, assistantLanguage: MutableState<DalvelioAssistantLanguage>, aiPrefs: SharedPreferences, appLang: AppLanguage, activeDrawerItemFg: Color, primaryText: Color) {
        // Each chip is selected when it equals assistantLanguage.value, so exactly one chip shows
        // the active colours and the gold border. A click stores lang.name twice: under
        // "assistant_language", and under a key built from the current app language, so an appLang
        // named X writes "assistant_language_override_for_X". apply() saves in the background, so
        // the redraw comes from the state change and not from the saved value.
        DalvelioAssistantLanguage.entries.forEach { lang -> val sel = assistantLanguage.value == lang; Box(Modifier.clip(RoundedCornerShape(10.dp)).background(if (sel) activeDrawerItemBg else chipBg).border(1.dp, if (sel) Color(0xFFC59B27) else subtleText.copy(alpha = 0.22f), RoundedCornerShape(10.dp)).clickable { assistantLanguage.value = lang; aiPrefs.edit().putString("assistant_language", lang.name).putString("assistant_language_override_for_${appLang.name}", lang.name).apply() }.padding(horizontal = 10.dp, vertical = 6.dp)) { Text(StringResources.localized(lang.labelAr, lang.labelEn), color = if (sel) activeDrawerItemFg else primaryText, fontSize = 11.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium) } }
}
