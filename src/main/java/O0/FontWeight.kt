package O0

/** The FontWeight constants of y_2, under the name these callers use. */
typealias FontWeight = y_2
