/*
 * An action that opens an update download for the activity and then clears a MutableState. Kind 0
 * opens the info's primary APK URL. Any other kind opens its fallback APK URL. In both branches
 * the state is set to null only after openUpdateDownload returns. If that call throws, the state
 * keeps its old value.
 */
package app.main;

import androidx.compose.runtime.MutableState;

import com.example.MainActivity;
import com.dalvelio.calrolin.update.DalvelioUpdateChecker;
import com.dalvelio.calrolin.update.DalvelioUpdateInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateDownloadAction implements Function0<Unit> {
    public final MainActivity activity;
    public final int kind;
    public final DalvelioUpdateInfo info;
    public final MutableState state;

    public UpdateDownloadAction(MainActivity mainActivity, DalvelioUpdateInfo dalvelioUpdateInfo, MutableState mutableState, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.info = dalvelioUpdateInfo;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // kind is fixed at construction, so one instance always opens the same URL.
        switch (this.kind) {
            case 0:
                DalvelioUpdateChecker.INSTANCE.openUpdateDownload(this.activity, this.info.getApkUrl());
                this.state.setValue(null);
                return Unit.INSTANCE;
            default:
                DalvelioUpdateChecker.INSTANCE.openUpdateDownload(this.activity, this.info.getFallbackApkUrl());
                this.state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
