/*
 * Tracks an AppBarLayout's vertical offset and sorts it into three states: expanded at offset 0,
 * collapsed once the offset's magnitude reaches the total scroll range, and idle in between.
 * Subclasses get onStateChanged only when the state changes. They get onStateOffset whenever the
 * scrolled fraction of the range changes.
 */
package com.pelvevex.coachh.appbar;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED, while a first in-between offset
     * reports no state change.
     */
    private AppBarState currentState = AppBarState.IDLE;
    private float lastOffset = 0f;

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {

        // Tested before the range check, so an offset of 0 with a scroll range of 0 counts as
        // EXPANDED.
        if (verticalOffset == 0) {
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(layout, AppBarState.EXPANDED);
            }
            currentState = AppBarState.EXPANDED;
        }
        else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(layout, AppBarState.COLLAPSED);
            }
            currentState = AppBarState.COLLAPSED;
        }
        else {
            if (currentState != AppBarState.IDLE) {
                onStateChanged(layout, AppBarState.IDLE);
            }
            currentState = AppBarState.IDLE;
        }

        // For example, an offset of -150 with a range of 300 gives 0.5. A range of 0 gives NaN, which
        // never equals lastOffset, so it is reported on every call.
        float offset = Math.abs((float) verticalOffset / layout.getTotalScrollRange());
        if (offset != lastOffset) {
            lastOffset = offset;
            // Receives the state as already updated above for this same offset.
            onStateOffset(currentState, offset);
        }

    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

    public abstract void onStateOffset(AppBarState state, float offset);

    public enum AppBarState {

        EXPANDED,
        COLLAPSED,
        IDLE

    }

}
