/*
 * Click handler with two modes, fixed by which constructor runs. Kind 0 marks two boolean states
 * true and reports a FieldGuidanceInfo. Kind 1 either hands off a simulation result or copies a
 * summary string.
 */
package app.calrolin.screen;

import androidx.compose.runtime.MutableState;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SummaryCopyAction
implements Function0 {
    /**
     * Holds a FieldGuidanceInfo for kind 0 and a Function0 for kind 1.
     */
    public final Object onCopy;
    public final Function1 onCopied;
    /**
     * A Boolean state in kind 0; in kind 1 it must hold a PumpUiState, since it is read and cast.
     */
    public final MutableState copiedState;
    /**
     * Holds the shown MutableState for kind 0 and the view model for kind 1.
     */
    public final Object viewModel;
    public final int kind;

    public SummaryCopyAction(Function1 onCopied, FieldGuidanceInfo fieldGuidanceInfo, MutableState copiedState, MutableState shownState) {
        this.kind = 0;
        this.onCopied = onCopied;
        this.onCopy = fieldGuidanceInfo;
        this.copiedState = copiedState;
        this.viewModel = shownState;
    }

    public SummaryCopyAction(Function0 onCopy, Function1 onCopied, PumpSimulatorViewModel viewModel, MutableState copiedState) {
        this.kind = 1;
        this.onCopy = onCopy;
        this.onCopied = onCopied;
        this.viewModel = viewModel;
        this.copiedState = copiedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Boolean shown = Boolean.TRUE;
                // Both states go true before the optional callback, which may therefore see them
                // already set.
                this.copiedState.setValue(shown);
                ((MutableState)this.viewModel).setValue(shown);
                Function1 callback = this.onCopied;
                if (callback != null) {
                    callback.invoke((FieldGuidanceInfo)this.onCopy);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function0 onCopy = (Function0)this.onCopy;
                // Both conditions are needed: a null onCopy or a null simulation result both take
                // the summary path.
                if (onCopy != null && ((PumpUiState)this.copiedState.getValue()).getSimulationResult() != null) {
                    onCopy.invoke();
                } else {
                    // Without a result to hand over, copy the text summary instead
                    String summary = ((PumpSimulatorViewModel)this.viewModel).buildSummaryCopyText();
                    this.onCopied.invoke(summary);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
