package activity;

import B0.z0_2;

import W1.OffsetFactory;

import X.a_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;

import b.n_2;

public abstract class ContentSetter {
    /**
     * Both -2 values mean WRAP_CONTENT.
     */
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    /**
     * Reuses a compose view already at the root of the content frame and only replaces its
     * content.
     */
    public static void setComposeContent(n_2 activity, a_2 composableLambda) {
        View decorView = activity.getWindow().getDecorView();
        // Only the first child of the content frame is checked.
        View childAt = ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
        z0_2 existingView = childAt instanceof z0_2 ? (z0_2) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composableLambda);
            return;
        }
        // A new view is made only when none exists, and it then becomes the activity's content
        // view.
        z0_2 newView = new z0_2(activity);
        newView.setParentCompositionContext(null);
        newView.setContent(composableLambda);
        View decorView2 = activity.getWindow().getDecorView();
        // Registers the activity as owner on the decor view where none is set yet.
        if (N_2.e(decorView2) == null) {
            N_2.i(decorView2, activity);
        }
        if (N_2.f(decorView2) == null) {
            decorView2.setTag(2131361994, activity);
        }
        if (OffsetFactory.P(decorView2) == null) {
            decorView2.setTag(2131361993, activity);
        }
        activity.setContentView(newView, LAYOUT_PARAMS);
    }
}
