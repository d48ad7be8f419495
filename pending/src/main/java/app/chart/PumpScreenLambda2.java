/*
 * Packs one of three composable calls into a single two-argument function, picked by id: 0 calls
 * AppHelpers.ExportModal, 1 calls OffsetFactory.SearchTextField, and any other id calls
 * OffsetFactory.ActionRow. Both constructors store four untyped arguments. invoke casts them back
 * to the types its branch needs and passes the changed flags, with the lowest bit set, through
 * P.d_2.W.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import app.screens.OffsetFactory;
import app.state.PumpScreenState;
import app.util.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PumpScreenLambda2 implements Function2 {
    public final int id;
    public final Object second;
    public final Object third;
    public final Object first;
    public final Object fourth;
    public final int $$changed;

    /**
     * Typed constructor for the ActionRow branch. It fixes id to 2 and stores the arguments so
     * that the default case of invoke reads them back in parameter order; for example, function0
     * is stored in first and passed as ActionRow's third argument.
     */
    public PumpScreenLambda2(PumpUiState pumpUiState, PumpSimulatorViewModel pumpSimulatorViewModel, Function0 function0, Function0 function02, int changed) {
        this.id = 2;
        this.second = pumpUiState;
        this.third = pumpSimulatorViewModel;
        this.first = function0;
        this.fourth = function02;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.id) {
            case 0:
                ((Integer) obj2).intValue();
                AppHelpers.ExportModal((PumpScreenState) this.first, (PumpUiState) this.second, (PumpSimulatorViewModel) this.third, (Function2) this.fourth, composer, P.d_2.W(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).getClass();
                OffsetFactory.SearchTextField((String) this.first, (String) this.second, (String) this.third, (Modifier) this.fourth, composer, P.d_2.W(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                OffsetFactory.ActionRow((PumpUiState) this.second, (PumpSimulatorViewModel) this.third, (Function0) this.first, (Function0) this.fourth, composer, P.d_2.W(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor. The Object fields must hold the types the chosen id casts to, such as
     * three Strings and a Modifier for id 1, or invoke fails with a ClassCastException.
     */
    public PumpScreenLambda2(Object first, Object second, Object third, Object fourth, int changed, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.$$changed = changed;
    }
}
