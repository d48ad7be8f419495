/*
 * One Flow type whose collect behaviour is chosen by kind, with upstream and transform cast to a
 * different type for each kind. Kind 0 forwards a generated stream through a proxy collector bound
 * to a DefaultGenerativeModel. Kind 1 runs a start action and then collects the transform flow
 * into the same collector. Any other kind collects a nested ModalFlow through a proxy built from a
 * lambda factory. A kind paired with mismatched arguments fails with ClassCastException only when
 * collected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ai.ondevice

import collectors.ProxyCollector
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import lambdas.ComposableLambdaFactory
import kotlin.coroutines.coroutineContext

internal class ModalFlow(
    private val kind: Int,
    private val upstream: Any,
    private val transform: Any,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        when (kind) {
            0 -> {
                val src = upstream as Flow<Any?>
                val generativeModel = transform as DefaultGenerativeModel
                src.collect(ProxyCollector(4, collector, generativeModel))
            }

            1 -> {
                // Runs the start action through a safe collector, then hands over to the upstream flow
                val scope = SafeCollector(collector, coroutineContext)
                try {
                    (upstream as suspend (SafeCollector<Any>) -> Unit)(scope)
                } finally {
                    // Runs in finally so the safe collector is released even if the start action
                    // throws, in which case pending is never collected.
                    scope.releaseIntercepted()
                }
                val pending = transform as Flow<Any>
                pending.collect(collector)
            }

            else -> {
                val other = upstream as ModalFlow
                val bridge = ProxyCollector(6, transform as ComposableLambdaFactory, collector)
                try {
                    other.collect(bridge)
                } catch (c: AbortFlowException) {
                    // Only an abort raised by this collector ends the collection quietly
                    if (c.owner !== bridge) {
                        throw c
                    }
                    // Even after its own abort, the collection still throws here if the coroutine
                    // was cancelled meanwhile.
                    coroutineContext.ensureActive()
                }
            }
        }
    }
}
