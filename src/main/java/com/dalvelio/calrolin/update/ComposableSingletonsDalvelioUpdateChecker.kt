/*
 * Supplies fixed composable content lambdas for the update prompt: Arabic button labels, a bold
 * title, and a system-update icon tinted with the theme's primary colour.
 */
package com.dalvelio.calrolin.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Typed as a RowScope extension so it can be passed directly as a Material3 button's content slot,
 * which lays its children out in a Row.
 */
internal val updateNowButtonContent: @Composable RowScope.() -> Unit = {
    Text("تحديث الآن")
}

internal val laterButtonContent: @Composable RowScope.() -> Unit = {
    Text("لاحقاً")
}

internal val updateIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.SystemUpdate,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

internal val updateTitleContent: @Composable () -> Unit = {
    Text(text = "تحديث جديد متوفر", fontWeight = FontWeight.Bold)
}

internal val directDownloadButtonContent: @Composable RowScope.() -> Unit = {
    Text("رابط تحميل بديل مباشر (R2)")
}
