package app.main

import androidx.compose.runtime.MutableState
import app.pump.SimulationResult

/** Puts a review request for the summary text into the AI query and opens the assistant. */
class SummaryTextHandler(
    private val summaryState: MutableState<String?>,
    private val summaryVisible: MutableState<Boolean>
) : Function2<String, SimulationResult, Unit> {

    override fun invoke(summaryText: String, result: SimulationResult) {
        val prefix = "راجع نتيجة المحاكاة التالية وأكد ترشيح المحرك (+1 درجة) وإنفرتر بيدفورد والألواح الشمسية:\n"
        // Replaces any earlier query rather than appending to it.
        summaryState.value = prefix + summaryText
        // Set after the query so the assistant opens with the prefixed text.
        summaryVisible.value = true
    }
}
