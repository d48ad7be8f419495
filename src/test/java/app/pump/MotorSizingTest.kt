/*
 * Checks the pump package's sizing helpers against small hand-built catalogs: motor size rounding,
 * motor and inverter ranking, and the solar string layout. The two private builders make entries
 * that differ only in brand, diameter, frequency, series, sine filter or rating, so each expected
 * order of ids isolates one ranking rule.
 */
package app.pump

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import org.junit.Assert.assertEquals
import org.junit.Test

class MotorSizingTest {
    private fun motor(id: String, brand: String, kw: Double, inches: Int = 4, hz: Int = 50) =
        SubmersibleMotorModel(id, brand, id, id, kw, kwToHp(kw), diameterInches = inches, frequencyHz = hz)

    private fun inverter(id: String, kw: Double, series: String = "B503DSL", sine: Boolean = false) =
        BedfordInverterModel(id, series = series, model = id, nameAr = id, ratedKw = kw, hasSineWaveFilter = sine)

    @Test
    fun motorStepsUpOneStandardSize() {
        // 5.5 steps up to 7.5 while 5.0 rounds to 5.5, so an exact standard size still moves up
        // one size; NaN falls to the smallest size, 0.37, and 400 is capped at 315.
        assertEquals(7.5, nearestStandardKw(5.5), 0.0)
        assertEquals(5.5, nearestStandardKw(5.0), 0.0)
        assertEquals(0.37, nearestStandardKw(Double.NaN), 0.0)
        assertEquals(315.0, nearestStandardKw(400.0), 0.0)
    }

    @Test
    fun motorsPreferHotWellBrandThenPumpDiameterThen50Hz() {
        val catalog = listOf(motor("a60", "ACME", 5.5, hz = 60), motor("a6", "ACME", 5.5, inches = 6),
            motor("a4", "ACME", 5.5), motor("v6", "VANSAN HT", 5.5, inches = 6))
        // With 25 as the last argument, the 4-inch 50 Hz motor comes first, then the 4-inch 60 Hz
        // one, then the 6-inch ones, so diameter outranks frequency; with 40, the hot-well brand
        // moves to the front.
        assertEquals(listOf("a4", "a60", "a6", "v6"), selectMotors(5.5, 4, catalog, 25.0).map { it.id })
        assertEquals("v6", selectMotors(5.5, 4, catalog, 40.0).first().id)
    }

    @Test
    fun invertersCoverTheMotorAndPreferSineFilterOnLongCables() {
        val catalog = listOf(inverter("w", 5.5, series = "WLD280"), inverter("b", 5.5), inverter("s", 5.5, sine = true),
            inverter("small", 4.0), inverter("big", 11.0))
        // For 5.5, only the three 5.5 kW units are listed, the default series first, then the
        // other series, then the sine-filter one; the third flag puts the sine filter first, and
        // for 30, which no unit reaches, only the largest is returned.
        assertEquals(listOf("b", "w", "s"), selectInverters(5.5, false, false, catalog).map { it.id })
        assertEquals("s", selectInverters(5.5, false, true, catalog).first().id)
        assertEquals(listOf("big"), selectInverters(30.0, false, false, catalog).map { it.id })
    }

    @Test
    fun stringLayoutKeepsSeriesWithinTheVoltageWindow() {
        // 20 kW on 380V gives 28 panels as 2 parallel strings of 14 in series.
        val layout = buildStringLayoutDefault(20.0, "380V")
        assertEquals(28, layout.totalPanels)
        assertEquals(14, layout.panelsPerStringSeries)
        assertEquals(2, layout.parallelStrings)
        // Three panels on 220V are padded to the shortest string of five.
        assertEquals(5, buildStringLayoutDefault(2.0, "220V").totalPanels)
    }
}
