/*
 * Draws one support chat message as a bubble in a lazy list row, picked from items by index. It
 * first decides whether the message belongs to the viewer, which sets alignment and colours, and
 * builds the sender label. It then stacks optional sections: body text, a voice note player, an
 * attachment link and a simulation summary. The voice section reads playerUiTick so it recomposes
 * as playback advances, and it asks voicePlayer for state by message id. Clicks go to
 * VoiceMessagePlayAction and AttachmentOpenAction, which are built under remember so they persist
 * across recompositions until their keys change.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.FePalette
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.support.DalvelioSupportVoiceNoteHelperKt.formatVoiceDuration
import ui.BrandPrimary
import ui.OnBrandPrimary
import ui.localized

/**
 * Holds everything a row needs besides the index: the shared message list, the viewer's role and
 * account, theme, player and link handler, plus the tick and error states that are handed on to
 * the play action.
 */
class MessageItemContent(
    private val items: List<SupportChatMessage>,
    private val isEngineer: Boolean,
    private val user: FirebaseUser?,
    private val palette: FePalette,
    private val voicePlayer: DalvelioSupportVoicePlayer,
    private val uriHandler: UriHandler,
    private val playerUiTick: MutableIntState,
    private val context: Context,
    private val sendError: MutableState<String?>,
) {
    /**
     * Renders the row for items[index]; index must lie within items or the lookup throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val msg = items[index]
        // Ownership depends on who is viewing. An engineer owns messages with senderRole
        // "engineer", and anyone else owns "customer" messages; any other role is never mine.
        // Example: isEngineer=false and senderRole "engineer" gives mine=false.
        val mine = if (isEngineer) msg.senderRole == "engineer" else msg.senderRole == "customer"
        val isAdmin = DalvelioAuthHelper.isAdmin(user)
        // Any source other than "telegram", including a blank one, gets the in-app tag.
        val originTag =
            if (msg.source == "telegram") {
                localized("\u062a\u064a\u0644\u064a\u062c\u0631\u0627\u0645", "Telegram")
            } else {
                localized("\u0627\u0644\u062a\u0637\u0628\u064a\u0642", "App")
            }
        // Non-engineer senders show their raw senderName, even when it is blank. Engineer messages
        // always end with " · " plus the origin tag. Admins see the engineer's name, or a staff
        // fallback when the name is blank, while other viewers see one fixed engineer title in
        // place of the name.
        val label = when {
            msg.senderRole != "engineer" -> msg.senderName
            isAdmin -> msg.senderName.ifBlank {
                localized(
                    "\u0645\u0648\u0638\u0641 \u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a",
                    "Support Staff",
                )
            } + " \u00b7 " + originTag
            else -> localized(
                "\u0645\u0647\u0646\u062f\u0633 \u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a \u2014 \u0623\u0643\u0645\u064a \u0644\u0644\u0645\u0636\u062e\u0627\u062a",
                "Support Engineer \u2014 Acme Pumps",
            ) + " \u00b7 " + originTag
        }
        // Own messages align to Start and others to End; both follow layout direction, so in
        // right-to-left layouts Start is the right edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = if (mine) Alignment.Start else Alignment.End,
        ) {
            // The bubble is capped at 310dp wide. Own messages use the brand fill with a
            // translucent highlight border; other messages use the palette surface and border.
            Column(
                modifier = Modifier
                    .widthIn(max = 310.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (mine) BrandPrimary else palette.surface)
                    .border(
                        1.dp,
                        if (mine) palette.highlight.copy(alpha = 0.6f) else palette.border,
                        RoundedCornerShape(14.dp),
                    )
                    .padding(horizontal = 12.dp, vertical = 9.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = label,
                    color = if (mine) OnBrandPrimary else palette.accent,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Blank or whitespace-only text is skipped, so a voice-only or attachment-only
                // message shows just the label and its media.
                if (msg.text.isNotBlank()) {
                    Text(
                        text = msg.text,
                        color = if (mine) Color.White else palette.textPrimary,
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                    )
                }
                // The voice player appears for inline audio data or for an attachment with an
                // audio MIME type. The attachment branch below excludes audio, so the same file is
                // not also shown as a link.
                if (msg.audioBase64.isNotBlank() || msg.attachmentMime.startsWith("audio/")) {
                    // Read so the bubble recomposes whenever the player reports progress.
                    playerUiTick.intValue
                    // All three player queries are keyed by message id and rerun on every
                    // tick-driven recomposition.
                    val playing = voicePlayer.isPlaying(msg.id)
                    val positionMs = voicePlayer.currentPositionMs(msg.id)
                    // Prefers the player's reported duration. When that is zero or negative, it
                    // falls back to the stored seconds, at least 1, times 1000, so totalMs is
                    // never zero. Example: the player reports 0 and audioDurationSec is 0, giving
                    // 1000.
                    val totalMs = voicePlayer.durationMs(msg.id).takeIf { it > 0 }
                        ?: (msg.audioDurationSec.coerceAtLeast(1) * 1000)
                    // Clamped to 0..1 so a position past the end cannot overfill the bar. Example:
                    // 4500 ms of 9000 gives 0.5.
                    val progress = (positionMs.toFloat() / totalMs).coerceIn(0f, 1f)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (mine) Color.White.copy(alpha = 0.14f) else palette.surfaceVariant)
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconButton(
                            onClick = remember(voicePlayer, context, msg) {
                                VoiceMessagePlayAction(
                                    voicePlayer,
                                    context,
                                    msg,
                                    playerUiTick,
                                    sendError
                                )
                            },
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .background(if (mine) OnBrandPrimary else BrandPrimary),
                        ) {
                            // Shows pause while the player reports this message as playing, and
                            // play otherwise.
                            Icon(
                                imageVector = if (playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                                contentDescription = null,
                                tint = if (mine) BrandPrimary else OnBrandPrimary,
                            )
                        }
                        // weight(1f) gives the bar and captions all row width left after the 34dp
                        // button and spacing.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                        ) {
                            // Uses the lambda form of progress; VoiceProgressProvider receives the
                            // player, the message and the fraction computed above. A gapSize of 0
                            // and an empty drawStopIndicator draw a plain bar with no gap or end
                            // dot.
                            LinearProgressIndicator(
                                progress = VoiceProgressProvider(voicePlayer, msg, progress),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(5.dp)
                                    .clip(RoundedCornerShape(3.dp)),
                                color = if (mine) OnBrandPrimary else palette.accent,
                                trackColor = if (mine) Color.White.copy(alpha = 0.25f) else palette.border,
                                strokeCap = StrokeCap.Butt,
                                gapSize = 0.dp,
                                drawStopIndicator = {},
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                Text(
                                    text = localized(
                                        "\ud83c\udf99\ufe0f \u0645\u0642\u0637\u0639 \u0635\u0648\u062a\u064a",
                                        "\ud83c\udf99\ufe0f Voice Note",
                                    ),
                                    color = if (mine) Color(0xFFE6EEF8) else palette.textMuted,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // Shows elapsed over total only while this message is the player's
                                // active one and has moved past 0 ms. Example: positionMs 65000
                                // and totalMs 120000 format 65 and 120 seconds.
                                val timeText =
                                    if (voicePlayer.activeMessageId == msg.id && positionMs > 0) {
                                        formatVoiceDuration(positionMs / 1000) + " / " +
                                            formatVoiceDuration(totalMs / 1000)
                                    } else {
                                        // Otherwise shows the stored length, at least 1 second,
                                        // rather than the player's duration.
                                        formatVoiceDuration(msg.audioDurationSec.coerceAtLeast(1))
                                    }
                                Text(
                                    text = timeText,
                                    color = if (mine) OnBrandPrimary else palette.accent,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                }
                // Non-audio attachments with a URL become a tappable chip.
                if (msg.attachmentUrl.isNotBlank() && !msg.attachmentMime.startsWith("audio/")) {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (mine) Color.White.copy(alpha = 0.14f) else palette.surfaceVariant)
                            .clickable(
                                onClick = remember(uriHandler, msg) {
                                    // Rebuilt only when uriHandler or msg change; it also receives
                                    // the bubble's Column scope.
                                    AttachmentOpenAction(
                                        this@Column,
                                        uriHandler,
                                        msg
                                    )
                                },
                            )
                            .padding(horizontal = 8.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.AttachFile,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = if (mine) OnBrandPrimary else palette.accent,
                        )
                        // A blank attachment name falls back to a fixed caption; long names are
                        // cut to one line with an ellipsis.
                        Text(
                            text = if (msg.attachmentName.isBlank()) "\u0641\u062a\u062d \u0627\u0644\u0645\u0631\u0641\u0642" else msg.attachmentName,
                            color = if (mine) OnBrandPrimary else palette.accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // A non-blank simulation summary follows a fixed prefix in a smaller, muted line.
                if (msg.simulationSummary.isNotBlank()) {
                    Text(
                        text = "\u0645\u0644\u062e\u0635 \u0627\u0644\u0645\u062d\u0627\u0643\u0627\u0629: " + msg.simulationSummary,
                        color = if (mine) Color(0xFFD5E3F5) else palette.textMuted,
                        fontSize = 10.sp,
                        lineHeight = 15.sp,
                    )
                }
            }
        }
    }
}
