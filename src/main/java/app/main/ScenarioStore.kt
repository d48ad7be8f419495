package app.main

import com.syromex.calrolin.data.SavedPumpProfile
import com.syromex.calrolin.data.ScenarioSnapshot
import com.syromex.calrolin.data.ThemeMode

/** Where the simulator keeps its scenarios, saved profile, theme mode and night mode. */
interface ScenarioStore {
    fun loadThemeMode(): ThemeMode
    fun saveThemeMode(mode: ThemeMode)
    fun loadNightMode(): Boolean
    fun saveNightMode(enabled: Boolean)
    fun loadScenarios(): List<ScenarioSnapshot>
    fun saveScenarios(scenarios: List<ScenarioSnapshot>)
    fun saveProfile(profile: SavedPumpProfile): Boolean
    fun loadProfile(): SavedPumpProfile?
}
