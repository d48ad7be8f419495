package rows

import androidx.compose.foundation.lazy.LazyListScope
import app.chart.ListItemContent
import app.chart.PumpItemContent
import app.chart.SimulatorSectionContent
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.data.WaterinDimension
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette

/** The active catalog's rows: one card per catalog point, with its Q and H values. */
fun LazyListScope.catalogPointItems(points: List<PumpModel>, palette: FePalette, viewModel: PumpSimulatorViewModel) =
    items(points.size) { PumpItemContent(points, palette, viewModel)(this, it) }

/** The Waterin dimension rows, then the Waterin material tables under their heading. */
fun LazyListScope.waterinDimensionItems(dimensions: List<WaterinDimension>, repository: PumpDatabaseRepository, palette: FePalette) {
    items(dimensions.size) { ListItemContent(dimensions, palette, 3)(this, it) }
    item { SimulatorSectionContent(0, repository, palette)(this) }
    val tables = repository.waterinMaterialTablesFull
    items(tables.size) { ListItemContent(tables, palette, 4)(this, it) }
}
