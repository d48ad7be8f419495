/*
 * Renders one row of a lazy list of support threads, taking the summary at the given index and
 * deriving display fields before laying them out. A device ID is pulled from the name or the
 * phone, the tag is stripped from the name and the suffix from the phone, and each optional detail
 * line appears only when it has content. Tapping the row builds a SelectThreadAction over the two
 * shared selection states. A circular badge shows the count of messages the engineer has not read.
 */
package com.dalvelio.calrolin.support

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.syromex.calrolin.ui.theme.FePalette
import common.DeviceIdColor
import common.UnreadBadgeColor
import common.localizedText
import kotlin.text.Regex

class ThreadItemContent(
    private val `$items`: List<SupportThreadSummary>,
    private val `$palette`: FePalette,
    private val `$selectedEngineerThreadId`: MutableState<String?>,
    private val `$selectedCustomerLabel`: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {


        // The index comes from the lazy list and must be within the items list, or get throws.
        val summary = `$items`.get(index)

// 1. Extraction: we check the Name first, then the Phone as a backup
        val pattern = Regex("\\[(DEV-[A-Z0-9-]+)\\]")

        // Matches a bracketed token of DEV- followed by uppercase letters, digits or hyphens, so
        // "Ana [DEV-A1B2]" yields "DEV-A1B2", while a lowercase "[dev-a1]" does not match.
        val deviceMatch = pattern.find(summary.customerName)

        // The phone fallback expects "ID:" directly followed by the token with no space, and if
        // neither source matches, the ID is the empty string, which hides the device line.
        val extractedId = deviceMatch?.groupValues?.getOrNull(1)
            ?: Regex("ID:(DEV-[A-Z0-9-]+)").find(summary.customerPhone)?.groupValues?.getOrNull(1)
            ?: ""

// 2. Clean the Display Name
        val cleanName = summary.customerName.replace(pattern, "").trim()
        // If the name was nothing but the tag, for example "[DEV-X1]", stripping leaves a blank
        // string, so the raw name, tag included, is shown instead of an empty label.
        val displayName = if (cleanName.isNotBlank()) cleanName else summary.customerName

// 3. Clean the Phone
        val cleanPhone = summary.customerPhone.substringBefore("| ID:").trim()

        // The clickable handler is remembered per summary, so a new SelectThreadAction is created
        // only when this row's summary changes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(`$palette`.surface)
                .border(1.dp, `$palette`.outline, RoundedCornerShape(12.dp))
                .clickable(onClick = remember(summary) {
                    SelectThreadAction(summary, `$selectedEngineerThreadId`, `$selectedCustomerLabel`)
                })
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take all width left over by the badge, keeping the
            // badge at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {

                Text(
                    text = "👤 $displayName",
                    color = `$palette`.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                // TOP SIDE CUSTOMER DETAILS
                if (extractedId.isNotBlank()) {
                    Text(
                        text = localizedText("🆔 معرّف الجهاز: $extractedId", "🆔 Device ID: $extractedId"),
                        color = DeviceIdColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // A dash placeholder is treated like a missing phone and hidden.
                if (cleanPhone.isNotBlank() && cleanPhone != "—") {
                    Text(
                        text = localizedText("📞 رقم العميل: $cleanPhone", "📞 Phone: $cleanPhone"),
                        color = `$palette`.primary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }



                if (summary.customerEmail.isNotBlank()) {
                    Text(
                        text = "📧 " + summary.customerEmail,
                        color = `$palette`.muted,
                        fontSize = 11.sp
                    )
                }



                // PREVIEW MESSAGE
                Text(
                    text = summary.lastMessage,
                    color = `$palette`.muted,
                    fontSize = 12.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Zero or negative counts show no badge; 3 unread shows a 26dp red circle reading "3".
            if (summary.unreadByEngineer > 0) {
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .background(UnreadBadgeColor),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = summary.unreadByEngineer.toString(),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
