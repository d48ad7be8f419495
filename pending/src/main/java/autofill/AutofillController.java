/*
 * Links a C_2 view to the system AutofillManager and a callback. The constructor looks up the
 * manager from the view's context and then passes the view to ComposableLambdaFactory.n.
 */
package autofill;

import B0.C_2;

import K0.ComposableLambdaFactory;

import android.view.autofill.AutofillManager;

import c0.b_2;
import c0.f_2;

public final class AutofillController implements b_2 {
    public final AutofillManager autofillManager;
    public final f_2 callback;
    public final C_2 view;

    public AutofillController(C_2 view, f_2 callback) {
        this.view = view;
        this.callback = callback;
        Object systemService = view.getContext().getSystemService(AutofillManager.class);
        // getSystemService returns null when no such service exists. Failing here keeps
        // autofillManager non-null for the object's whole life.
        if (systemService == null) {
            throw new IllegalStateException("Autofill service could not be located.");
        }
        AutofillManager autofillManager = (AutofillManager) systemService;
        this.autofillManager = autofillManager;
        ComposableLambdaFactory.n(view);
    }
}
