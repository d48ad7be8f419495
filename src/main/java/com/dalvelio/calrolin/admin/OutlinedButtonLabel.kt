/*
 * Shows the given label as small semibold text inside a row, for use as a button's content.
 */
package com.dalvelio.calrolin.admin

import M.Text

import V0.sp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.OutlinedButtonLabel(lbl: String) {
    Text(text = lbl, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
}
