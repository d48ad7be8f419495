/*
 * Compose panels for browsing pump catalog data held by the view model's repository. Each shows a
 * search field, a count line and a lazy list fed from a remembered, filtered list. Filtering trims
 * and lowercases the query and keeps items whose space-joined fields, lowercased, contain it. In
 * the paged panels, editing the query resets the page to 0, and the page index is clamped on every
 * recomposition. Export buttons pass onExportCsv to CsvExportCallback with a different integer per
 * panel.
 */
package app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MechanicalSpec
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.data.WaterinCatalogOnlyModel
import com.syromex.calrolin.data.WaterinDimension
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import java.util.Locale
import app.main.PumpScreenState as PanelModal
import app.chart.PumpSimulatorContent
import panels.PanelComposables
import app.chart.GroupRow as SeriesFamily
import app.chart.CsvExportCallback
import app.chart.PumpListRenderer
import rows.catalogPointItems
import rows.waterinDimensionItems
import theme.LocalFePalette

/**
 * Shows the modal content full width because the platform default width is turned off; dismissing
 * calls viewModel.closeModal(), and the current palette is passed down.
 */
@Composable
fun ExportModal(modal: PanelModal, state: PumpUiState, viewModel: PumpSimulatorViewModel, onExportCsv: (String, String) -> Unit) {
    val palette = LocalFePalette.current
    Dialog(
        onDismissRequest = { viewModel.closeModal() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        PumpSimulatorContent(modal, state, viewModel, onExportCsv, palette)
    }
}

/**
 * Groups catalog points by series, adding dimension-only models when the filter is WATERIN or ALL;
 * families keep first-seen order.
 */
@Composable
fun CatalogPanel(state: PumpUiState, model: PumpSimulatorViewModel) {
    val palette = LocalFePalette.current
    val query = remember { mutableStateOf("") }
    val repository = model.repository
    val filter = state.manufacturer
    // Recomputed only when the manufacturer filter changes; other filters get an empty second
    // list.
    val sources = remember(filter) {
        val activeCatalogPoints = repository.getActiveCatalogPoints(filter)
        if (filter != ManufacturerFilter.WATERIN && filter != ManufacturerFilter.ALL) {
            Pair(activeCatalogPoints, emptyList<WaterinCatalogOnlyModel>())
        } else {
            Pair(activeCatalogPoints, repository.waterinCatalogOnlyModels)
        }
    }
    val search = query.value
    val families = remember(sources, search) {
        val seriesToModels = LinkedHashMap<String, MutableList<String>>()
        val seriesToPage = LinkedHashMap<String, Int>()
        for (p in sources.first) {
            val key = p.series
            val list = seriesToModels.getOrPut(key) { ArrayList() }
            list.add(p.model)
            // putIfAbsent keeps the page of the first entry seen for a series: points of one
            // series on pages 12 and then 14 record 12.
            seriesToPage.putIfAbsent(p.series, p.page)
        }
        for (w in sources.second) {
            val key = w.series
            val list = seriesToModels.getOrPut(key) { ArrayList() }
            // Dimension-only models get a fixed Arabic suffix after the model name, so they stay
            // distinguishable in the joined model text.
            list.add(w.model + " (أبعاد فقط)")
            seriesToPage.putIfAbsent(w.series, w.page)
        }
        // The query is matched against the family name plus all joined model names, both
        // lowercased, so "ab" keeps a family whose models include "AB-10".
        val trimmedQuery = query.value.trim().lowercase(Locale.ROOT)
        val attrs = ArrayList<SeriesFamily>(seriesToModels.size)
        for ((seriesKey, modelsList) in seriesToModels) {
            val page = seriesToPage[seriesKey] ?: 0
            val count = modelsList.size
            val sample = modelsList.joinToString("، ")
            attrs.add(SeriesFamily(seriesKey, page, count, sample))
        }
        val filtered = ArrayList<SeriesFamily>()
        for (item in attrs) {
            if (trimmedQuery.length != 0) {
                val display = (item.family + " " + item.models).lowercase(Locale.ROOT)
                if (!display.contains(trimmedQuery)) continue
            }
            filtered.add(item)
        }
        filtered
    }
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = PanelComposables.familySearchLabel,
        singleLine = true,
    )
    Text(
        text = "الشركة: " + filter.displayName + " — " + families.size + " عائلة",
        color = palette.mutedText,
        fontSize = 12.sp,
    )
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The renderer is built with the family list and 2, and the lambda it returns is applied
        // to this list scope.
        PumpListRenderer(families, palette, 2)(this)
    }
}

/**
 * Branches on the manufacturer's ordinal: 3 lists repository.criPoints, 1 lists
 * repository.sahMechanical with a CSV export, and any other value shows a hint text.
 */
@Composable
fun ColumnScope.MechanicalSpecsPanel(state: PumpUiState, viewModel: PumpSimulatorViewModel, onExportCsv: (String, String) -> Unit) {
    val palette = LocalFePalette.current
    val repository = viewModel.repository
    val query = remember { mutableStateOf("") }
    // Neither remember has a key, so the query and page survive a change of manufacturer.
    val page = remember { mutableIntStateOf(0) }
    val filter = state.manufacturer
    when (filter.ordinal) {
        3 -> {
            val search = query.value
            // Keyed on the search text only; the filter matches model, series, diameter and the
            // two dimension values.
            val filtered = remember(search) {
                val needle = query.value.trim().lowercase(Locale.ROOT)
                val result = ArrayList<PumpModel>()
                for (point in repository.criPoints) {
                    if (needle.length != 0) {
                        val overallDiameter = point.dimensions?.overallDiameterMm
                        val lengthH = point.dimensions?.lengthHMm
                        val hay = (
                            point.model + " " + point.series + " " + point.diameter + " " +
                                overallDiameter + " " + lengthH
                            ).lowercase(Locale.ROOT)
                        if (!hay.contains(needle)) continue
                    }
                    result.add(point)
                }
                result
            }
            val pageSize = 25
            // pageCount is at least 1, so an empty result still shows a single page; 51 matches
            // give ceil(51/25) = 3 pages, indices 0..2.
            val pageCount = Math.max(1, Math.ceil(filtered.size.toDouble() / pageSize).toInt())
            val maxPage = pageCount - 1
            // Clamping at read time keeps a stale index from a longer list on the last real page
            // instead of an empty one.
            val pageSafe = page.intValue.coerceIn(0, maxPage)
            val pageItems = filtered.drop(pageSafe * pageSize).take(pageSize)
            Text(
                text = "C.R.I. Pumps — S = SS304 وN = SS316. المطابق: " + filtered.size + " من " + repository.criPoints.size,
                color = palette.mutedText,
                fontSize = 12.sp,
            )
            OutlinedTextField(
                value = query.value,
                onValueChange = {
                    query.value = it
                    page.intValue = 0
                },
                modifier = Modifier.fillMaxWidth(),
                label = PanelComposables.criSearchLabel,
                singleLine = true,
            )
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                PumpListRenderer(pageItems, palette, 0)(this)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(
                    onClick = { page.intValue = pageSafe - 1 },
                    enabled = pageSafe > 0,
                    content = PanelComposables.criPreviousLabel,
                )
                TextButton(
                    onClick = { page.intValue = Math.min(pageSafe + 1, pageCount - 1) },
                    enabled = pageSafe < maxPage,
                    content = PanelComposables.criNextLabel,
                )
            }
        }

        1 -> {
            val search = query.value
            val filtered = remember(search) {
                val needle = query.value.trim().lowercase(Locale.ROOT)
                val result = ArrayList<MechanicalSpec>()
                for (spec in repository.sahMechanical) {
                    if (needle.length != 0) {
                        // The haystack adds outlet, max bore, length and notes to the fields used
                        // in the C.R.I. branch.
                        val hay = (
                            spec.model + " " + spec.series + " " + spec.outlet + " " + spec.diameter + " " +
                                spec.maxBore + " " + spec.length + " " + spec.notes
                            ).lowercase(Locale.ROOT)
                        if (!hay.contains(needle)) continue
                    }
                    result.add(spec)
                }
                result
            }
            val pageSize = 25
            val pageCount = Math.max(1, Math.ceil(filtered.size.toDouble() / pageSize).toInt())
            val maxPage = pageCount - 1
            val pageSafe = page.intValue.coerceIn(0, maxPage)
            val pageItems = filtered.drop(pageSafe * pageSize).take(pageSize)
            Text(
                text = "مواد الأجزاء (FP GENERAL): " + repository.sahMaterialSummary,
                color = palette.mutedText,
                fontSize = 11.sp,
            )
            OutlinedTextField(
                value = query.value,
                onValueChange = {
                    query.value = it
                    page.intValue = 0
                },
                modifier = Modifier.fillMaxWidth(),
                label = PanelComposables.sahSearchLabel,
                singleLine = true,
            )
            // A new CsvExportCallback is built on each click with 0 and invoked immediately.
            TextButton(
                onClick = { CsvExportCallback(viewModel, onExportCsv, 0).invoke() },
                content = PanelComposables.sahExportLabel,
            )
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                PumpListRenderer(pageItems, palette, 1)(this)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(
                    onClick = { page.intValue = pageSafe - 1 },
                    enabled = pageSafe > 0,
                    content = PanelComposables.sahPreviousLabel,
                )
                TextButton(
                    onClick = { page.intValue = Math.min(pageSafe + 1, pageCount - 1) },
                    enabled = pageSafe < maxPage,
                    content = PanelComposables.sahNextLabel,
                )
            }
        }

        else -> {
            Text(
                text = "\u0627\u062e\u062a\u0631 FP GENERAL \u0623\u0648 C.R.I. Pumps \u0644\u0639\u0631\u0636 \u0627\u0644\u0645\u0648\u0627\u0635\u0641\u0627\u062a \u0627\u0644\u0645\u064a\u0643\u0627\u0646\u064a\u0643\u064a\u0629 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0646\u0627\u0641\u0630\u0629\u060c \u0623\u0648 \u0627\u0633\u062a\u062e\u062f\u0645 \u0646\u0627\u0641\u0630\u0629 \u00ab\u062c\u062f\u0648\u0644 \u0623\u0628\u0639\u0627\u062f WATERIN \u0627\u0644\u0643\u0627\u0645\u0644\u00bb \u0644\u0628\u064a\u0627\u0646\u0627\u062a WATERIN.",
                color = palette.mutedText,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Paginated list of active catalog points for the selected manufacturer.
 */
@Composable
fun ColumnScope.ActiveCatalogPanel(state: PumpUiState, model: PumpSimulatorViewModel, onExportCsv: (String, String) -> Unit) {
    val palette = LocalFePalette.current
    val searchStateHolder = remember { mutableStateOf("") }
    val pageStateHolder = remember { mutableIntStateOf(0) }
    val filter = state.manufacturer
    // Rows are re-read from the repository only when the manufacturer changes; the search text is
    // kept across that change.
    val rows = remember(filter) { model.repository.getActiveCatalogPoints(state.manufacturer) }
    val search = searchStateHolder.value
    // The haystack includes kw, hp, page and every value of q and h, so a bare number can match
    // any of them.
    val filtered = remember(rows, search) {
        val q2 = searchStateHolder.value.trim().lowercase(Locale.ROOT)
        if (q2.length == 0) rows else rows.filter {
            val qValues = it.q.joinToString(" ")
            val hValues = it.h.joinToString(" ")
            val hay = (
                it.model + " " + it.series + " " + it.diameter + " " + it.kw + " " + it.hp + " " +
                    it.page + " " + qValues + " " + hValues
                ).lowercase(Locale.ROOT)
            hay.contains(q2)
        }
    }
    // 20 rows per page here, against 25 in the mechanical specs panel.
    val pageSize = 20
    val pageCount = Math.max(1, Math.ceil(filtered.size.toDouble() / pageSize).toInt())
    val maxPage = pageCount - 1
    val pageSafe = pageStateHolder.intValue.coerceIn(0, maxPage)
    val pageItems = filtered.drop(pageSafe * pageSize).take(pageSize)
    OutlinedTextField(
        value = searchStateHolder.value,
        onValueChange = {
            searchStateHolder.value = it
            pageStateHolder.intValue = 0
        },
        modifier = Modifier.fillMaxWidth(),
        label = PanelComposables.activeSearchLabel,
        singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(
            onClick = { CsvExportCallback(model, onExportCsv, 2).invoke() },
            content = PanelComposables.activeExportLabel,
        )
        // Clear resets both the search text and the page in one click.
        TextButton(
            onClick = {
                searchStateHolder.value = ""
                pageStateHolder.intValue = 0
            },
            content = PanelComposables.activeClearLabel,
        )
    }
    // The page shown is 1-based: pageSafe 0 displays as page 1 of pageCount.
    val summaryText = "السجلات المطابقة: " + filtered.size + " من " + rows.size + "؛ الصفحة " + (pageSafe + 1) + " من " + pageCount
    Text(text = summaryText, color = palette.mutedText, fontSize = 12.sp)
    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        catalogPointItems(pageItems, palette, model)
    }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(
            onClick = { pageStateHolder.intValue = pageSafe - 1 },
            enabled = pageSafe > 0,
            content = PanelComposables.activePreviousLabel,
        )
        TextButton(
            onClick = { pageStateHolder.intValue = Math.min(pageSafe + 1, pageCount - 1) },
            enabled = pageSafe < maxPage,
            content = PanelComposables.activeNextLabel,
        )
    }
}

/**
 * Unpaged: every match goes into the list, with the count shown beside the export button as
 * matches out of all dimensions.
 */
@Composable
fun ColumnScope.WaterinDimensionsPanel(model: PumpSimulatorViewModel, onExportCsv: (String, String) -> Unit) {
    val palette = LocalFePalette.current
    val repo = model.repository
    val searchStateHolder = remember { mutableStateOf("") }
    val search = searchStateHolder.value
    // Keyed on the search text only; an empty query keeps every dimension, and otherwise model,
    // series, outlet and notes are searched.
    val filtered = remember(search) {
        val q2 = searchStateHolder.value.trim().lowercase(Locale.ROOT)
        val result = ArrayList<WaterinDimension>()
        for (dimension in repo.waterinDimensions) {
            if (q2.length != 0) {
                val hay = (
                    dimension.model + " " + dimension.series + " " + dimension.outlet + " " + dimension.notes
                    ).lowercase(Locale.ROOT)
                if (!hay.contains(q2)) continue
            }
            result.add(dimension)
        }
        result
    }
    OutlinedTextField(
        value = searchStateHolder.value,
        onValueChange = { searchStateHolder.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = PanelComposables.waterinSearchLabel,
        singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(
            onClick = { CsvExportCallback(model, onExportCsv, 1).invoke() },
            content = PanelComposables.waterinExportLabel,
        )
        Text(
            text = filtered.size.toString() + " من " + repo.waterinDimensions.size + " موديل",
            color = palette.mutedText,
            fontSize = 12.sp,
        )
    }
    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        waterinDimensionItems(filtered, repo, palette)
    }
}
