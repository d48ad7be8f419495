/*
 * Shows a modal dialog that asks the user for a personal API key, with two modes chosen by
 * isMandatoryQuotaExhausted: a dismissable prompt that lists benefits, or a blocking prompt once
 * the shared quota is used up. The typed key, an error message and a "don't show again" flag are
 * held in remembered local state, and all lasting effects go through the caller's callbacks.
 * Saving calls onSaveKey and closes only on success. Clearing calls onClearKey and then closes.
 * Every way of closing reports through onDismiss whether the user asked not to see the prompt
 * again.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.VpnKey
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.FeAccent
import theme.FeBrand
import theme.FeError
import theme.FeHighlight
import theme.LocalFePalette
import theme.pick

/**
 * onSaveKey returns whether the key was stored, which decides between closing and showing an
 * error. onDismiss receives the checkbox value, which is false on every path except a plain
 * dismissal.
 */
@Composable
fun DalvelioUserApiKeyDialog(
    isMandatoryQuotaExhausted: Boolean,
    hasExistingKey: Boolean,
    onSaveKey: (String) -> Boolean,
    onClearKey: () -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    // Colours that follow the theme come from this palette, while the Fe* values are the same in
    // every theme.
    val palette = LocalFePalette.current
    val uriHandler = LocalUriHandler.current
    // These three values survive recomposition only while this composable stays in composition, so
    // the field and checkbox start empty and unchecked each time the dialog is shown again.
    var keyInput by remember { mutableStateOf("") }
    var dontShowAgain by remember { mutableStateOf(false) }
    // Null means no error row is shown; typing in the field resets it to null.
    var errorMsg by remember { mutableStateOf<String?>(null) }

    // When the shared quota is exhausted the dialog can only be left by saving or clearing a key.
    Dialog(
        onDismissRequest = {
            if (!isMandatoryQuotaExhausted) {
                // Dismissing with back or an outside tap forwards the checkbox state, just as the
                // dismiss button at the bottom does.
                onDismiss(dontShowAgain)
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = !isMandatoryQuotaExhausted,
            dismissOnClickOutside = !isMandatoryQuotaExhausted,
        ),
    ) {
        // The column scrolls vertically so the long body and guide text stay reachable on short
        // screens. Padding is applied last, so it insets the content inside the clipped, bordered
        // area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(palette.background)
                .border(1.8.dp, FeHighlight, RoundedCornerShape(18.dp))
                .verticalScroll(rememberScrollState())
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge shows the error colour with the Key icon in mandatory mode, and the
                // brand colour with the VpnKey icon otherwise.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (isMandatoryQuotaExhausted) FeError else FeBrand),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (isMandatoryQuotaExhausted) Icons.Rounded.Key else Icons.Rounded.VpnKey,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = FeHighlight,
                    )
                }
                // weight(1f) gives the title column the rest of the row after the 38dp badge, so
                // long titles wrap instead of pushing the badge out.
                Column(modifier = Modifier.weight(1f)) {
                    // Each pick call here receives the Arabic text first and the English text
                    // second.
                    Text(
                        text = if (isMandatoryQuotaExhausted) pick(
                            "انتهت الحصة العامة للمساعد الذكي!",
                            "Shared Assistant Quota Reached!",
                        ) else pick(
                            "احصل على مفتاحك المجاني الخاص (أسرع وأقوى)",
                            "Get Your Free Personal API Key",
                        ),
                        color = if (isMandatoryQuotaExhausted) FeError else palette.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = pick("تشفير كامل داخل جهازك فقط (AES-256)", "Encrypted locally on your device (AES-256)"),
                        color = palette.accentGold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The mandatory mode gets a short call to action. The normal mode gets a benefits
            // list, built with \n and bullet characters inside a single Text.
            Text(
                text = when {
                    isMandatoryQuotaExhausted -> pick(
                        "لقد وصلت الحصة العامة المشتركة للحد الأقصى مؤقتاً. أنشئ مفتاحك الشخصي المجاني من Google AI Studio خلال 30 ثانية والصقه هنا لمواصلة استخدام المساعد النصي والصوتي بلا توقف.",
                        "The shared public quota has been reached. Create your own free personal API key in Google AI Studio in 30 seconds and paste it here to continue without interruption.",
                    )
                    else -> pick(
                        "لماذا يُنصح بإنشاء مفتاحك المجاني الخاص؟\n• استجابة فائقة السرعة بدون زحام على الحصة العامة.\n• حصة يومية مجانية خاصة بك وحدك (نصي + صوتي + صور وملفات PDF).\n• يُشفَّر مفتاحك ويُحفظ بأمان تام داخل جهازك فقط ولا يُرسل لأي جهة.",
                        "Why create your own free personal key?\n• Faster responses with zero shared-quota congestion.\n• Your own private daily free quota (Text + Voice + Images/PDF).\n• Encrypted locally on your device via Android Keystore AES-256.",
                    )
                },
                color = palette.primary,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
            // The three setup steps sit in a bordered surface box so they read as a separate
            // guide.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(palette.surface)
                    .border(1.dp, palette.border, RoundedCornerShape(10.dp))
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = pick("خطوات إنشاء المفتاح في 30 ثانية:", "3-Step Setup Guide:"),
                    color = palette.accentGold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = pick(
                        "1) اضغط زر «فتح Google AI Studio» بالأسفل وسجّل بحساب جوجل.\n2) اضغط على «Create API key» ثم انسخ المفتاح.\n3) عُد للتطبيق والصق المفتاح في الخانة بالأسفل واضغط «حفظ وتشفير».",
                        "1) Tap 'Open Google AI Studio' below and sign in with Google.\n2) Tap 'Create API key' and copy the key.\n3) Paste it below and tap 'Save & Encrypt'.",
                    ),
                    color = palette.muted,
                    fontSize = 11.sp,
                    lineHeight = 17.sp,
                )
            }
            // runCatching swallows any exception from opening the AI Studio link, so a failed open
            // leaves the dialog as it is, with no message.
            Button(
                onClick = { runCatching { uriHandler.openUri(DalvelioUserApiKeyStore.AI_STUDIO_KEY_URL) } },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = FeAccent, contentColor = FeBrand),
                content = ComposableSingletonsDalvelioUserApiKeyStore.lambda_1,
            )
            // The field is single-line. Each edit also clears errorMsg, so an old error disappears
            // as soon as the user changes the key.
            OutlinedTextField(
                value = keyInput,
                onValueChange = { keyInput = it; errorMsg = null },
                modifier = Modifier.fillMaxWidth(),
                label = ComposableSingletonsDalvelioUserApiKeyStore.lambda_2,
                singleLine = true,
            )
            // isNullOrBlank hides the row for both null and blank messages. The !! is needed
            // because the delegated state property cannot be smart-cast.
            if (!errorMsg.isNullOrBlank()) {
                Text(
                    text = errorMsg!!,
                    color = FeError,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // keyInput is passed untrimmed to onSaveKey. On success the dialog closes with false,
            // so a ticked checkbox is not reported after a save.
            Button(
                onClick = {
                    if (onSaveKey(keyInput)) {
                        onDismiss(false)
                    } else {
                        // A key long enough that still failed was refused by the device's encryption.
                        // The input stays in the field so the user can correct it.
                        errorMsg = if (keyInput.trim().length < 20) "يرجى إدخال مفتاح API صحيح (20 حرفاً على الأقل)."
                        else "تعذّر تشفير المفتاح وحفظه على هذا الجهاز، حاول مرة أخرى."
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = FeBrand, contentColor = Color.White),
                content = ComposableSingletonsDalvelioUserApiKeyStore.lambda_3,
            )
            // The clear button appears only when the caller reports a stored key. It removes the
            // key first and then closes with false.
            if (hasExistingKey) {
                TextButton(
                    onClick = {
                        onClearKey()
                        onDismiss(false)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    content = ComposableSingletonsDalvelioUserApiKeyStore.lambda_4,
                )
            }
            // In mandatory mode the checkbox and the dismiss button are both left out. Together
            // with the blocked back and outside dismissal, only saving or clearing can close the
            // dialog.
            if (!isMandatoryQuotaExhausted) {
                // The whole row is clickable and toggles the flag, so tapping the label works too.
                // The Checkbox's own callback sets the same state directly.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { dontShowAgain = !dontShowAgain },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = dontShowAgain,
                        onCheckedChange = { dontShowAgain = it },
                    )
                    Text(
                        text = pick(
                            "عدم إظهار هذا التنبيه مرة أخرى (ما عدا عند انتهاء الحصة)",
                            "Don't show again (except when quota runs out)",
                        ),
                        color = palette.muted,
                        fontSize = 11.sp,
                    )
                }
                // The dismiss button reports the current checkbox value, letting the caller
                // suppress future non-mandatory prompts.
                TextButton(
                    onClick = { onDismiss(dontShowAgain) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    content = ComposableSingletonsDalvelioUserApiKeyStore.lambda_5,
                )
            }
        }
    }
}
