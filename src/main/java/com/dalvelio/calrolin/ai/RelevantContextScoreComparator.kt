/*
 * Orders pairs by their Int second value, highest first, ignoring the first component.
 */
package com.dalvelio.calrolin.ai

class RelevantContextScoreComparator : Comparator<Pair<*, Int>> {
    override fun compare(a: Pair<*, Int>, b: Pair<*, Int>): Int = compareValues(b.second, a.second)
}
