/*
 * Does one of three jobs, chosen by kind. Kinds 0 and 1 add one lazy-list row per element of items
 * to the LazyListScope argument, building the key, content type and row content from items, label,
 * palette and viewModel; they differ only in the numbers passed to those helpers. Any other kind
 * reads from the channel held in label into the ByteBuffer argument and stores the byte count in
 * the IntRef held in items. The fields are untyped, so each branch casts them, and a field of the
 * wrong type fails with ClassCastException when invoke runs.
 */
package app.chart

import androidx.compose.foundation.lazy.LazyListScope
import channels.ByteChannelSource
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette
import composable.ComposableLambda
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import jobs.JobLookup
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import requests.Request
import timeouts.TimeoutMapper

class CompositeLambda(
    val items: Any?,
    val label: Any?,
    val palette: Any?,
    val viewModel: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = arg as LazyListScope
                val keySelector = com.google.firebase.ai.type.b_2(13)
                val list = items as List<*>
                val size = list.size
                val key = IndexedKey(1, keySelector, list)
                val contentType = IndexedContentType(7, list)
                val fePalette = palette as FePalette
                val pumpViewModel = viewModel as PumpSimulatorViewModel
                val title = label as String
                val rowContent = ItemRowContent(list, title, fePalette, pumpViewModel, 1)
                // Adds exactly list.size rows, so an empty list adds none, and each row reads its
                // element from the same list the key and content type use.
                scope.items(size, key, contentType, ComposableLambda(-632812321, rowContent, true))
                Unit
            }
            1 -> {
                val scope = arg as LazyListScope
                val keySelector = com.google.firebase.ai.type.b_2(14)
                val list = items as List<*>
                val size = list.size
                val key = IndexedKey(0, keySelector, list)
                val contentType = IndexedContentType(6, list)
                val fePalette = palette as FePalette
                val pumpViewModel = viewModel as PumpSimulatorViewModel
                val title = label as String
                val rowContent = ItemRowContent(list, title, fePalette, pumpViewModel, 0)
                scope.items(size, key, contentType, ComposableLambda(-632812321, rowContent, true))
                Unit
            }
            else -> {
                val channel = label as ByteChannelSource
                val coroutineContext = viewModel as CoroutineContext
                val buffer = arg as ByteBuffer
                // Declared outside the try so it is definitely assigned after it; the catch always
                // throws, so a failed read never writes the IntRef, which keeps its old value.
                val count: Int
                try {
                    count = channel.read(buffer)
                } catch (cause: Throwable) {
                    // A cancellation of the job takes the place of the read error.
                    var error = cause
                    // runCatching turns any failure of the job lookup into null, so the read error
                    // is kept in that case.
                    val cancellation: Throwable? =
                        runCatching { JobLookup.jobOf(coroutineContext).getCancellationException() }.getOrNull()
                    if (cancellation != null) {
                        error = cancellation
                    }
                    // A socket timeout, whether it came from the read or from the cancellation, is
                    // passed to TimeoutMapper with the Request held in palette before it is
                    // thrown; any other error is thrown unchanged.
                    throw if (error is SocketTimeoutException) {
                        TimeoutMapper.timeout(palette as Request, error)
                    } else {
                        error
                    }
                }
                (items as Ref.IntRef).element = count
                Unit
            }
        }
    }
}
