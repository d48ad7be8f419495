package M

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

/**
 * The SnackbarVisuals that SnackbarHostState.showSnackbar(message, actionLabel, withDismissAction)
 * builds; its duration follows that function's default (Short without an action, else
 * Indefinite). [kind] is R8's class-merge tag and selects nothing.
 */
class E1(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    override val message: String,
    override val actionLabel: String?,
    override val withDismissAction: Boolean,
) : SnackbarVisuals {
    override val duration: SnackbarDuration =
        if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite
}
