/*
 * Builds the support contact dropdown in the same way as the sales menu, but passes the integer 0
 * instead of 1 to SupportContactAction and SupportContactOpener. The first item's handler is
 * remembered on the context, brief and customer name, and the second only on the context. The
 * companion functions hide the menu through showSupportMenu, then open WhatsApp or a call through
 * DalvelioLiveSupportRepository with a fixed number literal rather than a looked-up one.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.DropdownMenuItem

class SupportMenuContent(
    private val `$context`: Context,
    private val `$simulationBrief`: String,
    private val `$customerName`: String,
    private val `$showSupportMenu`: MutableState<Boolean>
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        DropdownMenuItem(
            text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_13,
            onClick = remember(`$context`, `$simulationBrief`, `$customerName`) {
                SupportContactAction(`$context`, `$simulationBrief`, `$customerName`, `$showSupportMenu`, 0)
            },
            leadingIcon = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_14,
        )
        DropdownMenuItem(
            text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_15,
            onClick = remember(`$context`) {
                SupportContactOpener(`$context`, `$showSupportMenu`, 0)
            },
            leadingIcon = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_16,
        )
    }

    companion object {
        fun onSupportWhatsAppClicked(
            context: Context,
            simulationBrief: String,
            customerName: String,
            showSupportMenu: MutableState<Boolean>
        ) {
            showSupportMenu.value = false
            // The number is written out here and again in onSupportCallClicked, so changing it
            // means editing both calls.
            DalvelioLiveSupportRepository.openWhatsAppSupport(context, "15555550100", simulationBrief, customerName)
        }

        fun onSupportCallClicked(context: Context, showSupportMenu: MutableState<Boolean>) {
            showSupportMenu.value = false
            // Call support number
            DalvelioLiveSupportRepository.openPhoneCall(context, "15555550100")
        }
    }
}
