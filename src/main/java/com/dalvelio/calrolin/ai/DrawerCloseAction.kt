package com.dalvelio.calrolin.ai

import androidx.compose.material3.DrawerState

/**
 * Suspends until drawerState.close() returns, so this can only be called from a coroutine.
 */
private suspend fun DrawerCloseAction(drawerState: DrawerState) = drawerState.close()

/**
 * This is a suspend function, so callers must run it inside a coroutine.
 */
private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
