/*
 * Sets the authentication-required flag of a notification action builder to false.
 */
package notification;

import android.app.Notification;

public abstract class AuthenticationHelper {
    public static void disableAuthenticationRequired(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
