/*
 * The helpers are shared with the tests. launch writes the token and then builds and sets up
 * MainActivity, await pumps the main looper in 25 ms steps, and row finds numbered task views by
 * resource name. The start test points ApiConstants.BASE_URL at a server on a free port and waits
 * until a request has arrived and row 1 has left "wait...". It then prints the six rows and any
 * toast or dialog.
 */
package com.pelvevex.coachh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.pelvevex.coachh.activitys.MainActivity;
import com.pelvevex.coachh.utils.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import taskserver.TaskServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (see README): starts the stand-in task server,
 * saves a token where mApp.getToken() reads it (the app has no login screen), launches MainActivity
 * and prints what the task screen shows. The tests launch the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which only url() reports, so BASE_URL must be
        // set after construction and before the launch.
        TaskServer server = new TaskServer(0);
        ApiConstants.BASE_URL = server.url();
        Activity activity = launch(System.getProperty("token", "demo-token"));
        await(() -> server.requests.get() > 0 && !row(activity, "taskstatus_task", 1).getText().toString().equals("wait..."));
        for (int i = 1; i <= 6; i++) {
            System.out.println("Task " + i + ": " + row(activity, "tcChallange", i).getText() + " - " + row(activity, "taskstatus_task", i).getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        }
        server.stop();
    }

    public static MainActivity launch(String token) {
        saveToken(token);
        // setup() runs create, start, resume and visible, so the fragment is attached and its
        // request can already be under way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void saveToken(String token) {
        // commit() writes synchronously, and the file name "coachh" and the key "token" must match
        // what mApp.getToken() reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("coachh", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    /** Lets the server answer and Retrofit's callback run on the main looper, until done holds or 5 s pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, which is 5 s; on timeout it returns silently, and the
        // caller's asserts report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The TextView of a task row, by its id's name without the row number, e.g. "tcChallange". */
    public static TextView row(Activity activity, String name, int row) {
        return activity.findViewById(activity.getResources().getIdentifier(name + row, "id", activity.getPackageName()));
    }
}
