/*
 * Draws one pull-to-refresh header and changes how it looks as the frame reports each step. Reset
 * shows the arrow. Prepare sets the pull title and the last-update line. Crossing the refresh line
 * flips the title and turns the arrow. Begin swaps the arrow for the spinner, and complete hides
 * both and stamps the time that the next prepare reads. One class serves both pulls: the
 * horizontal flag picks the layout and strings at construction and makes the header ignore
 * position changes meant for the other orientation.
 */
package com.ai.views.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ai.views.ptr.indicator.PtrIndicator;
import com.ai.views.ptr.indicator.PtrIndicatorH;

/**
 * The classic header: an arrow that turns when the pull passes the refresh line, a spinner while
 * refreshing, a title ("pull" / "release" / "refreshing" / "complete") and, for the bottom header,
 * the time since the last refresh. horizontal: the header for the pull from the right (the _h
 * layout and strings).
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {
    /**
     * Fixed at construction; it decides the layout, which id of each title pair is shown, and
     * which onUIPositionChange overload reacts.
     */
    private final boolean mHorizontal;
    private final View mRotateView;
    private final View mProgressBar;
    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    /**
     * Wall-clock millis of the last completed refresh; it stays -1 until the first
     * onUIRefreshComplete, and -1 keeps the last-update line hidden.
     */
    private long mLastUpdateTime = -1;

    public PtrClassicDefaultHeader(Context context, boolean horizontal) {
        super(context);
        mHorizontal = horizontal;
        LayoutInflater.from(context).inflate(horizontal ? R.layout.ai_ptr_classic_default_header_h
                : R.layout.ai_ptr_classic_default_header, this);
        mRotateView = findViewById(R.id.ptr_classic_header_rotate_view);
        mProgressBar = findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        mTitleTextView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        // Starts with the arrow showing and the spinner hidden, the same state onUIReset restores.
        resetView();
    }

    private void resetView() {
        mRotateView.clearAnimation();
        mRotateView.setRotation(0);
        mRotateView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
    }

    private void setTitle(int resId, int resIdH) {
        mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(getResources().getString(mHorizontal ? resIdH : resId));
    }

    /** "上次更新：N秒前" (minutes, hours); nothing before the first refresh. */
    private void updateLastUpdateTime() {
        if (mHorizontal || mLastUpdateTime == -1) {
            mLastUpdateTextView.setVisibility(GONE);
            return;
        }
        // Whole seconds, truncated, and the ranges below pick one unit: 130 s gives 130 / 60 = 2
        // minutes, and 7300 s gives 7300 / 3600 = 2 hours.
        long seconds = (System.currentTimeMillis() - mLastUpdateTime) / 1000;
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.ai_ptr_last_update));
        if (seconds < 60) {
            sb.append(seconds).append(getResources().getString(R.string.ai_ptr_seconds_ago));
        } else if (seconds < 3600) {
            sb.append(seconds / 60).append(getResources().getString(R.string.ai_ptr_minutes_ago));
        } else {
            sb.append(seconds / 3600).append(getResources().getString(R.string.ai_ptr_hours_ago));
        }
        mLastUpdateTextView.setText(sb);
        mLastUpdateTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        resetView();
        setTitle(R.string.ai_ptr_pull_down, R.string.ai_ptr_pull_down_h);
        updateLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRotateView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        setTitle(R.string.ai_ptr_refreshing, R.string.ai_ptr_refreshing_h);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRotateView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        setTitle(R.string.ai_ptr_refresh_complete, R.string.ai_ptr_refresh_complete_h);
        // Read by updateLastUpdateTime at the next onUIRefreshPrepare, so that line then shows the
        // time since this completion.
        mLastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Reacts only while the finger is down during a pull, so the release animation and the
        // refresh itself never flip the arrow or title. The frame calls this overload with its
        // vertical indicator, so the horizontal header drops it.
        if (mHorizontal || status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // Each move is tested against the indicator's previous position, so the title and arrow
        // change once per crossing, not on every move past the line.
        if (ptrIndicator.crossRefreshLineFromStart()) {
            crossRefreshLine(true);
        } else if (ptrIndicator.crossRefreshLineToStart()) {
            crossRefreshLine(false);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicatorH ptrIndicator) {
        // Mirrors the vertical overload: the frame passes its PtrIndicatorH here, and only the
        // horizontal header acts on it.
        if (!mHorizontal || status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        if (ptrIndicator.crossRefreshLineFromStart()) {
            crossRefreshLine(true);
        } else if (ptrIndicator.crossRefreshLineToStart()) {
            crossRefreshLine(false);
        }
    }

    /** Past the line: "release to refresh" and the arrow turned round; back inside: "pull" again. */
    private void crossRefreshLine(boolean over) {
        if (over) {
            setTitle(R.string.ai_ptr_release_to_refresh, R.string.ai_ptr_release_to_refresh_h);
        } else {
            setTitle(R.string.ai_ptr_pull_down, R.string.ai_ptr_pull_down_h);
        }
        // Animates to an absolute angle, so repeated crossings settle at 180 or 0 instead of
        // adding up.
        mRotateView.animate().rotation(over ? 180 : 0).setDuration(150).start();
    }
}
