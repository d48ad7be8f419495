/*
 * Draws the centred intro shown when a live support chat starts: a chat icon, a headline, and a
 * hint about how replies arrive. Each text passes an Arabic and an English version to
 * StringResources.localized.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.FePalette
import common.StringResources

/**
 * The LazyItemScope receiver lets this be placed as a lazy list item, though the body doesn't use
 * it.
 */
@Composable
internal fun LazyItemScope.StartChatIntro(palette: FePalette) {
    // Spans the full width, with 36dp above and 8dp between the icon and the two lines.
    Column(
        Modifier.fillMaxWidth().padding(top = 36.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null content description marks the icon as decorative, so screen readers skip it.
        Icon(
            Icons.AutoMirrored.Rounded.Chat,
            null,
            Modifier.size(36.dp),
            palette.accentGold,
        )
        // Headline in ink at 14sp semibold.
        Text(
            StringResources.localized(
                "ابدأ محادثتك المباشرة مع مهندس سيدار فلو",
                "Start your live chat with a Cedar Flow engineer",
            ),
            color = palette.ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Secondary hint in the muted colour at a smaller 12sp, pointing to the WhatsApp and call
        // buttons above.
        Text(
            StringResources.localized(
                "تصلك الردود هنا مباشرة داخل التطبيق، كما يمكنك التواصل عبر أزرار واتساب بالأعلى.",
                "Replies arrive directly in-app, or use the WhatsApp / Call buttons above.",
            ),
            color = palette.muted,
            fontSize = 12.sp,
        )
    }
}
