/*
 * Orders inverter models by ascending ratedKw; equal ratings compare as zero, so stable sorts keep
 * their order.
 */
package com.dalvelio.calrolin.ai

import com.syromex.calrolin.data.BedfordInverterModel

class RatedKwCatalogDigestComparator : Comparator<BedfordInverterModel> {
    override fun compare(a: BedfordInverterModel, b: BedfordInverterModel): Int = compareValues(a.ratedKw, b.ratedKw)
}
