/*
 * Lays out the canned auto-reply card shown as an item in the support chat's lazy list. An outer
 * full-width column pushes a fixed-width card to the end edge, and the card stacks a small bold
 * header above the body text, both localized through StringResources.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.FePalette
import common.AppColors
import common.StringResources

/**
 * Automatic reply note confirming that the message was forwarded to support.
 */
internal class AutoReplyNoteItem(val palette: FePalette) {

    /**
     * Colours come from the palette the instance was built with, so the same item follows
     * whichever theme palette the caller passes.
     */
    @Composable
    operator fun invoke(
        anonymousItem: LazyItemScope,
    ) {
        // Alignment.End places the card on the trailing side, which is the left edge in a
        // right-to-left layout.
        Column(
            modifier = Modifier.fillMaxWidth(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // Clip comes before background so the fill keeps the 14 dp rounded corners. The border
            // repeats the same shape so outline and fill match, and the padding applied last
            // insets the text inside the border.
            Column(
                modifier = Modifier.width(310.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.surfaceVariant)
                    .border(
                        width = 1.dp,
                        color = AppColors.bubbleText.copy(alpha = 0.7f),
                        shape = RoundedCornerShape(14.dp),
                    )
                    .padding(horizontal = 12.dp, vertical = 9.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The header line, at 10 sp bold in the bubble text colour, marks the card as
                // automatic.
                Text(
                    text = StringResources.pick(
                        ar = "🤖 رد آلي — الدعم الفني (شركة المثال)",
                        en = "🤖 Auto-Reply — Support (Example Co.)",
                    ),
                    color = AppColors.bubbleText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The body uses the ink colour with a 19 sp line height to keep the long paragraph
                // readable within the 310 dp card.
                Text(
                    text = StringResources.pick(
                        ar = "تم استلام رسالتك وتحويلها فوراً إلى فريق الدعم الفني عبر تيليجرام والتطبيق. سيقوم أحد مهندسينا بالرد عليك في أقرب وقت ممكن، ويمكنك أيضاً التواصل المباشر عبر واتساب أو الاتصال بالأعلى.",
                        en = "Your message has been received and forwarded to our Technical Support team via Telegram and App. An engineer will reply shortly, or you may contact us directly via WhatsApp or Call above.",
                    ),
                    color = palette.ink,
                    fontSize = 12.sp,
                    lineHeight = 19.sp,
                )
            }
        }
    }
}
