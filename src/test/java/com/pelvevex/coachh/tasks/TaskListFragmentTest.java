/*
 * Drives TaskListFragment end to end against a fresh TaskServer for each test, launching through
 * Start's helpers and pumping the main looper for the reply. The token picks the answer:
 * demo-token gives six tasks, expired-token gives session_expired, null gives no token, and the
 * other two give fewer than six tasks. The asserts cover row text and colors, what a tap saves and
 * starts, and which toast or dialog appears.
 */
package com.pelvevex.coachh.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelvevex.coachh.R;
import com.pelvevex.coachh.activitys.MainActivity;
import com.pelvevex.coachh.utils.ApiConstants;
import com.pelvevex.coachh.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import taskserver.TaskServer;

import static com.pelvevex.coachh.Start.await;
import static com.pelvevex.coachh.Start.launch;
import static com.pelvevex.coachh.Start.row;
import static com.pelvevex.coachh.Start.saveToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {
    /**
     * Task names in row order for demo-token; row i shows NAMES[i - 1].
     */
    private static final String[] NAMES = {"Install Step Counter", "Click Daily Tip", "Install Water Reminder",
            "Click Sleep Story", "Install Meal Planner", "Click Morning Stretch"};

    private TaskServer server;

    @Before
    public void startServer() throws Exception {
        server = new TaskServer(0);
        // Set before each launch so the app's next ApiClient call reaches this test's server.
        ApiConstants.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity launchFilled(String token) throws InterruptedException {
        MainActivity activity = launch(token);
        await(() -> !row(activity, "taskstatus_task", 1).getText().toString().equals("wait..."));
        return activity;
    }

    @Test
    public void knownTokenShowsNamesAndOnlyCompleteOneAsSuccess() throws Exception {
        MainActivity activity = launchFilled("demo-token");

        for (int i = 1; i <= 6; i++) {
            assertEquals(NAMES[i - 1], row(activity, "tcChallange", i).getText().toString());
        }
        // isComplete "1", "0", "0", "1", "0", "true"
        for (int i : new int[]{1, 4}) {
            // Only "1" counts as complete: row 6's "true" stays Pending. Completed rows take the
            // green #27681e, and pending rows stay white.
            assertEquals("Success", row(activity, "taskstatus_task", i).getText().toString());
            assertEquals(Color.parseColor("#27681e"), row(activity, "taskstatus_task", i).getCurrentTextColor());
        }
        for (int i : new int[]{2, 3, 5, 6}) {
            assertEquals("Pending", row(activity, "taskstatus_task", i).getText().toString());
            assertEquals(Color.WHITE, row(activity, "taskstatus_task", i).getCurrentTextColor());
        }
    }

    @Test
    public void tapOnPendingTaskSavesItAndStartsMainActivity() throws Exception {
        MainActivity activity = launchFilled("demo-token");
        SharedPreferences preferences = activity.getSharedPreferences("coachh", Context.MODE_PRIVATE);
        // The pending rows under demo-token. Each id is its row number as a string, and each type
        // matches the lower-cased first word of its name.
        int[] rows = {R.id.ivTask2, R.id.ivTask3, R.id.ivTask5, R.id.ivTask6};
        String[] ids = {"2", "3", "5", "6"};
        String[] types = {"click", "install", "install", "click"};

        for (int i = 0; i < rows.length; i++) {
            // Robolectric records the started intent without launching it, so the same activity
            // and rows serve the next tap.
            activity.findViewById(rows[i]).performClick();

            assertEquals(NAMES[Integer.parseInt(ids[i]) - 1], preferences.getString("task_name", null));
            assertEquals(ids[i], preferences.getString("task_id", null));
            assertEquals(types[i], preferences.getString("task_type", null));
            // The default 0 would show that setCurrentTab was never called.
            assertEquals(2, preferences.getInt("current_tab", 0));
            ShadowActivity shadow = shadowOf(activity);
            // getNextStartedActivity removes one intent per call, so each round sees only its own
            // tap's intent.
            Intent started = shadow.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
            assertEquals(R.anim.slide_in, shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_out, shadow.getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void tapOnCompletedTaskOnlyShowsToast() throws Exception {
        MainActivity activity = launchFilled("demo-token");

        // Row 4 is complete ("1"), so the tap shows a toast with the task's name and starts
        // nothing.
        activity.findViewById(R.id.ivTask4).performClick();

        assertEquals("Click Sleep Story has been complited!!! Try upto next day.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownTokenShowsSessionDialogThatStays() throws Exception {
        launch("expired-token");
        // An unknown token makes the server answer session_expired with this message.
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUtils.SessionDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Your session has expired, please log in again.", shadowOf((AlertDialog) dialog).getMessage().toString());
        // Not cancelable, so Back does not close it; it stays until OK.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void answerAfterScreenIsGoneIsDropped() throws Exception {
        // A closed latch holds the server's answer, so the screen can be destroyed while the
        // request is still open.
        server.hold = new CountDownLatch(1);
        saveToken("expired-token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the request makes sure the call went out before the screen goes away.
        await(() -> server.requests.get() > 0);
        controller.pause().stop().destroy();
        server.hold.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noTokenShowsServerMessageAsToast() throws Exception {
        // A null token leaves the field out of the form, so the server answers failed with "A
        // token is required.".
        launch(null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("A token is required.", ShadowToast.getTextOfLatestToast());
        // A plain failure shows only a toast; the dialog comes only with session_expired.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tokenWithoutSixTasksKeepsRowsWaiting() throws Exception {
        for (String token : new String[]{"no-tasks-token", "three-tasks-token"}) {
            // Clears the previous round's toast so that the await cannot pass on it.
            ShadowToast.reset();
            MainActivity activity = launch(token);
            await(() -> {
                // Any row tap gives "Wait until load data..." while the rows are unfilled; the
                // loop stops at the first such toast.
                activity.findViewById(R.id.ivTask1).performClick();
                return ShadowToast.getTextOfLatestToast() != null;
            });

            assertEquals("Wait until load data...", ShadowToast.getTextOfLatestToast());
            assertEquals("wait...", row(activity, "taskstatus_task", 1).getText().toString());
            assertEquals("", row(activity, "tcChallange", 1).getText().toString());
        }
    }

    @Test
    public void offlineSendsNoRequestAndLeavesRowsAlone() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = launch("demo-token");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, server.requests.get());
        assertEquals("wait...", row(activity, "taskstatus_task", 1).getText().toString());
        // Offline, the fragment sends no request and sets no click listener on the rows.
        assertFalse(activity.findViewById(R.id.ivTask1).hasOnClickListeners());
    }
}
