package app.fallback

import app.main.ScenarioStore
import com.syromex.calrolin.data.SavedPumpProfile
import com.syromex.calrolin.data.ScenarioSnapshot
import com.syromex.calrolin.data.ThemeMode

/**
 * The view model's default ScenarioStore: it keeps everything in memory for the life of the
 * process. kind is the id of the merged class it was built from (4: the in-memory store).
 */
class FallbackGenerativeModel(val kind: Int) : ScenarioStore {
    var scenarios: List<ScenarioSnapshot> = emptyList()
    var themeMode: ThemeMode = ThemeMode.TIME
    var nightMode: Boolean = false
    var profile: SavedPumpProfile? = null

    override fun loadThemeMode() = themeMode
    override fun saveThemeMode(mode: ThemeMode) { themeMode = mode }
    override fun loadNightMode() = nightMode
    override fun saveNightMode(enabled: Boolean) { nightMode = enabled }
    override fun loadScenarios() = scenarios
    override fun saveScenarios(scenarios: List<ScenarioSnapshot>) { this.scenarios = scenarios }
    override fun saveProfile(profile: SavedPumpProfile): Boolean { this.profile = profile; return true }
    override fun loadProfile() = profile
}
