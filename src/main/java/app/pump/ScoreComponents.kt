package app.pump

data class ScoreComponents(
    val head: Double,
    val efficiency: Double?,
    val flow: Double,
    val power: Double,
    val envelope: Double
) {
    // Efficiency comes first in the text form and the hash, ahead of head.
    override fun toString(): String =
        "ScoreComponents(efficiency=$efficiency, head=$head, flow=$flow, power=$power, envelope=$envelope)"

    /**
     * Hashes the same five fields the generated equals compares, so equal components still hash
     * alike. A null efficiency contributes 0.
     */
    override fun hashCode(): Int {
        var result = efficiency?.hashCode() ?: 0
        result = result * 31 + head.hashCode()
        result = result * 31 + flow.hashCode()
        result = result * 31 + power.hashCode()
        result = result * 31 + envelope.hashCode()
        return result
    }
}
