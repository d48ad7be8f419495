package com.dalvelio.calrolin.admin

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.data.SubmersibleMotorModel

/** A catalog the admin publishes to every user: extra pumps, motors and inverters, notes, and the JSON read. */
data class DynamicCatalogPayload(
    val pumps: List<PumpModel> = emptyList(),
    val motors: List<SubmersibleMotorModel> = emptyList(),
    val inverters: List<BedfordInverterModel> = emptyList(),
    val notes: List<String> = emptyList(),
    val rawJson: String = "",
) {
    companion object {
        /** The editor's starting text: the catalog shape with nothing in it. */
        const val DEFAULT_TEMPLATE_JSON = "{\n  \"pumps\": [],\n  \"motors\": [],\n  \"inverters\": [],\n  \"notes\": []\n}"
    }
}
