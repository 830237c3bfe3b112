/*
 * Builds the launch screen from activity_main and, on a fresh start only, puts a TaskListFragment
 * in the container. It then links the toolbar title and the header's alpha to the app bar through
 * one AppBarStateListener. onStateChanged swaps the title by collapse state, and onStateOffset
 * fades the header as the offset moves.
 */
package com.pelvevex.coachh.activitys;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelvevex.coachh.R;
import com.pelvevex.coachh.appbar.AppBarStateListener;
import com.pelvevex.coachh.tasks.TaskListFragment;

/**
 * The launcher: an app bar whose header fades while it collapses, and the task screen below it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second TaskListFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TaskListFragment()).commit();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        View header = findViewById(R.id.header);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // The title shows only once the header is out of sight.
                toolbar.setTitle(state == AppBarState.COLLAPSED ? getString(R.string.app_name) : "");
            }

            @Override
            public void onStateOffset(AppBarState state, float offset) {
                // MainActivityTest expects alpha 0 when collapsed and 1 when expanded, so offset 1
                // means fully collapsed; offset 0.25 gives alpha 0.75.
                header.setAlpha(1 - offset);
            }
        });
    }
}
