package com.dalvelio.calrolin.ai;

/** Two-argument function over an index and a chat message. */
public final class ChatMessageReducer
    implements kotlin.jvm.functions.Function2<java.lang.Object, java.lang.Object, java.lang.Object> {

    /**
     * acc must be an Integer index and message an DalvelioChatMessage, or the casts throw.
     */
    @java.lang.Override
    public Object invoke(Object acc, Object message) {
        return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.mapIndexedMessage((java.lang.Integer) acc, (com.dalvelio.calrolin.ai.DalvelioChatMessage) message);
    }
}
