package focus

/** FocusState; its R8 member a() is isFocused. */
typealias q_2 = androidx.compose.ui.focus.FocusState
