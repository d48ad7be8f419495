/*
 * Draws one rounded, tappable chip for each DalvelioThinkingLevel entry inside a flow row, and
 * highlights the chip that equals the shared thinkingLevel state. A tap writes the level to that
 * state and saves its enum name to SharedPreferences, so the choice lasts after a restart.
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
import common.StringResources

/** شرائح مستوى التفكير (Thinking Level Chips). */
@Composable @OptIn(ExperimentalLayoutApi::class)
internal fun FlowRowScope.ThinkingLevelChips(activeDrawerItemBg: Color, chipBg: Color, subtleText: Color, aiPrefs: SharedPreferences, thinkingLevel: MutableState<DalvelioThinkingLevel>, activeDrawerItemFg: Color, primaryText: Color) {
        // A chip is selected when it equals thinkingLevel.value, so exactly one chip uses the
        // active background, the gold border and SemiBold text. Unlike the language chips, this
        // one writes only the single key "thinking_level". That key holds lvl.name, so renaming an
        // enum entry leaves any stored value that can no longer be matched by name.
        DalvelioThinkingLevel.entries.forEach { lvl -> val sel = thinkingLevel.value == lvl; Box(Modifier.clip(RoundedCornerShape(10.dp)).background(if (sel) activeDrawerItemBg else chipBg).border(1.dp, if (sel) Color(0xFFC59B27) else subtleText.copy(alpha = 0.22f), RoundedCornerShape(10.dp)).clickable { thinkingLevel.value = lvl; aiPrefs.edit().putString("thinking_level", lvl.name).apply() }.padding(horizontal = 10.dp, vertical = 6.dp)) { Text(StringResources.localized(lvl.labelAr, lvl.labelEn), color = if (sel) activeDrawerItemFg else primaryText, fontSize = 11.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium) } }
}
