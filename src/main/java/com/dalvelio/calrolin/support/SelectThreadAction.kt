package com.dalvelio.calrolin.support

import androidx.compose.runtime.MutableState

/**
 * Click handler for a thread row: selects that thread and sets the
 * customer label from its non-blank name, phone and email.
 */
internal class SelectThreadAction(
    private val thread: SupportThreadSummary,
    private val selectedEngineerThreadId: MutableState<String?>,
    private val selectedCustomerLabel: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedEngineerThreadId.value = thread.threadId
        // Blank fields are dropped. With the name and email set and the phone blank, the label is
        // "name · email"; with all three blank, it is empty.
        val identityBits = listOfNotNull(
            thread.customerName.takeIf(String::isNotBlank),
            thread.customerPhone.takeIf(String::isNotBlank),
            thread.customerEmail.takeIf(String::isNotBlank)
        )
        selectedCustomerLabel.value = identityBits.joinToString(" · ")
    }
}
