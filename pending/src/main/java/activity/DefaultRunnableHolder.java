/*
 * Holds one shared JsEvaluateRunnable, built once when the class loads from ComposerEmpty.f and
 * b_2.c.
 */
package activity;

import P.ComposerEmpty;
import P.JsEvaluateRunnable;

import c.b_2;

public abstract class DefaultRunnableHolder {
    public static final JsEvaluateRunnable RUNNABLE = new JsEvaluateRunnable(ComposerEmpty.f, b_2.c);
}
