/*
 * Collects the primary model's stream into the caller's collector and, on an eligible failure,
 * replays the same contents on the fallback model into that same collector. The completion flag is
 * handed to the proxy collector through CompletionFlagSetter; once it is true, any error is
 * rethrown instead of falling back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ai.ondevice

import android.util.Log
import collectors.ProxyCollector
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.FirebaseAIException
import errors.FallbackAIException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import models.FallbackGenerativeModel
import kotlin.jvm.internal.Ref

internal class FallbackStreamCollector(
    private val model: FallbackGenerativeModel,
    private val contents: List<Content>,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val completedRef = Ref.BooleanRef()
        val stream = (model.primary as ModelSource).generateContent(contents)
        val onItem = CompletionFlagSetter(completedRef)
        try {
            // A collector that already failed rethrows its failure before collecting
            if (collector is ThrowingCollector) {
                // This throw is inside the try, so a stored FirebaseAIException can reach the
                // fallback branch; the check before collecting the fallback stream rethrows it
                // there.
                throw collector.e
            }
            stream.collect(ProxyCollector(collector, onItem))
        } catch (e: Exception) {
            // Fallback needs all three: the flag still false, fallbackOnError enabled, and a
            // FirebaseAIException or FallbackAIException. An IllegalStateException or a
            // cancellation from the primary is rethrown unchanged.
            if (completedRef.element ||
                !model.fallbackOnError ||
                (e !is FirebaseAIException && e !is FallbackAIException)
            ) {
                throw e
            }
            val primaryName = (model.primary as ModelSource).javaClass.simpleName
            val fallback = model.fallback as ModelSource
            Log.w(
                "M",
                "Error running `generateContentStream` on `" +
                    primaryName +
                    "`. Falling back to `" +
                    fallback.javaClass.simpleName +
                    "`",
                e,
            )
            // The fallback gets the identical contents list, and its own failures propagate with
            // no further retry.
            val fallbackStream = fallback.generateContent(contents)
            if (collector is ThrowingCollector) {
                throw collector.e
            }
            fallbackStream.collect(collector)
        }
    }
}
