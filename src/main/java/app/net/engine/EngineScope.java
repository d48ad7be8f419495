/*
 * Coroutine scope that can be closed and reports a set of supported features.
 */
package app.net.engine;

import java.io.Closeable;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

public interface EngineScope extends CoroutineScope, Closeable {
    Set supportedFeatures();
}
