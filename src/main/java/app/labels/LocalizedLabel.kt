package app.labels

/** A label in both app languages. */
data class LocalizedLabel(val arabic: String, val english: String)
