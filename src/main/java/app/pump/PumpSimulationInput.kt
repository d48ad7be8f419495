/*
 * Gathers twenty-one values for one simulation request into an immutable record; choices such as
 * diameters and tolerance arrive as raw strings, so parsing happens wherever the record is read.
 */
package app.pump

import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MinorLossFittings
import com.syromex.calrolin.data.NpshaInput
import com.syromex.calrolin.data.PipeMaterial

/**
 * No constructor checks run, so negative lengths, zero flow or NaN pass through unchanged. Only
 * the two custom diameters, the custom roughness and the preferred power may be null.
 */
data class PumpSimulationInput(
    val manufacturer: ManufacturerFilter,
    val depth: Double,
    val pipeLength: Double,
    val pipeDiameterChoice: String,
    val customVerticalInnerDiameterMm: Double?,
    val horizontalPipeLength: Double,
    val horizontalPipeDiameterChoice: String,
    val customHorizontalInnerDiameterMm: Double?,
    val pipeMaterial: PipeMaterial,
    val customRoughnessMm: Double?,
    val minorFittings: MinorLossFittings,
    val npshaInput: NpshaInput,
    val allowCrossCompanyEfficiencyFallback: Boolean,
    val pumpFamily: String,
    val preferredPower: Double?,
    val flow: Double,
    val unit: FlowUnit,
    val flowToleranceChoice: String,
    val pressureBar: Double,
    val additionalLoss: Double,
    val purpose: String
)
