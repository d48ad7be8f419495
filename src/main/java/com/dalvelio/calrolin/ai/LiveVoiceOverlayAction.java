package com.dalvelio.calrolin.ai;

/** Forwards the captured overlay arguments to the session start of the live voice overlay. */
public final class LiveVoiceOverlayAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final android.content.Context context;
    public final com.dalvelio.calrolin.ai.DalvelioLiveVoiceViewModel viewModel;
    public final java.lang.String eliteContextBlock;
    /**
     * eliteContextBlock and englishOnly are fixed at construction. A change made later needs a new
     * action.
     */
    public final boolean englishOnly;
    public final androidx.activity.compose.ManagedActivityResultLauncher micPermissionLauncher;

    public LiveVoiceOverlayAction(
            android.content.Context context,
            com.dalvelio.calrolin.ai.DalvelioLiveVoiceViewModel viewModel,
            java.lang.String eliteContextBlock,
            boolean englishOnly,
            androidx.activity.compose.ManagedActivityResultLauncher micPermissionLauncher) {
        super();
        this.context = context;
        this.viewModel = viewModel;
        this.eliteContextBlock = eliteContextBlock;
        this.englishOnly = englishOnly;
        this.micPermissionLauncher = micPermissionLauncher;
    }

    @java.lang.Override
    public Object invoke() {
        // startSession receives the five captured values in constructor order, including the
        // microphone permission launcher.
        com.dalvelio.calrolin.ai.DalvelioLiveVoiceOverlayKt.startSession(this.context, this.viewModel, this.eliteContextBlock, this.englishOnly, this.micPermissionLauncher);
        return kotlin.Unit.INSTANCE;
    }
}
