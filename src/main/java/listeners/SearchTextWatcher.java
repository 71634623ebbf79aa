/*
 * Debounces the search box through a Timer kept on the fragment, so a burst of keystrokes triggers
 * one filter pass.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.home.RefreshTimerTask;
import app.home.SearchFragment;
import util.ObjectHolder;

import java.util.Timer;

/**
 * The search box's watcher. Each change keeps the query in SearchFragment.lastQuery and restarts
 * the fragment's timer; when typing pauses, RefreshTimerTask posts DelayedAction kind 2, which
 * filters the list on the UI thread.
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * Milliseconds without a keystroke before the list is filtered.
     */
    public static final long DELAY = 250;
    public final SearchFragment fragment;
    public final int kind;

    public SearchTextWatcher(SearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    // Only the text after a change matters, so the two earlier callbacks have nothing to do.
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // lastQuery is written at once, before the delay, so the refresh reads whichever text was
        // typed last.
        SearchFragment.lastQuery = text.toString();
        if (fragment.timer != null) {
            // Cancelling drops the pending refresh: typing "a", "ab" and "abc" 100 ms apart runs
            // one refresh, 250 ms after "abc".
            fragment.timer.cancel();
        }
        ObjectHolder holder = new ObjectHolder();
        holder.value = fragment;
        // A cancelled Timer cannot schedule again, so every change makes a new one, each with its
        // own thread; the holder carries the fragment to the task.
        fragment.timer = new Timer();
        fragment.timer.schedule(new RefreshTimerTask(holder), DELAY);
    }
}
