package app.home;

import androidx.fragment.app.Fragment;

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
     * SearchFragment, or the cast throws. A null g() skips this tick.
     */
    @Override
    public final void run() {
        Fragment searchFragment=(SearchFragment)this.holder.value;
        if (searchFragment.getActivity() == null) {
            return;
        }
        searchFragment.getActivity().runOnUiThread(new DelayedAction(this, 2));
    }
}
