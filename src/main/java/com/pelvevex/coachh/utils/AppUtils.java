/*
 * Static helpers for the screens: a network check, a toast wrapper that maps milliseconds onto
 * Android's two toast lengths, and an OK-only dialog for an ended session.
 */
package com.pelvevex.coachh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class AppUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, as in the offline test, so
        // that case counts as not connected.
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, 2000, Gravity.NO_GRAVITY);
    }

    /** duration is in milliseconds: above 2000 the toast stays long. NO_GRAVITY keeps its usual place. */
    public static void showToast(Context context, String message, int duration, int gravity) {
        // Toast takes only LENGTH_SHORT or LENGTH_LONG: the 2000 that the two-argument overload
        // passes stays short, while 3500 would be long.
        Toast toast = Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /** Tells the user that the session is over; OK dismisses it. */
    public static class SessionDialog extends AlertDialog {

        public SessionDialog(Context context, String message) {
            super(context);
            setMessage(message);
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dismiss());
        }
    }
}
