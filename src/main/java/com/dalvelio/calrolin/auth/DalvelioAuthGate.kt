/*
 * Supplies the auth gate's Compose button contents and field labels, each showing Arabic or
 * English text chosen by localized, plus two click handlers. The button contents run in a RowScope
 * receiver, while the labels take none. onContinueClick sends a signed-in user to one callback and
 * a null user to the guest callback. handleGateState only sets an editing flag held in a
 * MutableState that the caller owns.
 */
package com.dalvelio.calrolin.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseUser
import common.IconTintColor
import common.SecondaryTextColor
import common.localized

// Each text is given as (Arabic, English).

internal val enterAppButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        localized(
            "\u062f\u062e\u0648\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0622\u0646 \u2726",
            "Enter App Now \u2726",
        ),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Drawn in SecondaryTextColor at 12 sp SemiBold, smaller and lighter than the 15 sp bold enter-app
 * label.
 */
internal val switchAccountButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        localized(
            "\u062a\u063a\u064a\u064a\u0631 \u0627\u0644\u062d\u0633\u0627\u0628 \u0623\u0648 \u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u0627\u0633\u0645 \u0648\u0627\u0644\u0647\u0627\u062a\u0641",
            "Switch Account or Edit Info",
        ),
        color = SecondaryTextColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Labels have no RowScope receiver, so they fit slots typed as plain composable lambdas; this one
 * and the phone label share an 11 sp size.
 */
internal val usernameLabel: @Composable () -> Unit = {
    Text(
        localized(
            "\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 (\u0625\u0644\u0632\u0627\u0645\u064a)",
            "Username (Required)",
        ),
        fontSize = 11.sp,
    )
}

internal val phoneLabel: @Composable () -> Unit = {
    Text(
        localized(
            "\u0631\u0642\u0645 \u0627\u0644\u0647\u0627\u062a\u0641 (\u0625\u0644\u0632\u0627\u0645\u064a \u0644\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a)",
            "Phone Number (Required)",
        ),
        fontSize = 11.sp,
    )
}

/**
 * An inner Row inside the button's RowScope keeps an 8 dp gap between icon and text and centres
 * them vertically.
 */
internal val guestButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services read only the text beside the
        // icon.
        Icon(
            Icons.Rounded.PersonOutline,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = IconTintColor,
        )
        Text(
            localized(
                "\u0627\u0644\u062f\u062e\u0648\u0644 \u0643\u0632\u0627\u0626\u0631 (\u0645\u062a\u0627\u0628\u0639\u0629 \u0645\u0628\u0627\u0634\u0631\u0629)",
                "Continue as Guest",
            ),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** The welcome-back "Continue": a signed-in account goes on as itself, otherwise as a guest. */
fun onContinueClick(user: FirebaseUser?, onSignedIn: (FirebaseUser) -> Unit, onContinueAsGuest: () -> Unit) {
    // Only one of the two callbacks runs per click.
    if (user != null) onSignedIn(user) else onContinueAsGuest()
}

/** "Switch account": shows the sign-in form again without signing out. */
fun handleGateState(isEditingIdentity: MutableState<Boolean>): Any {
    // Writing the MutableState makes composables that read it recompose.
    isEditingIdentity.value = true
    // The result is always Unit, typed as Any, so callers get no state back.
    return Unit
}
