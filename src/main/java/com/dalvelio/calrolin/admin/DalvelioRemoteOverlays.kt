/*
 * Shows the screens that the admin controls remotely. The lock screen covers the whole app. The
 * broadcast dialog shows an announcement and loads its image in the background. A helper opens a
 * chat with a registered user's phone number. The composables hold no state of their own except
 * the announcement image. Leaving either screen is the caller's job, done through the onRetry and
 * onDismiss callbacks.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.BrandGold
import theme.BrandLight
import theme.BrandNavy
import theme.tr

/** Covers the app while the admin has locked it for everyone or for this device; Retry checks the lock again. */
@Composable
fun DalvelioAppLockedScreen(message: String, onRetry: () -> Unit) {
    // The column fills the screen on the navy background and centres its content vertically, so
    // the lock hides everything behind it.
    Column(
        modifier = Modifier.fillMaxSize().background(BrandNavy).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = BrandGold, modifier = Modifier.size(56.dp))
        Text(tr("التطبيق مقفل حالياً", "The app is locked"), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The admin's message, or a plain notice when none was set.
        Text(
            message.ifBlank { tr("تم إيقاف الوصول إلى التطبيق من قبل الإدارة.", "Access to the app has been stopped by the administrator.") },
            color = BrandLight,
            textAlign = TextAlign.Center
        )
        // Retry only calls onRetry. The screen stays up until the caller decides the lock has been
        // lifted.
        Button(onClick = onRetry, colors = ButtonDefaults.buttonColors(containerColor = BrandGold, contentColor = BrandNavy)) {
            Text(tr("إعادة المحاولة", "Retry"), fontWeight = FontWeight.Bold)
        }
    }
}

/** Shows the admin's broadcast (offer, greeting or alert) with its image, embedded or linked; dismissing calls [onDismiss]. */
@Composable
fun DalvelioBroadcastAnnouncementDialog(announcement: DalvelioBroadcastAnnouncement, onDismiss: () -> Unit) {
    // The image state is keyed on the announcement id. A different announcement therefore starts
    // with no image instead of showing the previous one's picture.
    var image by remember(announcement.id) { mutableStateOf<Bitmap?>(null) }
    // The effect is keyed on the same id, so the image load runs once per announcement and
    // restarts when the id changes.
    LaunchedEffect(announcement.id) {
        // Decoding and downloading run on the IO dispatcher so they never block the UI thread. The
        // result is assigned back once the work finishes.
        image = withContext(Dispatchers.IO) {
            // The embedded base64 image comes first. The link is tried only when decoding gives
            // null and the link is not blank. If both give nothing, the image stays null.
            DalvelioDynamicCatalogSync.decodeBase64Bitmap(announcement.imageBase64)
                ?: announcement.imageUrl.takeIf { it.isNotBlank() }?.let { downloadImageBitmap(it) }
        }
    }
    // Tapping outside the dialog and pressing OK both call onDismiss. The icon is chosen by the
    // type field: "greeting" and "alert" have their own icons, and any other value, including the
    // default "offer", gets the campaign icon.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr("حسناً", "OK")) } },
        icon = {
            val icon = when (announcement.type) {
                "greeting" -> Icons.Filled.Celebration
                "alert" -> Icons.Filled.Warning
                else -> Icons.Filled.Campaign
            }
            Icon(icon, contentDescription = null, tint = BrandGold)
        },
        title = { Text(announcement.title, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The image appears only after loading succeeds. Its height is capped at 240 dp
                // and it is scaled to fit inside that height.
                image?.let {
                    Image(it.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp))
                }
                // The body is always shown, even while the image is still loading or when there is
                // none.
                Text(announcement.body)
            }
        }
    )
}

/** Opens a WhatsApp chat with a registered user's phone, from the dashboard's users list. */
fun openDeviceSupportChat(context: Context, phone: String) {
    // Only the digits of the phone number are kept in the chat link. For example, "+12 34-56"
    // becomes "123456". The new-task flag allows starting the activity from a context that is not
    // an activity.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/${phone.filter(Char::isDigit)}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If the activity cannot be started, for example because no app handles the link, runCatching
    // drops the failure and nothing happens.
    runCatching { context.startActivity(intent) }
}
