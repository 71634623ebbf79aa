package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.TimerTask;

import util.ObjectHolder;

public final class RefreshTimerTask
        extends TimerTask {
    public final ObjectHolder holder;
    public RefreshTimerTask(ObjectHolder holder) {
        this.holder=holder;
    }



    /**
     * Runs on the Timer thread, so UI work is posted with runOnUiThread. holder.value must be a
     * SearchFragment, or the cast throws. A null activity skips this tick.
     */
    @Override
    public final void run() {
        Fragment searchFragment=(SearchFragment)this.holder.value;
        // Read once: the fragment may detach on the main thread between two reads.
        FragmentActivity activity = searchFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new DelayedAction(this, 2));
    }
}
