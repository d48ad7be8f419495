/*
 * Lays out a wrapping row of action buttons for a pump simulation result. Print, share, save,
 * export quotation and send to AI each appear only when both their callback and pdfDocument are
 * non-null, so with no PDF only the last four buttons show. Each optional button sits in its own
 * replace group, which keeps the composer's slots for the later buttons stable whether or not that
 * button is drawn. The four trailing buttons take the non-null onEdit, onDeleteItem, onRestore and
 * onClose callbacks and are always passed to i1_2.f.
 */
package app.calrolin.screen

import M.i1_2
import M.q_2
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.syromex.calrolin.ui.theme.FePalette
import app.pump.PumpCandidateResult
import ui.AccentColors
import ui.AiButtonColors

/**
 * FlowRowScope lambda that renders the print, share, save, export-quotation and
 * AI buttons (each only when its action and a PDF document are present),
 * followed by four always-shown outlined buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
class PdfActionsRow(
    private val onPrint: (() -> Unit)?,
    private val pdfDocument: PumpCandidateResult?,
    private val onShare: (() -> Unit)?,
    private val palette: FePalette,
    private val onSavePdf: (() -> Unit)?,
    private val onExportQuotation: (() -> Unit)?,
    private val onSendAi: (() -> Unit)?,
    private val onEdit: () -> Unit,
    private val onDeleteItem: () -> Unit,
    private val onRestore: () -> Unit,
    private val onClose: () -> Unit,
) : Function3<FlowRowScope, Composer, Int, Unit> {

    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        // The whole row is left undrawn only when changed masked with 17 equals 16 while the
        // composer is skipping; any other pattern, such as 0, draws every button again.
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1842826426)
            // Every test tag starts from the bare Modifier, so each button's modifier carries only
            // its own tag.
            val baseModifier = Modifier
            this.onPrint?.let { printAction ->
                this.pdfDocument?.let {
                    // Print is the only button coloured with AccentColors.primaryAccent; share and
                    // quotation use the palette primary instead.
                    val colors = q_2.a(AccentColors.primaryAccent, i0.u_2.c, composer)
                    val shape = RoundedCornerShape(10.dp)
                    val modifier = baseModifier.testTag("pump_sim_print_pdf_button")
                    i1_2.b(
                        printAction, modifier, false, shape, colors, null, null, null, null,
                        ComposableLambdaCache.printPdfButton, composer, 805306416, 484,
                    )
                }
            }
            // The start and end calls must pair up in this order for all five optional buttons, so
            // each group closes before the next one opens.
            composer.endReplaceGroup()
            composer.startReplaceGroup(1842847179)
            // Read once and shared by the share and export quotation buttons below.
            val primary = this.palette.primary.value.toLong()
            this.onShare?.let { shareAction ->
                this.pdfDocument?.let {
                    val colors = q_2.a(primary, i0.u_2.c, composer)
                    val shape = RoundedCornerShape(10.dp)
                    val modifier = baseModifier.testTag("pump_sim_share_pdf_button")
                    i1_2.b(
                        shareAction, modifier, false, shape, colors, null, null, null, null,
                        ComposableLambdaCache.sharePdfButton, composer, 805306416, 484,
                    )
                }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1842867300)
            this.onSavePdf?.let { saveAction ->
                this.pdfDocument?.let {
                    // Save goes through i1_2.f with only its action, tag and content, with no
                    // shape or colours, unlike the other four optional buttons.
                    i1_2.f(
                        saveAction, baseModifier.testTag("pump_sim_save_pdf_button"), false, null, null, null, null,
                        null, null, ComposableLambdaCache.savePdfButton, composer, 805306416, 508,
                    )
                }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1842882338)
            this.onExportQuotation?.let { quotationAction ->
                this.pdfDocument?.let {
                    val colors = q_2.a(primary, i0.u_2.c, composer)
                    val shape = RoundedCornerShape(10.dp)
                    val modifier = baseModifier.testTag("pump_sim_export_quotation_button")
                    i1_2.b(
                        quotationAction, modifier, false, shape, colors, null, null, null, null,
                        ComposableLambdaCache.exportQuotationButton, composer, 805306416, 484,
                    )
                }
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1842900302)
            this.onSendAi?.let { aiAction ->
                this.pdfDocument?.let {
                    // The AI button takes both of its colours from AiButtonColors rather than
                    // pairing one colour with i0.u_2.c.
                    val colors = q_2.a(AiButtonColors.container, AiButtonColors.content, composer)
                    val shape = RoundedCornerShape(10.dp)
                    val modifier = baseModifier.testTag("pump_sim_send_ai_button")
                    i1_2.b(
                        aiAction, modifier, false, shape, colors, null, null, null, null,
                        ComposableLambdaCache.sendToAiAssistantButton, composer, 805306416, 484,
                    )
                }
            }
            composer.endReplaceGroup()
            // These four calls sit outside any replace group and take no modifier, so they always
            // render in this order after the optional buttons. Each callback is paired with the
            // ComposableLambdaCache entry beside it.
            i1_2.f(
                this.onEdit, null, false, null, null, null, null, null, null,
                ComposableLambdaCache.copySummaryButton, composer, 805306368, 510,
            )
            i1_2.f(
                this.onDeleteItem, null, false, null, null, null, null, null, null,
                ComposableLambdaCache.exportRecCsvButton, composer, 805306368, 510,
            )
            i1_2.f(
                this.onRestore, null, false, null, null, null, null, null, null,
                ComposableLambdaCache.exportCatalogCsvButton, composer, 805306368, 510,
            )
            i1_2.f(
                this.onClose, null, false, null, null, null, null, null, null,
                ComposableLambdaCache.shareTextButton, composer, 805306368, 510,
            )
        }
    }
}
