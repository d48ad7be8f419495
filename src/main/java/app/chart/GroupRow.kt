package app.chart

/** صف يصف مجموعة من الموديلات لعائلة واحدة. */
data class GroupRow(
    val family: String,
    val page: Int,
    val count: Int,
    val models: String,
)
