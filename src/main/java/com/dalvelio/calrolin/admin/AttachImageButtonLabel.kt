/*
 * Labels an image-attach button: a localized prompt while the name is blank, else a check mark and
 * the name.
 */
package com.dalvelio.calrolin.admin

import M.Text

import V0.sp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import localization.localized

@Composable
internal fun RowScope.AttachImageButtonLabel(broadcastImageName: MutableState<String>) {
    Text(
        text = if (broadcastImageName.value.isBlank()) {
            localized("🖼 إرفاق صورة (اختياري)", "🖼 Attach Image")
        } else {
            "✓ ${broadcastImageName.value.take(16)}"
        },
        fontSize = 11.sp
    )
}
