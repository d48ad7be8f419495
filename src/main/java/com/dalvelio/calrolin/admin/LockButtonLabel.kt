/*
 * Renders the bold 12sp caption of the lock-all button, passing an Arabic and English pair to
 * localizedString. Because it reads lockStatus.value, the caption recomposes whenever that shared
 * state changes, for example after lockApp saves.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import localization.localized as localizedString

/** Label of the lock/unlock-for-everyone button, in Arabic or English. */
@Composable
internal fun RowScope.LockButtonLabel(lockStatus: MutableState<DalvelioAppLockStatus>) {
    // The caption names the action a press will take, so lockAll true shows the unlock wording and
    // false shows the lock wording.
    Text(
        if (lockStatus.value.lockAll)
            localizedString("🔓 فتح التطبيق لجميع المستخدمين", "🔓 Unlock App for Everyone")
        else
            localizedString("🔒 قفل التطبيق على جميع المستخدمين", "🔒 Lock App for Everyone"),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
