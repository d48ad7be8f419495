/*
 * Builds a notification action from a label string and a PendingIntent, using a fixed resource
 * icon. If the icon's stored type is -1, the constructor asks the wrapped platform icon for its
 * type. It calls the platform directly at SDK 28 and above, and uses reflection on getType below
 * that. Only a type of 2 fills iconResId from the icon; any other type leaves it at 0. The label
 * is passed through g_2.a before it is stored.
 */
package notification;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import c1.g_2;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
    public boolean isDefault;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence label;
    public final PendingIntent pendingIntent;
    public final Bundle extras = new Bundle();
    /**
     * Fixed at true; nothing here changes it.
     */
    public final boolean isAuthRequired = true;

    public NotificationAction(String str, PendingIntent pendingIntent) {
        IconCompat iconCompat = IconCompat.a(2131230815);
        this.isDefault = true;
        this.icon = iconCompat;
        int iconType = iconCompat.a;
        // An unknown type is looked up from the wrapped icon.
        if (iconType == -1) {
            // Api28Helper.getIconType is reached only inside this branch, so it runs only where
            // SDK_INT is at least 28.
            if (Build.VERSION.SDK_INT >= 28) {
                iconType = Api28Helper.getIconType(iconCompat.b);
            } else {
                try {
                    Object obj = iconCompat.b;
                    // On lower levels getType is called by reflection. Any of the three caught
                    // failures logs the error and leaves iconType at -1, which skips the resource
                    // id step below.
                    iconType = ((Integer) obj.getClass().getMethod("getType", null).invoke(obj, null)).intValue();
                } catch (IllegalAccessException e) {
                    Log.e("IconCompat", "Unable to get icon type " + iconCompat.b, e);
                    iconType = -1;
                } catch (InvocationTargetException e) {
                    Log.e("IconCompat", "Unable to get icon type " + iconCompat.b, e);
                    iconType = -1;
                } catch (NoSuchMethodException e) {
                    Log.e("IconCompat", "Unable to get icon type " + iconCompat.b, e);
                    iconType = -1;
                }
            }
        }
        if (iconType == 2) {
            this.iconResId = iconCompat.b();
        }
        this.label = g_2.a(str);
        this.pendingIntent = pendingIntent;
        this.isDefault = true;
    }
}
