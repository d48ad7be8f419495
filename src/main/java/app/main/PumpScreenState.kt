package app.main

/** The catalog panel the simulator shows over its screen (PumpUiState.activeModal). */
enum class PumpScreenState {
    DatabaseOverview,
    DatabaseStatus,
    MechanicalSpecs,
    WaterinDimensions,
    BedfordCatalog,
    SubmersibleCatalog,
    ActiveCatalogs,
}
