package com.valdara.tsm.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops clicks arriving less than interval milliseconds after the last accepted one. Only accepted
 * clicks reach performClick and reset the timer. The default interval is 200 ms.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final String TAG_LOG = DebouncedClickListener.class.getSimpleName();

    protected int interval;
    private long lastClickedAt = 0;

    public DebouncedClickListener(int interval) {
        this.interval = interval;
    }

    public DebouncedClickListener() {
        this(200);
    }

    @Override
    public void onClick(View v) {
        // Only perform action if minimum interval has passed.
        if (SystemClock.elapsedRealtime() - lastClickedAt < interval)
            return;

        // Update the lastClickedAt timestamp.
        lastClickedAt = SystemClock.elapsedRealtime();

        // Now pass the click event to listener
        performClick(v);
    }

    public abstract void performClick(View v);
}
