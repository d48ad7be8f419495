/*
 * Builds the sales contact dropdown: two menu items whose click handlers are SupportContactAction
 * and SupportContactOpener objects, both given the integer 1. Each handler is held in remember, so
 * it is rebuilt only when its keys change. The companion functions hide the menu by writing false
 * to the shared showSalesMenu state. They then ask DalvelioLiveSupportRepository to open WhatsApp
 * or a phone call, using the number returned by activeSalesPhoneDigits.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.DropdownMenuItem

class SalesMenuContent(
    private val `$context`: Context,
    private val `$simulationBrief`: String,
    private val `$customerName`: String,
    private val `$showSalesMenu`: MutableState<Boolean>
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        DropdownMenuItem(
            text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_17,
            onClick = remember(`$context`, `$simulationBrief`, `$customerName`) {
                SupportContactAction(`$context`, `$simulationBrief`, `$customerName`, `$showSalesMenu`, 1)
            },
            leadingIcon = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_18,
        )
        DropdownMenuItem(
            text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_19,
            onClick = remember(`$context`) {
                SupportContactOpener(`$context`, `$showSalesMenu`, 1)
            },
            leadingIcon = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_20,
        )
    }

    companion object {
        fun onSalesWhatsAppClicked(
            context: Context,
            simulationBrief: String,
            customerName: String,
            showSalesMenu: MutableState<Boolean>
        ) {
            // The menu is hidden before the repository call, so it stays closed even if that call
            // throws.
            showSalesMenu.value = false
            DalvelioLiveSupportRepository.openWhatsAppSupport(
                context,
                DalvelioLiveSupportRepository.activeSalesPhoneDigits(),
                simulationBrief,
                customerName
            )
        }

        fun onSalesCallClicked(context: Context, showSalesMenu: MutableState<Boolean>) {
            showSalesMenu.value = false
            DalvelioLiveSupportRepository.openPhoneCall(context, DalvelioLiveSupportRepository.activeSalesPhoneDigits())
        }
    }
}
