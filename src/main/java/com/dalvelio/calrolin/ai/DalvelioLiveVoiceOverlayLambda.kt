/*
 * Builds the content of an animated section as a horizontal LazyRow holding one item per
 * DalvelioLiveVoiceOption entry. populateRow fills the row's list scope, and VoiceOptionItem draws
 * each item from its index. Each item gets the view model, the UI state and the two colours, which
 * are passed as their packed values converted to Long.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content of the overlay's animated section: a horizontal row with one entry per voice option.
 */
internal fun dalvelioLiveVoiceOverlayLambda(
    uiState: State<DalvelioLiveUiState>,
    liveViewModel: DalvelioLiveVoiceViewModel,
    primaryText: Color,
    accentBlue: Color,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Passes the LazyRow's own LazyListScope receiver, so the items are added to this row.
        populateRow(liveViewModel, accentBlue, primaryText, uiState, this)
    }
}

/** Stable list key for a voice option. */
private fun optionKey(option: DalvelioLiveVoiceOption): Any = option.name

@JvmName("populateRow")
internal fun populateRow(
    liveViewModel: DalvelioLiveVoiceViewModel,
    accentBlue: Color,
    primaryText: Color,
    uiState: State<DalvelioLiveUiState>,
    listScope: LazyListScope,
) {
    // The entries are read once, so the key lambda and VoiceOptionItem index the same list by
    // position.
    val entries = DalvelioLiveVoiceOption.entries
    // Keys come from enum names, which are unique, so each item keeps its identity across
    // recompositions.
    listScope.items(
        entries.size,
        key = { optionKey(entries[it]) },
        itemContent = VoiceOptionItem(entries, liveViewModel, accentBlue.value.toLong(), primaryText.value.toLong(), uiState)
            as @Composable LazyItemScope.(Int) -> Unit,
    )
}
