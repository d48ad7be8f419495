/*
 * Holds every argument of a call to either OffsetFactory.ResultsContent or
 * OffsetFactory.BrandContent, so the composition can repeat that call with a new Composer. Kind 0
 * selects ResultsContent, casting subject to SimulationResult and handler to
 * PumpSimulatorViewModel. Any other kind selects BrandContent, casting subject to Brand and
 * handler to Function1. The second argument of invoke is ignored, and Unit is always returned.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import theme.Brand;
import components.OffsetFactory;
import app.pump.SimulationResult;

public final class ScreenContent implements Function2 {
    /**
     * Read only to pick the target; it must agree with the types stored in subject and handler, or
     * invoke throws ClassCastException.
     */
    public final int kind;
    public final PumpUiState uiState;
    /**
     * Typed Object because it carries a SimulationResult for kind 0 and a Brand otherwise.
     */
    public final Object subject;
    /**
     * Typed Object because it carries a PumpSimulatorViewModel for kind 0 and a Function1
     * otherwise.
     */
    public final Object handler;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function0 sixthAction;
    public final Function0 seventhAction;
    public final Function0 eighthAction;
    public final Function0 ninthAction;
    /**
     * invoke sets its lowest bit before the update; the stored value itself is never changed.
     */
    public final int changed;
    public final int defaults;

    /**
     * kind comes last here though it is stored first; the nine actions keep their argument order
     * in the fields.
     */
    public ScreenContent(PumpUiState pumpUiState, Object obj, Object obj2, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function0 function09, int changed, int defaults, int kind) {
        this.kind = kind;
        this.uiState = pumpUiState;
        this.subject = obj;
        this.handler = obj2;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthAction = function04;
        this.fifthAction = function05;
        this.sixthAction = function06;
        this.seventhAction = function07;
        this.eighthAction = function08;
        this.ninthAction = function09;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0: {
                // Neither content has default parameters, so `defaults` is the second changed word
                // (the last two parameters) and goes through updateChangedFlags like the first.
                // The nine actions are passed on in their declared order.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.defaults);
                Function0 eighth = this.eighthAction;
                Function0 ninth = this.ninthAction;
                OffsetFactory.ResultsContent(this.uiState, (SimulationResult) this.subject, (PumpSimulatorViewModel) this.handler, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction, this.seventhAction, eighth, ninth, composer, changedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
            // Takes any kind other than 0; its flag handling matches case 0, and both branches
            // pass the eighth and ninth actions through locals holding the field values.
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.defaults);
                Function0 eighth = this.eighthAction;
                Function0 ninth = this.ninthAction;
                OffsetFactory.BrandContent(this.uiState, (Brand) this.subject, (Function1) this.handler, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction, this.seventhAction, eighth, ninth, composer, changedFlags, defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
