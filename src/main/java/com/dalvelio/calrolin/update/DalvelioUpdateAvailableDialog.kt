/*
 * Shows a Material 3 alert dialog announcing an available update described by a
 * DalvelioUpdateInfo. The caller owns every action: the confirm button invokes onUpdateNow, while
 * the dismiss button and a tap outside or back press all invoke onDismiss, so the dialog keeps no
 * state and never closes itself. The body shows the new versionName, then adds release notes and
 * an alternate-download button only when their inputs are present.
 */
package com.dalvelio.calrolin.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun DalvelioUpdateAvailableDialog(
    update: DalvelioUpdateInfo,
    onUpdateNow: () -> Unit,
    onDismiss: () -> Unit,
    onOpenFallback: (() -> Unit)? = null
) {
    // onDismissRequest and the dismiss button share onDismiss, so choosing "later" and tapping
    // outside are handled the same way.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = onUpdateNow) { Text("⬇️ تثبيت الإصدار الجديد") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("لاحقًا") } },
        icon = { Icon(Icons.Default.Info, contentDescription = null) },
        title = { Text("🚀 تحديث جديد متاح") },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    "يتوفر إصدار رسمي جديد من تطبيق مؤسسة الواحة الصناعية.",
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "الإصدار الحالي: 1.0.25  ←  الإصدار الجديد: ${update.versionName}",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelLarge
                )
                // Notes that are empty or only whitespace are skipped along with their spacer, so
                // no extra gap is left.
                if (update.releaseNotes.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        update.releaseNotes,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The alternate-download button appears only when a callback is passed; with the
                // default null it is left out.
                if (onOpenFallback != null) {
                    Spacer(Modifier.height(6.dp))
                    TextButton(onClick = onOpenFallback) { Text("فتح رابط تحميل بديل") }
                }
            }
        }
    )
}
