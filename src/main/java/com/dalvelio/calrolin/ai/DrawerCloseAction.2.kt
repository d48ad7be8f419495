package com.dalvelio.calrolin.ai

import androidx.compose.material3.DrawerState

/**
 * This is a suspend function, so callers must run it inside a coroutine.
 */
private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.b()
}
