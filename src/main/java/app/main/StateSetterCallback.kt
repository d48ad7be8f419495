/*
 * Sets the shared state from a callback argument, with the expected type chosen by kind. Kind 0
 * instead acts as a DisposableEffect body that manages an auth listener.
 */
package app.main

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.calrolin.screen.FieldGuidanceInfo
import com.google.firebase.auth.FirebaseAuth

/**
 * Sets [state] to the callback argument.
 * [kind] 0: DisposableEffect body — registers an [DalvelioFirebaseAuthListener] and removes it on dispose; else pass-through for typed callbacks.
 */
class StateSetterCallback(
    private val state: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // The listener is added inside runCatching, so a Firebase failure is swallowed and
                // the effect still registers its dispose step.
                val scope = value as DisposableEffectScope
                val listener = DalvelioFirebaseAuthListener(state)
                runCatching {
                    FirebaseAuth.getInstance().addAuthStateListener(listener)
                }
                // This returns onDispose's result, which the effect needs as its return value.
                scope.onDispose {
                    runCatching {
                        FirebaseAuth.getInstance().removeAuthStateListener(listener)
                    }
                }
            }

            // Kinds 1 and 2 both expect a String. An argument of another type makes the cast throw
            // ClassCastException.
            1, 2 -> {
                state.value = value as String
                Unit
            }

            3 -> {
                state.value = value as Boolean
                Unit
            }

            else -> {
                state.value = value as FieldGuidanceInfo
                Unit
            }
        }
    }
}
