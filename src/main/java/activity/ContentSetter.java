/*
 * Installs Compose content as an activity's content view. If the first child of the content frame
 * is already a ComposeView, that view is reused and only its content is replaced. Otherwise a new
 * ComposeView is created. The decor view then gets the activity as lifecycle, view-model-store and
 * saved-state owner wherever none is set yet. Only after that is the view attached.
 */
package activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class ContentSetter {
    /**
     * -2 is WRAP_CONTENT, applied to both width and height.
     */
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(ComponentActivity activity, Function2<Composer, Integer, Unit> composableLambda) {
        View decorView = activity.getWindow().getDecorView();
        // getChildAt returns null for an empty frame. The instanceof test then fails and a new
        // view is created.
        View childAt = ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composableLambda);
            return;
        }
        ComposeView newView = new ComposeView(activity);
        newView.setParentCompositionContext(null);
        newView.setContent(composableLambda);
        View decorView2 = activity.getWindow().getDecorView();
        // Registers the activity as owner on the decor view where none is set yet.
        if (ViewTreeLifecycleOwner.get(decorView2) == null) {
            ViewTreeLifecycleOwner.set(decorView2, activity);
        }
        if (ViewTreeViewModelStoreOwner.get(decorView2) == null) {
            // These two owners are written as view tags keyed by fixed resource ids, not through
            // the setter used for the lifecycle owner.
            decorView2.setTag(2131361994, activity);
        }
        if (ViewTreeSavedStateRegistryOwner.get(decorView2) == null) {
            decorView2.setTag(2131361993, activity);
        }
        // The owners are set before setContentView so the new view can find them when it attaches
        // to the window.
        activity.setContentView(newView, LAYOUT_PARAMS);
    }
}
