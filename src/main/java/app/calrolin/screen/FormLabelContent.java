/*
 * Draws one fixed form caption or icon, picked by kind, when a ComposableLambda calls it with a
 * Composer and a changed-flags number. Kinds 0, 1, 2 and the default branch show localized
 * captions through AppText.Text at size packIntAsFloat(11). Kind 3 shows a rounded auto-mirrored
 * back-arrow icon tinted Color2.secondary. Each shared instance is created once as a static field
 * and holds no other state.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import common.StringResources;
import graphics.Color2;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.rounded.ArrowBackKt;
import material.AppText;
import material.Icon2;
import app.util.ParcelComposeHelpers;

public final class FormLabelContent implements Function2 {
    public static final FormLabelContent wellPipeLengthLabel = new FormLabelContent(0);
    public static final FormLabelContent customerNameLabel = new FormLabelContent(1);
    public static final FormLabelContent projectLocationLabel = new FormLabelContent(2);
    public static final FormLabelContent backButton = new FormLabelContent(3);
    public static final FormLabelContent waterDepthLabel = new FormLabelContent(4);
    /**
     * Chooses the branch in invoke; the static instances use 0 to 4, and any value outside 0 to 3
     * renders the water depth caption.
     */
    public final int kind;

    public FormLabelContent(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Skips the body only when the low two bits of the flags equal 2 and the composer
                // is skipping. Flags of 2 give 2 & 3 = 2 and may skip, while flags of 3 give 3 and
                // always draw.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // StringResources.localize receives an Arabic and an English caption plus the
                    // composer, and returns the text that is shown.
                    AppText.Text(StringResources.localize("طول أنبوب البئر (متر)", "Well Pipe Length (m)", composer), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    AppText.Text(StringResources.localize("اسم العميل (للتقرير PDF)", "Customer Name (PDF Report)", composer2), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 131062);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    AppText.Text(StringResources.localize("موقع المشروع / البئر", "Project / Well Location", composer3), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 3072, 0, 131062);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // The content description is a fixed Arabic string and is not passed through
                    // localize like the captions.
                    Icon2.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE), "العودة", null, Color2.secondary, composer4, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            // Reached for kind 4, the waterDepthLabel instance, and for any kind the other cases
            // do not list.
            default: {
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    AppText.Text(StringResources.localize("عمق الماء (متر)", "Water Depth (m)", composer5), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 3072, 0, 131062);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
