package com.syromex.calrolin.ui.state

import com.syromex.calrolin.data.ScenarioSnapshot

/** A saved scenario as the state lists it: the snapshot the view model stores. */
typealias ScenarioWithSpecs = ScenarioSnapshot
