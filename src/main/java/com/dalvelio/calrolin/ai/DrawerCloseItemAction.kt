package com.dalvelio.calrolin.ai

import androidx.compose.material3.DrawerState

/**
 * Suspends until drawerState.close() returns, so this can only be called from a coroutine.
 */
private suspend fun DrawerCloseItemAction(drawerState: DrawerState) = drawerState.close()
