/*
 * One-argument function holding only its kind. It passes its argument to a fixed static helper and
 * returns the result. By kind, it converts a conversation, a media attachment, a voice option, a
 * regex match, a Double, an inverter model, a chat message or a knowledge-base section, or it
 * configures a generation-config or content builder.
 */
package com.dalvelio.calrolin.ai;

/** One-argument mapping function, chosen by {@code kind}. */
public final class AssistantValueMapper
    implements kotlin.jvm.functions.Function1<java.lang.Object, java.lang.Object> {

    public final int kind;

    public AssistantValueMapper(int kind) {
        super();
        this.kind = kind;
    }

    @java.lang.Override
    public Object invoke(Object it) {
        // Kinds 1 and 2 both take a media attachment but run different helpers. Kind 10, or any
        // unlisted value, reaches the content-builder helper.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1.mapConversation((com.dalvelio.calrolin.ai.DalvelioConversation) it);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.mapAttachment((com.dalvelio.calrolin.ai.DalvelioMediaAttachment) it);
            case 2:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiService$sendMessageStreaming$2.convertAttachment((com.dalvelio.calrolin.ai.DalvelioMediaAttachment) it);
            case 3:
                return (Object) com.dalvelio.calrolin.ai.DalvelioLiveVoiceOverlayKt$DalvelioLiveVoiceOverlay$2$3$2.mapVoiceOption((com.dalvelio.calrolin.ai.DalvelioLiveVoiceOption) it);
            case 4:
                return (Object) com.dalvelio.calrolin.ai.BedfordKnowledgeBase.mapMatch((kotlin.text.MatchResult) it);
            case 5:
                return (Object) com.dalvelio.calrolin.ai.BedfordKnowledgeBase.mapNumber((java.lang.Double) it);
            case 6:
                return (Object) com.dalvelio.calrolin.ai.BedfordKnowledgeBase.mapInverterModel((com.syromex.calrolin.data.BedfordInverterModel) it);
            case 7:
                return (Object) com.dalvelio.calrolin.ai.BedfordKnowledgeBase.mapMessage((com.dalvelio.calrolin.ai.DalvelioChatMessage) it);
            case 8:
                return (Object) com.dalvelio.calrolin.ai.BedfordKnowledgeBase.mapSection((com.dalvelio.calrolin.ai.BedfordKnowledgeBase.KbSection) it);
            case 9:
                // Kind 9 and the default receive Firebase AI builder objects; passing any other
                // type fails the cast with ClassCastException.
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiService.configureGeneration((com.google.firebase.ai.type.GenerationConfig.Builder) it);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiService.configureContent((com.google.firebase.ai.type.Content.Builder) it);
        }
    }
}
