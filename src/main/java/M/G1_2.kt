package M

/** SnackbarHostState; its R8 member a(visuals) is showSnackbar(visuals). */
typealias G1_2 = androidx.compose.material3.SnackbarHostState
