/*
 * Checks DalvelioVoiceToolsEngine.executeToolCall and BedfordKnowledgeBase.retrieveRelevantContext
 * directly, comparing JSON results field by field or as whole strings. call() parses the argument
 * text into a JSONObject, or passes null when there is none.
 */
package com.dalvelio.calrolin.ai

import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DalvelioVoiceToolsEngineTest {
    private val engine = DalvelioVoiceToolsEngine(ApplicationProvider.getApplicationContext())

    private fun call(name: String, args: String?) = engine.executeToolCall(name, args?.let(::JSONObject))

    @Test
    fun simulationArgumentsFallBackToDefaultsConvertUnitsAndNeverShortenThePipe() {
        val simulate = "simulate_pump_from_database"
        // Null arguments give the same result as depth 80 and flow 200.
        assertEquals(call(simulate, """{"depth_meters":80,"flow_value":200}""").toString(), call(simulate, null).toString())
        // 6 m3h is 6000 L per 60 min, i.e. 100 L/min. A 10 m pipe gives the same tdh as giving no
        // length at all.
        val inM3h = call(simulate, """{"depth_meters":60,"flow_value":6,"flow_unit":"m3h","pipe_length_meters":10}""")
        assertEquals("100.0", inM3h.getString("requested_flow_lpm"))
        assertEquals(call(simulate, """{"depth_meters":60,"flow_value":100}""").getString("tdh_meters"), inM3h.getString("tdh_meters"))
        assertEquals("Unknown tool: nope", call("nope", null).getString("error"))
    }

    @Test
    fun catalogSearchKeepsTheRequestedMotorDiameter() {
        val search = "search_bedford_and_motors_catalog"
        // With a 6-inch diameter the first motor is the EB6-400; without one the first match is a
        // 4" motor. Empty arguments return an empty object.
        assertTrue(call(search, """{"power_kw":3,"diameter_inches":6}""").getJSONArray("matching_motors").getString(0).startsWith("EXAMPLE-B EB6-400"))
        assertTrue(call(search, """{"power_kw":3}""").getJSONArray("matching_motors").getString(0).contains("(4\""))
        assertEquals(0, call(search, "{}").length())
    }

    @Test
    fun knowledgeBaseAsksForTheFirmwareVersionUnlessOneIsGiven() {
        val notice = "[تنبيه إلزامي للمساعد"
        // Without a version the firmware notice is added. With "C02.09" the context starts with
        // the P.OFF section and has no notice. A question with no fault gives an empty string.
        assertTrue(BedfordKnowledgeBase.retrieveRelevantContext("P.OFF on a 7.5 kW pump", emptyList(), false, 2).contains(notice))
        val withVersion = BedfordKnowledgeBase.retrieveRelevantContext("P.OFF on C02.09", emptyList(), false, 2)
        assertTrue(withVersion.startsWith("[مرجع بيدفورد الرسمي: حل خطأ P.OFF"))
        assertFalse(withVersion.contains(notice))
        assertEquals("", BedfordKnowledgeBase.retrieveRelevantContext("what flow do I need", emptyList(), false, 2))
    }
}
