package B

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

// Indexed by the value each constant wraps (their constructors are not public).
private val keyboardTypes = listOf(
    KeyboardType.Unspecified, KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number, KeyboardType.Phone,
    KeyboardType.Uri, KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword, KeyboardType.Decimal,
)
private val imeActions = listOf(
    ImeAction.None, ImeAction.Default, ImeAction.Go, ImeAction.Search, ImeAction.Send, ImeAction.Previous,
    ImeAction.Next, ImeAction.Done,
)

/**
 * KeyboardOptions(keyboardType, imeAction) from their values; [defaults] is KeyboardOptions' mask
 * (bit 2 keyboardType, bit 3 imeAction; the parameters this call form lacks are at their defaults).
 */
fun j0_2(keyboardType: Int, imeAction: Int, defaults: Int): KeyboardOptions = KeyboardOptions(
    keyboardType = if (defaults and 4 != 0) KeyboardType.Unspecified else keyboardTypes[keyboardType],
    imeAction = if (defaults and 8 != 0 || imeAction < 0) ImeAction.Unspecified else imeActions[imeAction],
)
