package app.calrolin.screen

/**
 * Guidance text for a single input field.
 *
 * @param fieldLabel  Label of the field
 * @param meaning     What the field means
 * @param instruction How to fill in the field
 */
data class FieldGuidanceInfo(
    val fieldLabel: String,
    val meaning: String,
    val instruction: String,
)
