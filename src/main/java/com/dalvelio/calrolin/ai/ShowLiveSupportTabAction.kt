/*
 * Click handler that sets the shared showLiveSupportTab state to true.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.runtime.MutableState

internal class ShowLiveSupportTabAction(
    private val showLiveSupportTab: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLiveSupportTab.value = true
    }
}
