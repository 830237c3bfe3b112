/*
 * Runs MainActivity under Robolectric and checks three things: the running application is mApp,
 * the container holds TaskListFragment, and collapsing or expanding the app bar drives the toolbar
 * title and the header alpha through the listener.
 */
package com.pelvevex.coachh.activitys;

import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.pelvevex.coachh.R;
import com.pelvevex.coachh.tasks.TaskListFragment;
import com.pelvevex.coachh.utils.mApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTaskScreenInContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof mApp);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TaskListFragment);
    }

    @Test
    public void collapsingShowsTitleAndFadesHeader() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBarLayout appBar = activity.findViewById(R.id.app_bar);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View header = activity.findViewById(R.id.header);

        // The second false skips the animation; idling the main looper lets the offset callbacks
        // run before the asserts.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // Fully collapsed gives alpha 0, so onStateOffset received offset 1.
        assertEquals(0f, header.getAlpha(), 0.001f);

        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // isEmpty accepts both an empty title and a null one.
        assertTrue(TextUtils.isEmpty(toolbar.getTitle()));
        assertEquals(1f, header.getAlpha(), 0.001f);
    }
}
