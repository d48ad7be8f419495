/*
 * Zero-argument callback with three Object slots and one mutable state, routed by kind to a
 * drawer-state handler, a language selector, a provider-mode selector or the API-key dialog's
 * confirm handler. The first two constructors fix kind to 0 and 1 and place their typed arguments
 * into the slots. The third leaves kind to the caller, so it is the only way to reach kinds 2 and
 * 3. invoke casts each slot back to the type its branch needs, so slot contents and kind must
 * agree.
 */
package com.dalvelio.calrolin.ai;

/**
 * Screen action chosen by {@code kind}; the meaning of the captured
 * values depends on the constructor that set them.
 */
public final class AssistantScreenLaunchAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final java.lang.Object primary;
    public final java.lang.Object secondary;
    public final java.lang.Object tertiary;
    public final androidx.compose.runtime.MutableState state;

    /**
     * Kind 0 layout: scope goes to primary, the messages state to state, the API state to
     * secondary and the drawer state to tertiary, matching the casts in case 0.
     */
    public AssistantScreenLaunchAction(
            kotlinx.coroutines.CoroutineScope $scope,
            androidx.compose.runtime.MutableState $messages$delegate,
            androidx.compose.runtime.MutableState $api,
            androidx.compose.material3.DrawerState $drawerState) {
        super();
        this.kind = 0;
        this.primary = $scope;
        this.state = $messages$delegate;
        this.secondary = $api;
        this.tertiary = $drawerState;
    }

    /**
     * Kind 1 layout: language, preferences and app language fill primary, secondary and tertiary
     * in that order.
     */
    public AssistantScreenLaunchAction(
            com.dalvelio.calrolin.ai.DalvelioAssistantLanguage language,
            android.content.SharedPreferences preferences,
            com.syromex.calrolin.ui.theme.AppLanguage appLanguage,
            androidx.compose.runtime.MutableState state) {
        super();
        this.kind = 1;
        this.primary = language;
        this.secondary = preferences;
        this.tertiary = appLanguage;
        this.state = state;
    }

    /**
     * Parameter order differs from slot order: the second argument goes to tertiary and the last
     * MutableState to secondary. For kind 2, primary must be a provider mode and tertiary
     * SharedPreferences. For the default branch, primary and tertiary must both be one-argument
     * functions.
     */
    public AssistantScreenLaunchAction(
            java.lang.Object primary,
            java.lang.Object tertiary,
            androidx.compose.runtime.MutableState state,
            androidx.compose.runtime.MutableState secondary,
            int kind) {
        super();
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.state = state;
        this.secondary = secondary;
    }

    @java.lang.Override
    public Object invoke() {
        // Any kind other than 0, 1 or 2 reaches the confirm handler.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1.onDrawerStateAction((kotlinx.coroutines.CoroutineScope) this.primary, this.state, (androidx.compose.runtime.MutableState) this.secondary, (androidx.compose.material3.DrawerState) this.tertiary);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1$1$3.selectLanguage((com.dalvelio.calrolin.ai.DalvelioAssistantLanguage) this.primary, (android.content.SharedPreferences) this.secondary, (com.syromex.calrolin.ui.theme.AppLanguage) this.tertiary, this.state);
            case 2:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1$1$1$3$4.selectProviderMode((com.dalvelio.calrolin.ai.DalvelioAiProviderMode) this.primary, (android.content.SharedPreferences) this.tertiary, this.state, (androidx.compose.runtime.MutableState) this.secondary);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.onConfirm((kotlin.jvm.functions.Function1) this.primary, (kotlin.jvm.functions.Function1) this.tertiary, this.state, (androidx.compose.runtime.MutableState) this.secondary);
        }
    }
}
