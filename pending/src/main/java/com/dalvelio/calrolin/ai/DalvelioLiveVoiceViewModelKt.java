package com.dalvelio.calrolin.ai;

public final class DalvelioLiveVoiceViewModelKt {
    
    private static final java.lang.String TAG = "DalvelioLiveVoiceVM";
    
    public static final java.lang.String DALVELIO_LIVE_MODEL_NAME = "gemini-3.8-live";
    
    // Audio sample rates in Hz for microphone input and playback output.
    private static final int INPUT_SAMPLE_RATE = 16000;
    
    /**
     * This differs from the input rate, so swapping the two plays audio at the wrong speed.
     */
    private static final int OUTPUT_SAMPLE_RATE = 24000;
}
