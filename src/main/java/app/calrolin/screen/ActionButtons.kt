/*
 * Supplies the Compose content for a set of labels, tabs and list items: each instance is a
 * Function3 that a caller invokes with a scope, the runtime Composer and a change-flag integer.
 * invoke dispatches on the fixed kind, first tests whether the composer may skip the group, and
 * otherwise emits a Text label, in three kinds preceded by a vector Icon. Those three icons are
 * built from path commands on first draw and stored in a static cached field on PrintIcon,
 * ShareIcons or PdfIcon, so later draws only read that field. The companion exposes one shared
 * instance for each kind from 0 to 23.
 */
package app.calrolin.screen

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.StringResources
import components.PlaceholderItem
import graphics.Color2
import graphics.SolidColor
import material.Icon
import material.Text
import pdficon.PdfIcon
import printicon.PrintIcon
import shareicon.ShareIcons
import units.TextUnits
import vector.ImageVectorBuilder
import vector.VectorDefaults

/**
 * Content of the app's list items and buttons; [kind] selects which one is drawn.
 * Every label is given in Arabic and English and picked by the current language.
 */
class ActionButtons(@JvmField val kind: Int) : Function3<Any, Composer, Int, Unit> {

    /**
     * Every branch has the same shape: the skip test runs first, and content is emitted only when
     * it fails. A skipped call emits nothing and leaves the content from the earlier pass in
     * place.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        // kind is fixed at construction, so an instance always takes the same branch. Values 0
        // through 22 have their own branch. Every other value falls to the else branch and draws
        // the admin label, including 23 from the companion and out-of-range values such as -1 or
        // 99.
        when (kind) {
            0 -> {
                // Skips only when changed masked with 0x11 equals 16 and the composer reports it
                // may skip. For example, changed = 16 gives 16 and can skip, while changed = 17
                // gives 17 and changed = 0 gives 0, both of which force drawing even when skipping
                // is true.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // skipToGroupEnd moves the composer past this group, so what was emitted for
                    // it on an earlier pass is kept rather than rebuilt.
                    composer.skipToGroupEnd()
                } else {
                    // Kind 0 has no label of its own and hands all of its content to
                    // PlaceholderItem, passing 0 as the flags.
                    PlaceholderItem.show(composer, 0)
                }
            }
            // Kinds 1 through 5 each draw one plain label at 11 sp; only the string pair given to
            // StringResources.localized differs between them.
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In the plain form only the localized string and TextUnits.sp(11) are set,
                    // with colour, weight and the other optional arguments left at null, 0L, 0 or
                    // false. Every plain call ends with the integers 3072, 0 and 131062.
                    Text.show(
                        StringResources.localized("\u062a\u0641\u0631\u064a\u063a \u0627\u0644\u062d\u0642\u0648\u0644", "Clear", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u062d\u0641\u0638 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a", "Save", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0645\u062d\u0641\u0648\u0638", "Load", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0625\u0639\u0627\u062f\u0629 \u0636\u0628\u0637", "Reset", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            5 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The string pair passed to localized is the non-English label first and the
                    // English label second, the same order used in every branch.
                    Text.show(
                        StringResources.localized("\u0645\u0634\u0627\u0631\u0643\u0629 \u0627\u0644\u062a\u0642\u0631\u064a\u0631", "Share Report", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            6 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds the Filled.Print icon once and caches it
                    var icon = PrintIcon.cached
                    // Because of the null check, the path work runs only on the first draw while
                    // the class stays loaded. Once PrintIcon.cached is set, later calls go
                    // straight to Icon.show with the stored vector.
                    if (icon == null) {
                        // All coordinates used below lie between 0 and 24 on both axes, matching
                        // the four 24 values passed here.
                        val builder = ImageVectorBuilder("Filled.Print", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        // One solid black brush fills the whole icon, because all subpaths are
                        // added as a single path.
                        val fill = SolidColor(Color2.black)
                        val path = PathBuilder()
                        // The first subpath is the body outline. It runs from (19,8) left to
                        // (5,8), curves to (2,11), goes down to (2,17), right to (6,17), down to
                        // (6,21), right to (18,21), up to (18,17), right to (22,17) and up to
                        // (22,11), then takes the last curve back to (19,8).
                        path.moveTo(19.0f, 8.0f)
                        path.lineTo(5.0f, 8.0f)
                        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.verticalLineToRelative(4.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.verticalLineToRelative(-4.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                        path.close()
                        // The second subpath is the rectangle x 8–16, y 14–19, traced left, up,
                        // right, then down. That is the opposite turning direction to the body
                        // outline it overlaps.
                        path.moveTo(16.0f, 19.0f)
                        path.lineTo(8.0f, 19.0f)
                        path.verticalLineToRelative(-5.0f)
                        path.horizontalLineToRelative(8.0f)
                        path.verticalLineToRelative(5.0f)
                        path.close()
                        // This is a closed circle of radius 1 centred on (19,11). The curve ends
                        // at (18,11), and the three reflective curves step to (19,10), (20,11) and
                        // back to (19,12).
                        path.moveTo(19.0f, 12.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.close()
                        // The last subpath is the rectangle x 6–18, y 3–7, above the body.
                        // lineTo(18,3) returns to the start point explicitly before close.
                        path.moveTo(18.0f, 3.0f)
                        path.lineTo(6.0f, 3.0f)
                        path.verticalLineToRelative(4.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.lineTo(18.0f, 3.0f)
                        path.close()
                        // The four subpaths are added as one path with one fill, so they are drawn
                        // together in a single fill operation.
                        ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                        icon = builder.build()
                        // The result is stored before drawing, so the next pass finds a non-null
                        // value and skips the rebuild.
                        PrintIcon.cached = icon
                    }
                    // The icon is emitted before the label, so it comes first in whatever layout
                    // the caller runs this content in. Its modifier is Modifier.size(16.dp).
                    Icon.show(icon, null, Modifier.size(16.dp), 0L, composer, 432, 8)
                    // Both strings begin with a space that sits between the icon and the words.
                    // This label is bold, and like every weighted label it ends with the integers
                    // 199680, 0 and 131030.
                    Text.show(
                        StringResources.localized(" \u0637\u0628\u0627\u0639\u0629 \u062a\u0642\u0631\u064a\u0631 PDF", " Print PDF", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            7 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds the Filled.Share icon once and caches it
                    var icon = ShareIcons.cached
                    // Same build-once pattern as the print icon, but keyed on ShareIcons.cached.
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Filled.Share", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidColor(Color2.black)
                        val path = PathBuilder()
                        // The whole icon is one closed outline made of three circles. The first
                        // has radius 3 about (18,5), via (21,5), (18,2) and (15,5). The second has
                        // radius 3 about (6,12), via (6,9), (3,12) and (6,15). The third has
                        // radius 2.92 about (18,19), via (18,21.92) and (20.92,19), ending at
                        // (18,16.08). Straight links join them: (16.04,16.85)–(8.91,12.7),
                        // (8.91,11.3)–(15.96,7.19), (15.09,5.7)–(8.04,9.81) and
                        // (8.04,14.19)–(15.16,18.35).
                        path.moveTo(18.0f, 16.08f)
                        path.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.lineTo(8.91f, 12.7f)
                        path.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.lineToRelative(7.05f, -4.11f)
                        path.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                        path.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.lineTo(8.04f, 9.81f)
                        // This is the only absolute curve in the outline; it ends at (6,9), the
                        // top of the left circle.
                        path.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        path.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.lineToRelative(7.12f, 4.16f)
                        path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        path.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                        icon = builder.build()
                        ShareIcons.cached = icon
                    }
                    Icon.show(icon, null, Modifier.size(16.dp), 0L, composer, 432, 8)
                    // The same leading space separates the label from the icon; this label is
                    // semi-bold rather than bold as in kind 6.
                    Text.show(
                        StringResources.localized(" \u0645\u0634\u0627\u0631\u0643\u0629 PDF", " Share PDF", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            8 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds the Filled.PictureAsPdf icon once and caches it
                    var icon = PdfIcon.cached
                    // Same build-once pattern, keyed on PdfIcon.cached; this icon holds seven
                    // subpaths in one path.
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Filled.PictureAsPdf", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidColor(Color2.black)
                        val path = PathBuilder()
                        // The outer subpath is a square x 6–22, y 2–18 with corners rounded to
                        // radius 2, traced from (20,2).
                        path.moveTo(20.0f, 2.0f)
                        path.lineTo(8.0f, 2.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 4.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        // The next three subpaths are glyph outlines spanning y 7–13, at x
                        // 7.5–11.5, 12.5–16.5 and 17.5–20.5. The first two have right sides
                        // rounded to radius 1.5; for example, the first curves from (10,7) to
                        // (11.5,8.5). The third uses only straight segments.
                        path.moveTo(11.5f, 9.5f)
                        path.curveToRelative(0.0f, 0.83f, -0.67f, 1.5f, -1.5f, 1.5f)
                        path.lineTo(9.0f, 11.0f)
                        path.verticalLineToRelative(2.0f)
                        path.lineTo(7.5f, 13.0f)
                        path.lineTo(7.5f, 7.0f)
                        path.lineTo(10.0f, 7.0f)
                        path.curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                        path.verticalLineToRelative(1.0f)
                        path.close()
                        path.moveTo(16.5f, 11.5f)
                        path.curveToRelative(0.0f, 0.83f, -0.67f, 1.5f, -1.5f, 1.5f)
                        path.horizontalLineToRelative(-2.5f)
                        path.lineTo(12.5f, 7.0f)
                        path.lineTo(15.0f, 7.0f)
                        path.curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                        path.verticalLineToRelative(3.0f)
                        path.close()
                        path.moveTo(20.5f, 8.5f)
                        path.lineTo(19.0f, 8.5f)
                        path.verticalLineToRelative(1.0f)
                        path.horizontalLineToRelative(1.5f)
                        path.lineTo(20.5f, 11.0f)
                        path.lineTo(19.0f, 11.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(-1.5f)
                        path.lineTo(17.5f, 7.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.verticalLineToRelative(1.5f)
                        path.close()
                        // This box, x 9–10, y 8.5–9.5, lies inside the rounded part of the first
                        // glyph outline.
                        path.moveTo(9.0f, 9.5f)
                        path.horizontalLineToRelative(1.0f)
                        path.verticalLineToRelative(-1.0f)
                        path.lineTo(9.0f, 8.5f)
                        path.verticalLineToRelative(1.0f)
                        path.close()
                        // This is an L-shaped band 2 units wide. It runs down the left side at x
                        // 2–4 from y 6 and along the bottom at y 20–22 to x 18, with a rounded
                        // corner at the lower left. It sits below and to the left of the square.
                        path.moveTo(4.0f, 6.0f)
                        path.lineTo(2.0f, 6.0f)
                        path.verticalLineToRelative(14.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(4.0f, 20.0f)
                        path.lineTo(4.0f, 6.0f)
                        path.close()
                        // This box, x 14–15, y 8.5–11.5, lies inside the second glyph outline.
                        path.moveTo(14.0f, 11.5f)
                        path.horizontalLineToRelative(1.0f)
                        path.verticalLineToRelative(-3.0f)
                        path.horizontalLineToRelative(-1.0f)
                        path.verticalLineToRelative(3.0f)
                        path.close()
                        // All seven subpaths share the single black fill.
                        ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                        icon = builder.build()
                        PdfIcon.cached = icon
                    }
                    Icon.show(icon, null, Modifier.size(16.dp), 0L, composer, 432, 8)
                    // Semi-bold, like kind 7, with the same leading space after the icon.
                    Text.show(
                        StringResources.localized(" \u062d\u0641\u0638 PDF", " Save PDF", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            9 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kinds 9 and 10 use the semi-bold weighted form without an icon, so they end
                    // with the weighted integers but have no Icon call before them.
                    Text.show(
                        StringResources.localized("\u062a\u0635\u062f\u064a\u0631 \u0644\u0639\u0631\u0636 \u0627\u0644\u0633\u0639\u0631", "Export Quotation", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            10 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0625\u0631\u0633\u0627\u0644 \u0644\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a", "Send to AI Assistant", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            11 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kinds 11 through 14 return to the plain 11 sp form used by kinds 1 to 5.
                    Text.show(
                        StringResources.localized("\u0646\u0633\u062e \u0627\u0644\u0645\u0644\u062e\u0635", "Copy Summary", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            12 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u062a\u0635\u062f\u064a\u0631 \u0627\u0644\u062a\u0648\u0635\u064a\u0629 CSV", "Export Rec CSV", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            13 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u062a\u0635\u062f\u064a\u0631 \u0627\u0644\u0643\u062a\u0627\u0644\u0648\u062c CSV", "Export Catalog CSV", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            14 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0645\u0634\u0627\u0631\u0643\u0629 \u0646\u0635\u064a\u0629", "Share Text", composer),
                        null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            15 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\uff0b \u062d\u0641\u0638 \u0627\u0644\u0633\u064a\u0646\u0627\u0631\u064a\u0648 \u0627\u0644\u062d\u0627\u0644\u064a", "\uff0b Save Scenario", composer),
                        null, 0L, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            16 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u062a\u0635\u062f\u064a\u0631 \u0627\u0644\u0645\u0642\u0627\u0631\u0646\u0629 CSV", "Export CSV", composer),
                        null, 0L, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            17 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0645\u0633\u062d \u0627\u0644\u0633\u062c\u0644", "Clear All", composer),
                        null, 0L, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062
                    )
                }
            }
            18 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kinds 18 to 21 are the only labels that set a text colour, passing
                    // Color2.white. This colour variant ends with the integers 3456, 0 and 131058
                    // and is otherwise the plain 11 sp form.
                    Text.show(
                        StringResources.localized("\u0627\u0644\u0645\u062f\u062e\u0644\u0627\u062a", "Inputs", composer),
                        null, Color2.white, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3456, 0, 131058
                    )
                }
            }
            19 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0627\u0644\u0646\u062a\u0627\u0626\u062c", "Results", composer),
                        null, Color2.white, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3456, 0, 131058
                    )
                }
            }
            20 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0625\u0646\u0641\u0631\u062a\u0631\u0627\u062a \u0628\u064a\u062f\u0641\u0648\u0631\u062f", "BEDFORD VFDs", composer),
                        null, Color2.white, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3456, 0, 131058
                    )
                }
            }
            21 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u0627\u0644\u0645\u062d\u0631\u0643\u0627\u062a \u0627\u0644\u063a\u0627\u0637\u0633\u0629", "Motors", composer),
                        null, Color2.white, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3456, 0, 131058
                    )
                }
            }
            22 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u2726 \u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a", "\u2726 AI Assistant", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text.show(
                        StringResources.localized("\u2699 \u0644\u0648\u062d\u0629 \u0627\u0644\u0645\u062f\u064a\u0631", "\u2699 Admin", composer),
                        null, 0L, TextUnits.sp(11), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 131030
                    )
                }
            }
        }
    }

    /**
     * Holds one shared instance per kind. An instance holds nothing but kind, so callers can pass
     * these same objects on every recomposition instead of allocating new ones. The field names
     * are the only link between a kind number and its use, so renumbering a branch needs the
     * matching field changed too.
     */
    companion object {
        /**
         * Kind 0 is the branch that delegates to PlaceholderItem and draws no label.
         */
        @JvmField val headerItem = ActionButtons(0)
        @JvmField val clear = ActionButtons(1)
        @JvmField val save = ActionButtons(2)
        @JvmField val load = ActionButtons(3)
        @JvmField val reset = ActionButtons(4)
        @JvmField val shareReport = ActionButtons(5)
        /**
         * Kinds 6 to 8 are the only ones that build and draw an icon.
         */
        @JvmField val printPdf = ActionButtons(6)
        @JvmField val sharePdf = ActionButtons(7)
        @JvmField val savePdf = ActionButtons(8)
        @JvmField val exportQuotation = ActionButtons(9)
        @JvmField val sendToAiAssistant = ActionButtons(10)
        @JvmField val copySummary = ActionButtons(11)
        @JvmField val exportRecommendationCsv = ActionButtons(12)
        @JvmField val exportCatalogCsv = ActionButtons(13)
        @JvmField val shareText = ActionButtons(14)
        @JvmField val saveScenario = ActionButtons(15)
        @JvmField val exportComparisonCsv = ActionButtons(16)
        @JvmField val clearAll = ActionButtons(17)
        /**
         * These four tab fields, kinds 18 to 21, are the white-text labels.
         */
        @JvmField val inputsTab = ActionButtons(18)
        @JvmField val resultsTab = ActionButtons(19)
        @JvmField val vfdsTab = ActionButtons(20)
        @JvmField val motorsTab = ActionButtons(21)
        @JvmField val aiAssistant = ActionButtons(22)
        /**
         * 23 has no branch of its own, so this instance is drawn by the else branch.
         */
        @JvmField val admin = ActionButtons(23)
    }
}
