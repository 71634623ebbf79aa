package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The app font chooser: a list of the fonts (MultiModeAdapter mode 1 with FontEntry rows); a row
 * saves "font_N" through customs.SettingsClickListener 2.
 */
public final class ScreenFragment extends Fragment {
    public FragmentActivity hostActivity;
    public int screenWidth;

    /** The rows are sized as percentages of the screen width, so it is read on attach. */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #14");
    }
}
