/*
 * Cycles through its lines with one runnable that both shows the current line and reschedules
 * itself, so a single queued instance drives the whole cycle. Every start path removes it first,
 * so it is never queued twice. setList alone starts nothing; call startScroll after it.
 */
package com.valvanex.ccwan.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lines of its list one at a time, moving to the next every few seconds and starting
 * over after the last. It pauses while detached from a window.
 */
public class ScollerTextView extends TextView {
    private static final long INTERVAL = 3000;
    private List<SpannableString> list = new ArrayList<>();
    private int index = 0;
    private Handler handler = new Handler();
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            setText(list.get(index));
            // Wraps to 0 after the last line; with three lines, index goes 0, 1, 2, 0.
            index = (index + 1) % list.size();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ScollerTextView(Context context) {
        super(context);
    }

    public ScollerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<SpannableString> list) {
        this.list = list;
    }

    public void startScroll() {
        // Restarts from the first line and shows it at once instead of waiting an interval.
        handler.removeCallbacks(next);
        index = 0;
        if (list.size() > 0) {
            next.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach, scrolling resumes one interval later from the saved index.
        handler.removeCallbacks(next);
        if (list.size() > 0) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
