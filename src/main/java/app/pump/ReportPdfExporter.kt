/*
 * Renders a two-page A4 pump-selection report as a PDF into the app cache, and hands that file to
 * other apps through a share chooser. exportReportPdf needs a computed simulation result in the UI
 * state. It then loads fonts and logos, draws page 1 (summary cards, hydraulic table, motor and
 * inverter sizing, a note box) and page 2 (H-Q chart, ranked candidate table, sign-off block), and
 * writes the document out. Each private draw helper takes a top y coordinate and returns the next
 * free y, so sections stack in call order. Every label goes through localize to pick Arabic or
 * English text.
 */
package app.pump

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.example.MainActivity
import com.syromex.calrolin.R
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.OutletStatus
import com.syromex.calrolin.engine.HydraulicCalculator
import com.syromex.calrolin.ui.state.PumpUiState
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

object ReportPdfExporter {
    /**
     * Shared palette for every draw helper; parsed once when the object is first used, so repeated
     * exports reuse the same ints.
     */
    private val PRIMARY_NAVY = Color.parseColor("#0E2F6B")
    private val DARK_NAVY = Color.parseColor("#081B3E")
    private val ACCENT_BLUE = Color.parseColor("#165B9E")
    private val GOLD = Color.parseColor("#C59B27")
    private val CREAM = Color.parseColor("#FBF6E8")
    private val RED = Color.parseColor("#B32028")
    private val SLATE_GRAY = Color.parseColor("#4B5B70")
    private val INK = Color.parseColor("#0C1D36")
    private val BORDER_BEIGE = Color.parseColor("#D5CFC2")
    private val OFF_WHITE = Color.parseColor("#FAF8F3")
    private val LIGHT_BLUE_TINT = Color.parseColor("#EEF3FA")
    private val LIGHT_RED_TINT = Color.parseColor("#FDF2F2")
    private val SUCCESS_GREEN = Color.parseColor("#15803D")

    /**
     * Picks the English text only when the flag is set; otherwise the Arabic argument is returned
     * unchanged, so Arabic is the default language of the report.
     */
    private fun localize(arabic: String, english: Boolean, englishText: String): String =
        if (english) englishText else arabic

    /**
     * Returns (regular, bold). Regular tries two font resources in order and falls back to
     * Typeface.DEFAULT if both fail or yield null. Bold tries its own resource, then synthesizes
     * bold from whatever regular resolved to, so both slots are always non-null.
     */
    private fun loadTypefaces(activity: MainActivity): Pair<Typeface, Typeface> {
        val cairoRegular = runCatching { ResourcesCompat.getFont(activity, R.font.cairo_regular) }.getOrNull()
            ?: runCatching { ResourcesCompat.getFont(activity, R.font.cairo_r) }.getOrNull()
            ?: Typeface.DEFAULT

        val cairoBold = runCatching { ResourcesCompat.getFont(activity, R.font.cairo_bold) }.getOrNull()
            ?: Typeface.create(cairoRegular, Typeface.BOLD)

        return Pair(cairoRegular, cairoBold)
    }

    /**
     * Decodes a drawable at full 32-bit colour. Both a decode failure (null) and a thrown
     * exception come back as null, and every caller checks for null and isRecycled before drawing.
     */
    private fun loadBitmap(activity: MainActivity, resId: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return runCatching { BitmapFactory.decodeResource(activity.resources, resId, options) }.getOrNull()
    }

    /**
     * Skips null or already-recycled bitmaps and swallows any exception, so the finally block in
     * exportReportPdf can call it on both logos whether or not loading succeeded.
     */
    private fun recycleQuietly(bitmap: Bitmap?) {
        runCatching {
            if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
        }
    }

    /**
     * Draws the shared top band of a page within y 0..116. The page is 595 pt wide and side
     * margins are 26 pt, so right-aligned Arabic text anchors at x 569 and left-aligned English
     * text at x 26. pageInfo is the caller's "n / 2" string. Blank customer or site values are
     * replaced with a generic localized label.
     */
    private fun drawHeader(
        canvas: Canvas,
        logo: Bitmap?,
        secondLogo: Bitmap?,
        boldFont: Typeface,
        regularFont: Typeface,
        printedAt: String,
        referenceId: String,
        pageInfo: String,
        customerName: String,
        siteLocation: String,
        english: Boolean
    ) {
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = BORDER_BEIGE
            strokeWidth = 0.8f
        }

        // Background clean
        fill.color = Color.WHITE
        // White fill across the header area; the content of both pages starts at y 117, just below
        // it.
        canvas.drawRect(0f, 0f, 595f, 116f, fill)

        // Logo center
        if (logo != null && !logo.isRecycled) {
            val targetH = 62f
            // The width follows the logo's aspect ratio at 62 pt height and is capped at 84 pt.
            // max(1, height) avoids a division by zero. Example: a 300×150 logo gives 2 × 62 =
            // 124, capped to 84. The destination keeps the full 62 pt height, so a capped logo is
            // drawn narrower than its ratio.
            val targetW = (logo.width.toFloat() / max(1, logo.height) * targetH).coerceAtMost(84f)
            // Centres the logo horizontally: with width 84, left = (595 − 84) / 2 = 255.5.
            val left = (595f - targetW) / 2f
            canvas.drawBitmap(
                logo,
                Rect(0, 0, logo.width, logo.height),
                RectF(left, 8f, left + targetW, 70f),
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
        }

        // Right corporate headers
        val paintCompanyAr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = RED
            textSize = 11.2f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        val paintEntityAr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = PRIMARY_NAVY
            textSize = 8.8f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        val paintTaglineAr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.9f
            typeface = regularFont
            textAlign = Paint.Align.RIGHT
        }

        // Right-aligned at x 569, so these three Arabic lines grow leftward from the right margin,
        // mirroring the English block at x 26.
        canvas.drawText("مؤسسة المثال للمضخات", 569f, 24f, paintCompanyAr)
        canvas.drawText("للمضخات ومنظومات الطاقة الشمسية", 569f, 39f, paintEntityAr)
        canvas.drawText("الوكيل الوحيد والحصري لشركة بيدفورد في اليمن", 569f, 53f, paintTaglineAr)

        // Left corporate headers
        val paintCompanyEn = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_NAVY
            textSize = 9.2f
            typeface = boldFont
            textAlign = Paint.Align.LEFT
        }
        val paintEntityEn = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ACCENT_BLUE
            textSize = 7.8f
            typeface = boldFont
            textAlign = Paint.Align.LEFT
        }
        val paintTaglineEn = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.6f
            typeface = regularFont
            textAlign = Paint.Align.LEFT
        }

        canvas.drawText("EXAMPLE PUMP SUPPLIES EST.", 26f, 24f, paintCompanyEn)
        canvas.drawText("Exclusive Agent of BEDFORD in Yemen", 26f, 37f, paintEntityEn)
        // Reference, print time and page marker share one line; the reference and time strings are
        // built once in exportReportPdf, so both pages carry identical values.
        canvas.drawText("Ref: $referenceId  |  $printedAt  |  $pageInfo", 26f, 51f, paintTaglineEn)

        // Secondary logo under the left headers
        if (secondLogo != null && !secondLogo.isRecycled) {
            val watermarkH = 14f
            // Scales the second logo to 14 pt height with width capped at 74 pt. Example: a 200×40
            // image gives 200 × 14 / 40 = 70 pt, under the cap. It sits at y 56..70, between the
            // tagline and the rule.
            val watermarkW = (secondLogo.width * watermarkH / max(1, secondLogo.height)).coerceAtMost(74f)
            canvas.drawBitmap(
                secondLogo,
                Rect(0, 0, secondLogo.width, secondLogo.height),
                RectF(26f, 56f, 26f + watermarkW, 56f + watermarkH),
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
        }

        // Navy and gold double rule
        fill.color = DARK_NAVY
        // A 3.4 pt navy bar directly above a 2.2 pt gold bar, spanning the content width 26..569.
        canvas.drawRect(26f, 75f, 569f, 78.4f, fill)
        fill.color = GOLD
        canvas.drawRect(26f, 78.4f, 569f, 80.6f, fill)

        // Project info banner
        val bannerRect = RectF(26f, 85f, 569f, 109f)
        fill.color = CREAM
        canvas.drawRoundRect(bannerRect, 6f, 6f, fill)
        stroke.color = GOLD
        stroke.strokeWidth = 0.9f
        canvas.drawRoundRect(bannerRect, 6f, 6f, stroke)

        val bannerText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_NAVY
            textSize = 9.2f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        // ifBlank runs after trim, so whitespace-only input also falls back to the localized
        // default.
        val safeClient = customerName.trim().ifBlank { localize("عميل عام — دراسة فنية", english, "General Client — Technical Study") }
        val safeSite = siteLocation.trim().ifBlank { localize("الجمهورية اليمنية", english, "Republic of Yemen") }
        
        val bannerLabel = if (english) {
            "Submersible Pump, Motor & BEDFORD VFD Report  |  Client: $safeClient  ·  Site: $safeSite"
        } else {
            "تقرير محاكاة واختيار المضخة الغاطسة والمحرك وإنفرتر بيدفورد  |  العميل: $safeClient  ·  الموقع: $safeSite"
        }
        // The label is right-anchored 8 pt inside the banner. centerY() + 3.5 approximates
        // vertical centring for a 9.2 pt font. The text is not clipped, so a long client or site
        // name can run past the banner's left edge.
        canvas.drawText(bannerLabel, bannerRect.right - 8f, bannerRect.centerY() + 3.5f, bannerText)
    }

    /**
     * Draws a separator at y 812 and one text line at y 826: contacts right-aligned, page marker
     * left-aligned. The total in the page marker is a literal 2, matching the two pages
     * exportReportPdf builds.
     */
    private fun drawFooter(
        canvas: Canvas,
        pageNum: Int,
        regularFont: Typeface,
        english: Boolean
    ) {
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = BORDER_BEIGE
            strokeWidth = 0.7f
        }
        canvas.drawLine(26f, 812f, 569f, 812f, stroke)

        val paintContactAr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.5f
            typeface = regularFont
            textAlign = Paint.Align.RIGHT
        }
        val paintPageAr = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = PRIMARY_NAVY
            textSize = 7.5f
            typeface = regularFont
            textAlign = Paint.Align.LEFT
        }

        val leftContact = if (english) {
            "Tech Support: +1-555-0100  |  Sales: +1-555-0101  — EXAMPLE PUMP SUPPLIES EST."
        } else {
            "الدعم الفني: +1-555-0100  |  المبيعات: +1-555-0101  — مؤسسة المثال للمضخات"
        }
        canvas.drawText(leftContact, 569f, 826f, paintContactAr)
        canvas.drawText("Page $pageNum / 2  ·  Example Pumps", 26f, 826f, paintPageAr)
    }

    /**
     * Draws a 20 pt navy gradient bar across the content width with a gold tab at the right end
     * and a right-aligned white title. It returns top + 24, which leaves a 4 pt gap before the
     * next block.
     */
    private fun drawSectionHeader(canvas: Canvas, top: Float, title: String, boldFont: Typeface): Float {
        val height = 20f
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            shader = LinearGradient(
                26f,
                top,
                569f,
                top,
                DARK_NAVY,
                PRIMARY_NAVY,
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(RectF(26f, top, 569f, top + height), 5f, 5f, fill)
        // The shader has to be cleared before reusing the paint; otherwise it would override
        // fill.color and the gold tab would be painted with the gradient.
        fill.shader = null

        fill.color = GOLD
        // The gold tab covers x 564..569, and the title is anchored at 557 so the text stays clear
        // of it.
        canvas.drawRoundRect(RectF(564f, top, 569f, top + height), 2f, 2f, fill)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 9.6f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        canvas.drawText(title, 557f, top + 13.5f, paint)
        return top + height + 4f
    }

    /**
     * Locale.US forces a dot decimal separator and ASCII digits whatever the device locale, so
     * numbers look the same in both report languages.
     */
    private fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)

    private fun formatTwoDecimals(value: Double): String = String.format(Locale.US, "%.2f", value)

    /**
     * Draws a two-column table, one 16.5 pt row per pair: labels right-aligned at x 561, values
     * left-aligned at x 34. Returns the y below the table plus an 8 pt gap. An empty list draws
     * only a zero-height outline and returns top + 8.
     */
    private fun drawKeyValueTable(
        canvas: Canvas,
        top: Float,
        rows: List<Pair<String, String>>,
        boldFont: Typeface,
        regularFont: Typeface
    ): Float {
        val rowHeight = 16.5f
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = BORDER_BEIGE
            strokeWidth = 0.7f
        }

        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = INK
            textSize = 8.1f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = PRIMARY_NAVY
            textSize = 8.0f
            typeface = regularFont
            textAlign = Paint.Align.LEFT
        }

        // Height is rows × 16.5; for seven rows that is 115.5, so the function returns top +
        // 123.5.
        val tableRect = RectF(26f, top, 569f, top + rows.size * rowHeight)
        fill.color = Color.WHITE
        canvas.drawRoundRect(tableRect, 6f, 6f, fill)

        rows.forEachIndexed { i, row ->
            val rowTop = top + i * rowHeight
            // Even-indexed rows (0, 2, 4…) get an inset off-white band; separators are drawn above
            // every row except the first, so the rounded outer border forms the top edge.
            if (i % 2 == 0) {
                fill.color = OFF_WHITE
                canvas.drawRect(27f, rowTop + 0.5f, 568f, rowTop + rowHeight - 0.5f, fill)
            }
            if (i > 0) {
                canvas.drawLine(26f, rowTop, 569f, rowTop, stroke)
            }
            val baseline = rowTop + 11.4f
            canvas.drawText(row.first, 561f, baseline, labelPaint)
            // Values are cut to 78 characters without an ellipsis, to limit how far left-aligned
            // text can run toward the labels.
            val safeVal = row.second.take(78)
            canvas.drawText(safeVal, 34f, baseline, valuePaint)
        }

        stroke.color = BORDER_BEIGE
        stroke.strokeWidth = 0.9f
        canvas.drawRoundRect(tableRect, 6f, 6f, stroke)
        return top + rows.size * rowHeight + 8f
    }

    /**
     * Lays out equal-width 48 pt cards side by side across 543 pt with 7 pt gaps, and returns top
     * + 56. Each Triple is (title, main value, small caption), all right-aligned 9 pt inside the
     * card's right edge.
     */
    private fun drawSummaryCards(
        canvas: Canvas,
        top: Float,
        cards: List<Triple<String, String, String>>,
        boldFont: Typeface,
        regularFont: Typeface
    ): Float {
        val rowHeight = 48f
        val gap = 7f
        val totalWidth = 543f
        // Gaps are subtracted first. Three cards give (543 − 14) / 3 ≈ 176.33 pt each, with lefts
        // at 26, 209.33 and 392.67, and the last card ends exactly at 569.
        val cardWidth = (totalWidth - gap * (cards.size - 1)) / cards.size

        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = BORDER_BEIGE
            strokeWidth = 0.9f
        }

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.6f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_NAVY
            textSize = 11.4f
            typeface = boldFont
            textAlign = Paint.Align.RIGHT
        }
        val descPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = PRIMARY_NAVY
            textSize = 7.1f
            typeface = regularFont
            textAlign = Paint.Align.RIGHT
        }

        cards.forEachIndexed { i, card ->
            val left = 26f + i * (cardWidth + gap)
            val cardRect = RectF(left, top, left + cardWidth, top + rowHeight)
            fill.color = Color.WHITE
            canvas.drawRoundRect(cardRect, 7f, 7f, fill)
            canvas.drawRoundRect(cardRect, 7f, 7f, stroke)

            // colored stripe on right
            fill.color = if (i % 2 == 0) GOLD else PRIMARY_NAVY
            // A 3 pt accent stripe inset from the right edge; it alternates gold and navy by
            // index, so with three cards the outer two are gold.
            canvas.drawRoundRect(RectF(cardRect.right - 3.6f, cardRect.top + 6f, cardRect.right - 0.6f, cardRect.bottom - 6f), 2f, 2f, fill)

            val textRight = cardRect.right - 9f
            canvas.drawText(card.first, textRight, top + 13.5f, titlePaint)
            // Value and caption are cut to 22 and 30 characters so they stay within a card roughly
            // 176 pt wide.
            val safeVal = card.second.take(22)
            canvas.drawText(safeVal, textRight, top + 29.5f, valuePaint)
            val safeUnit = card.third.take(30)
            canvas.drawText(safeUnit, textRight, top + 41.5f, descPaint)
        }
        return top + rowHeight + 8f
    }

    /**
     * Plots head against flow inside chartRect. The steps, in order: background, recommended zone,
     * grid and axis labels, up to three candidate curves with their operating points, then the
     * required duty point on top. Axis ranges come from the duty point and the candidates, and
     * tx/ty clamp every value into the plot box.
     */
    private fun drawPerformanceChart(
        canvas: Canvas,
        chartRect: RectF,
        calculator: HydraulicCalculator,
        result: SimulationResult,
        boldFont: Typeface,
        regularFont: Typeface
    ) {
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

        // Background chart drawings
        fill.color = OFF_WHITE
        canvas.drawRoundRect(chartRect, 7f, 7f, fill)
        stroke.color = BORDER_BEIGE
        stroke.strokeWidth = 0.9f
        canvas.drawRoundRect(chartRect, 7f, 7f, stroke)

        val padL = 44f
        val padR = 16f
        val padT = 18f
        val padB = 34f

        val graphLeft = chartRect.left + padL
        val graphRight = chartRect.right - padR
        val graphTop = chartRect.top + padT
        val graphBottom = chartRect.bottom - padB

        // The 20 pt minimum keeps the scale positive even if the chart rectangle is smaller than
        // the paddings. With the 543×215 rect used on page 2, the plot is 483 × 163 pt.
        val graphWidth = (graphRight - graphLeft).coerceAtLeast(20f)
        val graphHeight = (graphBottom - graphTop).coerceAtLeast(20f)

        val dutyFlowM3h = result.flowM3h
        // The flow axis runs to the largest of 20 m³/h, 1.25 × duty flow, and the highest
        // catalogue flow among ranked pumps. Example: duty 10 m³/h and a pump curve reaching 18
        // gives max(20, max(12.5, 18)) = 20.
        val maxFlow = max(
            20.0,
            max(
                dutyFlowM3h * 1.25,
                result.rankedCandidates.maxOfOrNull { it.pump.q.maxOrNull() ?: 0.0 } ?: 0.0
            )
        )
        val dutyHead = result.totalHeadM
        // Same rule for head, with a floor of 120 m and each candidate's operating head padded by
        // 15%. Example: duty 90 m and a best head of 100 m give max(120, max(112.5, 115)) = 120.
        val maxHead = max(
            120.0,
            max(
                dutyHead * 1.25,
                result.rankedCandidates.maxOfOrNull { it.head * 1.15 } ?: 0.0
            )
        )

        // Both map linearly and clamp to 0..1, so values beyond the axis maximum or below zero are
        // pinned to the frame edges instead of drawn off the plot. ty inverts y because canvas y
        // grows downward.
        fun tx(flow: Double): Float = graphLeft + (flow / maxFlow).toFloat().coerceIn(0f, 1f) * graphWidth
        fun ty(head: Double): Float = graphBottom - (head / maxHead).toFloat().coerceIn(0f, 1f) * graphHeight

        // Highlight recommended operating zone
        result.rankedCandidates.firstOrNull()?.bepAnalysis?.let { bep ->
            val bx1 = tx(bep.bepFlowM3h * 0.7)
            val bx2 = tx(bep.bepFlowM3h * 1.2)
            if (bx2 > bx1) {
                fill.color = Color.argb(36, 21, 152, 213)
                canvas.drawRect(bx1, graphTop, bx2, graphBottom, fill)
            }
        }

        val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.4f
            typeface = regularFont
            textAlign = Paint.Align.RIGHT
        }
        val centerAxisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SLATE_GRAY
            textSize = 7.4f
            typeface = regularFont
            textAlign = Paint.Align.CENTER
        }
        val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#E2E8F0")
            strokeWidth = 0.7f
        }

        // Grid lines & Axis labels
        for (i in 0..4) {
            val h = maxHead * i / 4.0
            val y = ty(h)
            canvas.drawLine(graphLeft, y, graphRight, y, gridPaint)
            canvas.drawText(String.format(Locale.US, "%.0f m", h), graphLeft - 4f, y + 2.5f, axisPaint)
        }
        for (i in 0..4) {
            val q = maxFlow * i / 4.0
            val x = tx(q)
            canvas.drawLine(x, graphTop, x, graphBottom, gridPaint)
            canvas.drawText(String.format(Locale.US, "%.1f m³/h", q), x, graphBottom + 11f, centerAxisPaint)
        }

        // Draw axes frame
        stroke.color = DARK_NAVY
        stroke.strokeWidth = 1.2f
        canvas.drawLine(graphLeft, graphBottom, graphRight, graphBottom, stroke) // X axis
        canvas.drawLine(graphLeft, graphTop, graphLeft, graphBottom, stroke) // Y axis

        // Plot candidate curves
        val colors = listOf(PRIMARY_NAVY, ACCENT_BLUE, Color.parseColor("#D97706"))
        // take(3) matches the three entries in colors, so colors[idx] cannot go out of range. The
        // first candidate gets a thicker 2.2 pt stroke.
        result.rankedCandidates.take(3).forEachIndexed { idx, c ->
            val path = Path()
            var isStarted = false
            // Samples 61 evenly spaced flows from 0 to maxFlow. Flows where headAtFlow returns
            // null are skipped; the path starts at the first non-null point and lineTo joins each
            // later one. The path is drawn only if at least one point existed.
            for (step in 0..60) {
                val q = maxFlow * step / 60.0
                val h = calculator.headAtFlow(c.pump, q)
                if (h != null) {
                    val px = tx(q)
                    val py = ty(h)
                    if (!isStarted) {
                        path.moveTo(px, py)
                        isStarted = true
                    } else {
                        path.lineTo(px, py)
                    }
                }
            }
            if (isStarted) {
                stroke.color = colors[idx]
                stroke.strokeWidth = if (idx == 0) 2.2f else 1.5f
                canvas.drawPath(path, stroke)
            }

            // Draw operating point
            val px = tx(c.flowM3h)
            val py = ty(c.head)
            fill.color = Color.WHITE
            canvas.drawCircle(px, py, 4.2f, fill)
            fill.color = colors[idx]
            canvas.drawCircle(px, py, 3f, fill)
        }

        // Plot user required duty point
        val dpX = tx(result.flowM3h)
        val dpY = ty(result.totalHeadM)
        val dpPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = RED
            strokeWidth = 1.2f
            pathEffect = DashPathEffect(floatArrayOf(5f, 4f), 0f)
        }
        canvas.drawLine(dpX, dpY, dpX, graphBottom, dpPaint)
        canvas.drawLine(graphLeft, dpY, dpX, dpY, dpPaint)

        fill.color = RED
        canvas.drawCircle(dpX, dpY, 4f, fill)

        // Chart Legend / Captions
        val legendPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK_NAVY
            textSize = 7.6f
            typeface = boldFont
            textAlign = Paint.Align.CENTER
        }

        // Legend entries are numbered in rank order, matching the curve colours. The caption is
        // centred 7 pt above the chart's bottom edge, below the flow-axis labels.
        val modelNames = mutableListOf<String>()
        result.rankedCandidates.take(3).forEachIndexed { index, candidate ->
            val prefix = "#${index + 1}"
            modelNames.add("$prefix ${candidate.model}")
        }
        val legendStr = modelNames.joinToString("   |   ")
        val caption = "المنحنيات: $legendStr   ● نقطة الطلب (${formatTwoDecimals(dutyFlowM3h)} m³/h , ${formatOneDecimal(dutyHead)} m)"
        canvas.drawText(caption, chartRect.centerX(), chartRect.bottom - 7f, legendPaint)
    }

    /**
     * Builds and returns the PDF file. It throws if no simulation has been computed. Both pages
     * are drawn on the same PdfDocument in sequence, and each page must be started, drawn and
     * finished before the next one starts. The document is closed and the logos recycled in
     * finally, whether writing succeeds or throws.
     */
    fun exportReportPdf(
        activity: MainActivity,
        state: PumpUiState,
        calculator: HydraulicCalculator,
        bedfordCatalog: List<BedfordInverterModel>,
        english: Boolean = false
    ): File {
        // Fails before any font, bitmap or document is created, so nothing needs cleanup on this
        // path. The message is localized for display.
        val result = state.simulationResult
            ?: throw IllegalStateException(
                localize(
                    arabic = "احسب نقطة التشغيل أولاً قبل طباعة أو تصدير التقرير PDF",
                    english = english,
                    englishText = "Calculate operating point first before exporting PDF"
                )
            )
        // Nullable; every use below falls back to "—" or a localized placeholder when there are no
        // top candidates.
        val top = result.topCandidates.firstOrNull()
        val tdhVal = result.totalHeadM
        val lossM = result.headLossM
        val depthText = state.depthText
        val (regular, bold) = loadTypefaces(activity)

        val primaryLogo = loadBitmap(activity, R.drawable.logo_header)
        val secondaryLogo = loadBitmap(activity, R.drawable.logo_professional)

        // nowStr has the form yyyyMMdd_HHmmss and is used for the file name. The reference id
        // swaps the underscore for a dash, giving RPT-yyyyMMdd-HHmmss, and printedAt is the
        // human-readable minute stamp.
        val timestampFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
        val nowStr = timestampFormat.format(Date())
        val printedAt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
        val referenceId = "RPT-${nowStr.replace('_', '-')}"

        // fill and stroke are shared by all direct drawing on both pages; each use sets colour and
        // width again before drawing, because earlier blocks leave them modified.
        val pdfDocument = PdfDocument()
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

        try {
            // ── PAGE 1 ──
            val pageInfo1 = PdfDocument.PageInfo.Builder(595, 842, 1).create()
            val page1 = pdfDocument.startPage(pageInfo1)
            val c1 = page1.canvas

            drawHeader(
                c1, primaryLogo, secondaryLogo, bold, regular,
                printedAt, referenceId, "1 / 2",
                state.customerNameText, state.projectLocationText, english
            )

            // Page 1 layout traced with all optional rows present: 117 → first cards 173 → second
            // cards 229 → section header 253 → seven-row table 376.5 → section header 400.5 →
            // sizing cards 456.5 → eight-row table 596.5 → note box to 630.5, above the 812 footer
            // line.
            var currentY = 117f

            // Overview summaries
            val summaries = mutableListOf<Triple<String, String, String>>()
            summaries.add(
                Triple(
                    localize("التدفق المختار (Q)", english, "Selected Flow (Q)"),
                    "${formatOneDecimal(result.flowLpm)} L/min",
                    "${formatTwoDecimals(result.flowM3h)} m³/h"
                )
            )
            summaries.add(
                Triple(
                    localize("الرفع الكلي (TDH)", english, "Total Dynamic Head (TDH)"),
                    "${formatOneDecimal(tdhVal)} m",
                    localize("عمق ${depthText}m + فواقد وضغط ${formatOneDecimal(lossM + result.outletHeadM)}m", english, "Depth ${depthText}m + Loss+Outlet ${formatOneDecimal(lossM + result.outletHeadM)}m")
                )
            )

            val modelAr = top?.model ?: "—"
            val manufacturerName = top?.pump?.manufacturer ?: "—"
            summaries.add(
                Triple(
                    localize("أفضل موديل ظاهر #1", english, "Top Ranked Model #1"),
                    modelAr,
                    manufacturerName
                )
            )

            // Each helper returns the next free y, which is fed into the following call; that
            // chaining is the only thing positioning sections vertically.
            currentY = drawSummaryCards(c1, currentY, summaries, bold, regular)

            // Summaries Row 2 (Power / Sizing)
            val row2 = mutableListOf<Triple<String, String, String>>()
            row2.add(
                Triple(
                    localize("قدرة المضخة (kW)", english, "Pump Power (kW)"),
                    if (top != null) "${formatNumber(top.kw)} kW" else "—",
                    if (top != null) "${formatNumber(top.hp)} HP · ${localize("ميكانيكية", english, "Shaft")}" else "—"
                )
            )
            row2.add(
                Triple(
                    localize("الأنبوب المقترح (Ø)", english, "Suggested Pipe (Ø)"),
                    "${result.pipeSizing.nominalInches} ${localize("بوصة", english, "inch")}",
                    "ID ${formatOneDecimal(result.pipeSizing.actualInnerDiameterMm)}mm · ${formatTwoDecimals(result.pipeSizing.velocityMs)} m/s"
                )
            )

            val effTitle = localize("الكفاءة التقديرية η", english, "Est. Efficiency η")
            // The efficiency value is shown with an approximate sign and one decimal; a missing
            // top candidate or a null efficiency both give the localized "not available" text.
            val effVal = top?.efficiency?.let { "≈ ${formatOneDecimal(it.toDouble())}%" } ?: localize("غير متاحة", english, "N/A")
            val bepLabel = top?.bepAnalysis?.let { bep ->
                "BEP ${String.format(Locale.US, "%.0f", bep.bepFlowLpm)} L/min"
            } ?: localize("تقييم هيدروليكي", english, "Hydraulic Eval")
            row2.add(Triple(effTitle, effVal, bepLabel))

            currentY = drawSummaryCards(c1, currentY, row2, bold, regular)

            // Section 1: Hydraulic Details & Physics
            currentY = drawSectionHeader(c1, currentY, localize("١. المعطيات الهيدروليكية وحساب خط الصعود والتكهف (NPSH)", english, "1. Hydraulic Analysis, Riser Pipe & Cavitation (NPSH)"), bold)

            val outletStatus = result.outletMatch
            val outletMatchText = when (outletStatus.status) {
                OutletStatus.MATCHED -> "${outletStatus.outlet} (${outletStatus.source})"
                OutletStatus.CONFLICT -> "${localize("تعارض", english, "Conflict")}: ${outletStatus.source}"
                OutletStatus.MISSING -> localize("يُراجع مع كتالوج الشركة المصنّعة", english, "Verify with manufacturer catalog")
            }

            // Prefers the top candidate's NPSH evaluation and falls back to the result-level one;
            // NPSHr is appended only when it is non-null.
            val npshEval = top?.npshEvaluation ?: result.npshEvaluation
            val hydraData = listOf(
                Pair(localize("الاستخدام والتصنيف", english, "Application & Brand"), "${state.purpose}  |  ${state.manufacturer.name}"),
                Pair(localize("الرفع الساكن وطول الصعود / الأفقي", english, "Depth & Riser / Horizontal Pipe"), "Depth ${depthText} m  |  Vert ${state.pipeLengthText} m  |  Horiz ${state.horizontalPipeLengthText} m"),
                Pair(localize("أنبوب الصعود المقترح والسرعة", english, "Suggested Riser Pipe & Velocity"), "${result.pipeSizing.nominalInches} in (ID ${formatOneDecimal(result.pipeSizing.actualInnerDiameterMm)} mm) · Vel ${formatTwoDecimals(result.pipeSizing.velocityMs)} m/s"),
                Pair(localize("مادة الأنبوب وفواقد الاحتكاك", english, "Pipe Material & Friction Loss"), "${result.pipeSizing.pipeMaterial.code} (ε=${result.pipeSizing.roughnessMm}mm) · Major ${formatTwoDecimals(result.pipeSizing.majorFrictionLossM)}m + Minor ${formatTwoDecimals(result.pipeSizing.minorFittingsLossM)}m"),
                Pair(localize("ضغط المخرج والفواقد الإضافية", english, "Outlet Pressure & Extra Loss"), "${formatOneDecimal(result.outletPressureBar)} bar (${formatOneDecimal(result.outletHeadM)} m) + Manual ${formatOneDecimal(result.manualLossM)} m"),
                Pair(localize("قطر مخرج المضخة المرشحة", english, "Pump Outlet Diameter"), outletMatchText),
                Pair(localize("تقييم السحب والتكهف (NPSHa / NPSHr)", english, "Cavitation Check (NPSHa / NPSHr)"), "NPSHa=${formatTwoDecimals(npshEval.npshaM)} m" + (npshEval.npshrM?.let { " | NPSHr=${formatTwoDecimals(it)} m" } ?: ""))
            )
            currentY = drawKeyValueTable(c1, currentY, hydraData, bold, regular)

            // Section 2: Motor & BEDFORD Solar VFD Sizing Specs
            currentY = drawSectionHeader(c1, currentY, localize("٢. ترشيح المحرك الغاطس (+1 درجة أمان) وإنفرتر بيدفورد المقترح (BEDFORD)", english, "2. Submersible Motor (+1 Step) & BEDFORD Solar VFD Selection"), bold)

            // The whole sizing block, cards and table alike, is skipped when there is no
            // recommendation, and the note box then follows straight after the section 2 header.
            val motorRec = state.motorAndInverterRecommendation
            if (motorRec != null) {
                val sizingSummary = mutableListOf<Triple<String, String, String>>()
                sizingSummary.add(
                    Triple(
                        localize("١ · قدرة المضخة", english, "1 · Pump Power"),
                        "${formatNumber(motorRec.pumpKw)} kW",
                        "${formatNumber(motorRec.pumpHp)} HP · ${motorRec.pumpDiameterInches}\""
                    )
                )
                sizingSummary.add(
                    Triple(
                        localize("٢ · المحرك (+1 درجة)", english, "2 · Motor (+1 Step)"),
                        "${formatNumber(motorRec.recommendedMotorKw)} kW",
                        "${formatNumber(motorRec.recommendedMotorHp)} HP · ${localize("أمان حراري", english, "Thermal Safe")}"
                    )
                )
                sizingSummary.add(
                    Triple(
                        localize("٣ · إنفرتر بيدفورد VFD", english, "3 · BEDFORD VFD"),
                        "${formatNumber(motorRec.recommendedInverterKw)} kW",
                        motorRec.recommendedBedfordInverter?.model ?: "BEDFORD B503DSL"
                    )
                )
                currentY = drawSummaryCards(c1, currentY, sizingSummary, bold, regular)

                val motorInvTable = mutableListOf<Pair<String, String>>()
                motorInvTable.add(Pair(localize("قدرة المضخة الميكانيكية (الكتالوج)", english, "Catalog Pump Shaft Power"), "${formatNumber(motorRec.pumpKw)} kW (${formatNumber(motorRec.pumpHp)} HP) — ${motorRec.pumpDiameterInches}\""))
                motorInvTable.add(Pair(localize("قدرة المحرك الغاطس المرشح (+1 درجة)", english, "Recommended Motor (+1 Step)"), "${formatNumber(motorRec.recommendedMotorKw)} kW (${formatNumber(motorRec.recommendedMotorHp)} HP)"))
                // Motor and inverter rows are added in pairs only when each object is present, so
                // this table has four to eight rows.
                if (motorRec.selectedMotor != null) {
                    val sm = motorRec.selectedMotor!!
                    motorInvTable.add(Pair(localize("موديل المحرك الغاطس المعتمد", english, "Selected Submersible Motor"), "${sm.brand} — ${sm.model} (${sm.diameterInches}\" · ${formatNumber(sm.ratedKw)} kW · ${sm.voltageLabel})"))
                    motorInvTable.add(Pair(localize("نوع تبريد وسرعة المحرك", english, "Motor Cooling & Speed"), "${sm.speedRpm} RPM / ${sm.frequencyHz} Hz"))
                }
                if (motorRec.recommendedBedfordInverter != null) {
                    val bf = motorRec.recommendedBedfordInverter!!
                    motorInvTable.add(Pair(localize("إنفرتر بيدفورد المقترح (الوكيل الحصري)", english, "Recommended BEDFORD VFD"), "BEDFORD ${bf.model} — ${bf.series} (${formatNumber(bf.ratedKw)} kW)"))
                    motorInvTable.add(Pair(localize("خصائص الدخل والخرج لإنفرتر بيدفورد", english, "BEDFORD Electrical Ratings"), "${bf.voltageClass} | ${formatOneDecimal(bf.outputCurrentA)} A | DC: ${bf.dcInputRange}"))
                }
                val arrayKwp = motorRec.recommendedSolarArrayKwp
                val voltClass = motorRec.recommendedBedfordInverter?.voltageClass ?: "380V"
                // The panel and string layout is derived from the array kWp and the inverter
                // voltage class. The class falls back to "380V" when no inverter was recommended.
                val slDefault = buildStringLayoutDefault(arrayKwp, voltClass)
                motorInvTable.add(
                    Pair(
                        localize("مصفوفة الألواح الشمسية (720W) والسلاسل", english, "Solar PV Array (720W) & Strings"),
                        if (english) {
                            "${formatOneDecimal(slDefault.totalKwp)} kWp — ${slDefault.totalPanels}×720W (${slDefault.parallelStrings}P × ${slDefault.panelsPerStringSeries}S, Vmp≈${String.format(Locale.US, "%.0f", slDefault.stringVmpV)}V)"
                        } else {
                            "${formatOneDecimal(slDefault.totalKwp)} kWp — ${slDefault.summaryAr}"
                        }
                    )
                )
                motorInvTable.add(
                    Pair(
                        localize("توصية فلتر الموجة النقية (Sine Filter)", english, "Sine-Wave Filter Recommendation"),
                        if (english) {
                            if (motorRec.sineWaveFilterRecommended) "Recommended for long cable/pipe run (≥100m)" else "Optional for short cable run"
                        } else {
                            motorRec.sineWaveFilterNoteAr.take(78)
                        }
                    )
                )
                currentY = drawKeyValueTable(c1, currentY, motorInvTable, bold, regular)
            }

            // Total Note for Page 1
            val noteRect = RectF(26f, currentY, 569f, currentY + 34f)
            fill.color = LIGHT_BLUE_TINT
            c1.drawRoundRect(noteRect, 5f, 5f, fill)
            stroke.color = PRIMARY_NAVY
            stroke.strokeWidth = 0.8f
            c1.drawRoundRect(noteRect, 5f, 5f, stroke)

            val noteText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = DARK_NAVY
                textSize = 8.4f
                typeface = bold
                textAlign = Paint.Align.RIGHT
            }

            val velAdvice = if (english) {
                "Pipe Velocity Check: ${formatTwoDecimals(result.pipeSizing.velocityMs)} m/s (Optimal: 0.6–2.0 m/s)"
            } else {
                "ملاحظة السرعة والأنابيب: ${result.pipeVelocityNote.take(86)}"
            }
            c1.drawText(velAdvice, noteRect.right - 8f, currentY + 14f, noteText)

            val rankNote = if (english) {
                "Top Selection #1: ${top?.model ?: "—"} (${top?.pump?.manufacturer ?: "—"}) · TDH ${formatOneDecimal(tdhVal)} m"
            } else {
                "ملاحظة التوصية #1: ${(top?.rankReason ?: "—").take(86)}"
            }
            c1.drawText(rankNote, noteRect.right - 8f, currentY + 27f, noteText)

            // The footer must be drawn before finishPage, since a page's canvas can no longer be
            // drawn on once the page is finished.
            drawFooter(c1, 1, regular, english)
            pdfDocument.finishPage(page1)

            // ── PAGE 2 ──
            val pageInfo2 = PdfDocument.PageInfo.Builder(595, 842, 2).create()
            val page2 = pdfDocument.startPage(pageInfo2)
            val c2 = page2.canvas

            drawHeader(
                c2, primaryLogo, secondaryLogo, bold, regular,
                printedAt, referenceId, "2 / 2",
                state.customerNameText, state.projectLocationText, english
            )

            // Section 3: Charts
            currentY = drawSectionHeader(c2, 117f, localize("٣. منحنيات الأداء الهيدروليكي (H-Q) ونقطة التشغيل المطلوبة", english, "3. Hydraulic Performance Curves (H-Q) & Duty Point"), bold)
            val chartRect = RectF(26f, currentY, 569f, currentY + 215f)
            drawPerformanceChart(c2, chartRect, calculator, result, bold, regular)
            currentY += 226f

            // Section 4: Top 8 Ranked Pump Candidates
            currentY = drawSectionHeader(c2, currentY, localize("٤. جدول المفاضلة الهندسية للبدائل المرشّحة (NOVA + ترشيح المحرك +1 درجة)", english, "4. Top Ranked Pump Candidates (NOVA + Motor +1 Step)"), bold)

            val candidateHeaders = if (english) {
                listOf("Model / Brand", "Flow L/m", "Head m", "Eff. η", "Pump kW", "Motor (+1)", "BEDFORD VFD")
            } else {
                listOf("الموديل / الشركة", "التدفق L/m", "الرفع m", "الكفاءة η", "المضخة kW", "المحرك (+1)", "إنفرتر بيدفورد")
            }
            // The widths sum to 543, exactly the content width, so tableLeft works out to 26 and
            // the table lines up with the other blocks.
            val colWidths = listOf(148f, 62f, 54f, 56f, 60f, 68f, 95f)
            val totalTableWidth = colWidths.sum()
            val tableRight = 569f
            val tableLeft = tableRight - totalTableWidth

            val headPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = 8f
                typeface = bold
                textAlign = Paint.Align.CENTER
            }
            val txtPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = INK
                textSize = 7.7f
                typeface = regular
                textAlign = Paint.Align.CENTER
            }
            val boldTxtPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = DARK_NAVY
                textSize = 7.8f
                typeface = bold
                textAlign = Paint.Align.CENTER
            }

            fill.color = PRIMARY_NAVY
            c2.drawRect(tableLeft, currentY, tableRight, currentY + 20f, fill)

            // Columns are laid out right to left. Column 0 (model) sits at the right edge, centred
            // at 569 − 74 = 495, and each text is centred in its slot before curX moves left by
            // that width.
            var curX = tableRight
            candidateHeaders.forEachIndexed { idx, title ->
                val w = colWidths[idx]
                c2.drawText(title, curX - w / 2f, currentY + 13f, headPaint)
                curX -= w
            }

            // Limit rows display to active 8 best
            val displayCandidates = result.topCandidates.take(8)
            var rowY = currentY + 20f
            displayCandidates.forEachIndexed { index, candidate ->
                fill.color = if (index == 0) LIGHT_BLUE_TINT else if (index % 2 == 1) OFF_WHITE else Color.WHITE
                c2.drawRect(tableLeft, rowY, tableRight, rowY + 22f, fill)

                stroke.color = BORDER_BEIGE
                stroke.strokeWidth = 0.6f
                c2.drawRect(tableLeft, rowY, tableRight, rowY + 22f, stroke)

                // Evaluate motor +1 step for this row
                val baseMotorKw = nearestStandardKw(candidate.kw)
                val recInv = selectInverters(baseMotorKw, false, false, bedfordCatalog).firstOrNull()
                val invLabel = recInv?.model ?: ("B503DSL ${formatNumber(baseMotorKw)}kW")

                val rowValues = listOf(
                    "#${index + 1} ${candidate.model} (${candidate.pump.manufacturer.take(9)})",
                    formatOneDecimal(candidate.flowLpm),
                    "${formatOneDecimal(candidate.head)} m",
                    candidate.efficiency?.let { "≈" + formatOneDecimal(it.toDouble()) + "%" } ?: "—",
                    "${formatNumber(candidate.kw)} kW",
                    "${formatNumber(baseMotorKw)} kW",
                    invLabel
                )

                curX = tableRight
                rowValues.forEachIndexed { colIdx, value ->
                    val w = colWidths[colIdx]
                    val paintToUse = if (colIdx == 0 || colIdx == 5) boldTxtPaint else txtPaint
                    // Every cell is cut to 24 characters without an ellipsis, including the
                    // leading "#n" rank in column 0.
                    val clippedTxt = value.take(24)
                    c2.drawText(clippedTxt, curX - w / 2f, rowY + 14f, paintToUse)
                    curX -= w
                }
                rowY += 22f
            }

            // Sign-off and official stamp bounds
            rowY += 14f
            // The sign-off block is pinned no higher than y 707. With eight rows, rowY is 587 + 14
            // = 601, so max gives 707 and the 92 pt block ends at 799, just above the 812 footer
            // line.
            val finalY = max(rowY, 707f)
            val signRect = RectF(26f, finalY, 569f, finalY + 92f)
            fill.color = OFF_WHITE
            c2.drawRoundRect(signRect, 7f, 7f, fill)
            stroke.color = PRIMARY_NAVY
            stroke.strokeWidth = 1f
            c2.drawRoundRect(signRect, 7f, 7f, stroke)

            val signTitle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = RED
                textSize = 10f
                typeface = bold
                textAlign = Paint.Align.RIGHT
            }
            val signDetails = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = DARK_NAVY
                textSize = 8.6f
                typeface = regular
                textAlign = Paint.Align.RIGHT
            }

            c2.drawText(
                localize(
                    arabic = "اعتماد القسم الهندسي — مؤسسة المثال للمضخات",
                    english = english,
                    englishText = "Engineering Department Approval — EXAMPLE PUMP SUPPLIES EST."
                ),
                signRect.right - 12f,
                signRect.top + 20f,
                signTitle
            )
            c2.drawText(
                localize(
                    arabic = "للمضخات ومنظومات الطاقة الشمسية  |  الوكيل الوحيد والحصري لشركة بيدفورد في اليمن",
                    english = english,
                    englishText = "Exclusive Agent of BEDFORD in Yemen  |  Sole Exclusive Agent for BEDFORD in Yemen"
                ),
                signRect.right - 12f,
                signRect.top + 36f,
                signDetails
            )
            c2.drawText(
                localize(
                    arabic = "المهندس المختص: _______________________      الختم والتوقيع الرسمي: _______________________",
                    english = english,
                    englishText = "Engineer: _______________________      Official Stamp & Signature: _______________________"
                ),
                signRect.right - 12f,
                signRect.top + 62f,
                signDetails
            )

            val disclaimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = SLATE_GRAY
                textSize = 7.6f
                typeface = regular
                textAlign = Paint.Align.RIGHT
            }
            val disclaimTxt = if (english) {
                "Note: Based on verified manufacturer curves, +1 step motor sizing rule & official BEDFORD VFD catalog."
            } else {
                "ملاحظة: يعتمد هذا التقرير على منحنيات المصنّعين الموثّقة وقاعدة ترشيح المحرك (+1 درجة) وإنفرترات BEDFORD الرسمية."
            }
            c2.drawText(disclaimTxt, signRect.right - 12f, signRect.top + 80f, disclaimPaint)

            drawFooter(c2, 2, regular, english)
            pdfDocument.finishPage(page2)

            // Flush to output streams
            val cacheFolder = File(activity.cacheDir, "example_reports")
            if (!cacheFolder.exists()) cacheFolder.mkdirs()

            // The name carries a second-resolution timestamp; two exports within the same second
            // reuse the name, and FileOutputStream overwrites the earlier file.
            val finalFile = File(cacheFolder, "Example_Pump_Report_${nowStr}.pdf")
            // use closes the stream even if writeTo throws; the exception then propagates past the
            // finally block to the caller.
            FileOutputStream(finalFile).use { output -> pdfDocument.writeTo(output) }

            return finalFile
        } finally {
            pdfDocument.close()
            recycleQuietly(primaryLogo)
            recycleQuietly(secondaryLogo)
        }
    }

    /**
     * Wraps the file in a FileProvider content URI and starts a system chooser for a PDF send
     * intent. getUriForFile throws IllegalArgumentException unless a provider with this
     * package-based authority is declared and its paths cover the file's folder.
     */
    fun shareReportFile(context: Context, file: File) {
        val authority = "${context.packageName}.fileprovider"
        val contentUri = FileProvider.getUriForFile(context, authority, file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, contentUri)
            putExtra(Intent.EXTRA_SUBJECT, "تقرير محاكاة المضخة — مؤسسة المثال للمضخات")
            // Grants the receiving app temporary read access to the content URI; without it the
            // target could not open the file.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(shareIntent, "مشاركة تقرير PDF — مؤسسة المثال")
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // which otherwise cannot launch an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
