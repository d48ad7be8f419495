package com.dalvelio.calrolin.support

import androidx.compose.runtime.MutableIntState

// Bumps the tick so the voice player UI recomposes.
internal class PlayerUiTickIncrement(
    private val playerUiTick: MutableIntState,
) : () -> Unit {
    /**
     * Only the change matters, so observers recompose; the value itself is never read here.
     */
    override fun invoke() {
        playerUiTick.intValue = playerUiTick.intValue + 1
    }
}
