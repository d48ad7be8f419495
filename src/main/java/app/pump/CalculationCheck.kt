package app.pump

/** Validation outcome: every message found, and valid only when there is none. */
data class CalculationCheck(val errors: List<String>, val valid: Boolean)
