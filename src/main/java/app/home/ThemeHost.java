package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The colour panel DIY mode shows: the current colours, the saved presets of
 * "user_color_presets" as swatches (ColorSwatchListener 0), accent swatches (ColorSwatchListener 1),
 * save current (ColorActionListener 0) and a random palette (ColorActionListener 1).
 */
public final class ThemeHost extends Fragment {
    public FragmentActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #15");
    }

    /** Rebuilds the preset swatches from "user_color_presets" after one was saved. */
    public final void refreshPresets() {
        throw new UnsupportedOperationException("gap #15");
    }

    /** Shows the colours just saved here and repaints the pages with them. */
    public final void refreshTheme() {
        throw new UnsupportedOperationException("gap #15");
    }
}
