/*
 * Supplies label bodies as plain three-argument functions, where the index fixed at construction
 * selects one hard-coded b2_2.b call with a string and a fixed argument list. The composer and
 * change mask arrive as Any? and are cast on each call, and the result is always Unit. Indices 13
 * and up take their string from StringResources.localized, which gets an Arabic and an English
 * form plus the composer. Lower indices pass one fixed Arabic string.
 */
package app.chart

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import M.b2_2
import V0.o_2
import common.StringResources

/** Text content of the app's buttons; [index] picks the label that is drawn. */
class ButtonLabelContent(
    @JvmField val index: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Both casts throw ClassCastException when the caller passes something other than a
        // Composer and a Number, so this must only be invoked with the composer and change mask of
        // a composable call.
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.skipping) {
            // The mask test keeps bits 0x10 and 0x01 and needs exactly 0x10. A mask of 16 lands
            // here while skipping is allowed, whereas 17 or 0 always runs the when below.
            composer.skipToGroupEnd()
        } else {
            when (index) {
                // Entries passing o_2.E(12) in the fourth slot pair it with 3078 and 131062, and
                // entries passing 0L there use 6 and 131070. Keep each entry's fourth argument and
                // trailing ints matched when editing.
                0 -> b2_2.b("إغلاق ✕", null, 0L, o_2.E(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                1 -> b2_2.b("التالي", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                2 -> b2_2.b("تنزيل المواصفات الميكانيكية CSV", null, 0L, o_2.E(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                3 -> b2_2.b("السابق", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                4 -> b2_2.b("التالي", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                5 -> b2_2.b("تصدير أبعاد WATERIN CSV", null, 0L, o_2.E(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                6 -> b2_2.b("تنزيل CSV", null, 0L, o_2.E(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                7 -> b2_2.b("عرض الكل", null, 0L, o_2.E(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131062)
                8 -> b2_2.b("السابق", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                9 -> b2_2.b("التالي", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                10 -> b2_2.b("السابق", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                // Indices 11 and 12 are the only ones passing FontWeight.SemiBold as the sixth
                // argument. Their trailing int arguments also differ from the other labels, so copy
                // all of them together when adding a similar entry.
                11 -> b2_2.b("دخول الآن", null, 0L, o_2.E(12), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                12 -> b2_2.b("تخطي المقدمة", null, 0L, o_2.E(12), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                // From here the label text follows the language held by StringResources. Indices
                // 13 and 14 pass o_2.E(11) with 3072, while 15 onward pass 0L with 0 and 131070.
                13 -> b2_2.b(StringResources.localized("كتالوج المحركات", "Motors Catalog", composer), null, 0L, o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                14 -> b2_2.b(StringResources.localized("كتالوج بيدفورد", "BEDFORD Catalog", composer), null, 0L, o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
                15 -> b2_2.b(StringResources.localized("السابق", "Previous", composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                16 -> b2_2.b(StringResources.localized("التالي", "Next", composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                // The else below catches index 18 and any index outside 0 to 17, so an instance
                // built with 25 or -1 still gets the localized Previous/Next pair rather than
                // failing.
                17 -> b2_2.b(StringResources.localized("السابق", "Previous", composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                else -> b2_2.b(StringResources.localized("التالي", "Next", composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            }
        }
        return Unit
    }

    /**
     * Each constant wraps an explicit index, 0 through 18, so callers share these instances.
     * Renaming a field leaves its label unchanged, while changing its number changes what every
     * user of that field shows.
     */
    companion object {
        @JvmField val closeLabel = ButtonLabelContent(0)
        @JvmField val nextLabel = ButtonLabelContent(1)
        @JvmField val downloadSpecsCsvLabel = ButtonLabelContent(2)
        @JvmField val previousLabel = ButtonLabelContent(3)
        @JvmField val nextPageLabel = ButtonLabelContent(4)
        @JvmField val exportDimensionsCsvLabel = ButtonLabelContent(5)
        @JvmField val downloadCsvLabel = ButtonLabelContent(6)
        @JvmField val viewAllLabel = ButtonLabelContent(7)
        @JvmField val previousPageLabel = ButtonLabelContent(8)
        @JvmField val nextStepLabel = ButtonLabelContent(9)
        @JvmField val pumpSimulatorPrimaryOutlinedControlTextStyle = ButtonLabelContent(10)
        @JvmField val _default = ButtonLabelContent(11)
        @JvmField val resource = ButtonLabelContent(12)
        @JvmField val animatedVisibilityScope = ButtonLabelContent(13)
        @JvmField val animatedContentScope = ButtonLabelContent(14)
        @JvmField val localizedPreviousLabel = ButtonLabelContent(15)
        @JvmField val localizedNextLabel = ButtonLabelContent(16)
        @JvmField val localizedPreviousPageLabel = ButtonLabelContent(17)
        @JvmField val localizedNextPageLabel = ButtonLabelContent(18)
    }
}
