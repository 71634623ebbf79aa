/*
 * Inflates a RadioGroup of the two bottom-widget layouts and checks the saved one. On each change
 * it saves the choice and broadcasts "load_top_bottom" so MainFragment rebuilds the bottom widget.
 */
package home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The first run's second step (MainActivity.redoSelectLayout, tag "home_apps_customise" in
 * add_apps_container): the user chooses the home layout for the apps picked in the first step,
 * then Apply (MainActivityClickListener 6) ends the first run. The layout is the home's bottom
 * widget: "bottom_widget_type" 2 the four app shortcuts (the default, -1), 1 the quick controls,
 * saved as the settings' bottom widget sheet does; MainFragment swaps it on "load_top_bottom".
 */
public class HomeAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup group = (RadioGroup) inflater.inflate(R.layout.fragment_home_layout, container, false);
        // Every child is cast to RadioButton, so the layout must hold radio buttons only.
        for (int i = 0; i < group.getChildCount(); i++) {
            ((RadioButton) group.getChildAt(i)).setTypeface(AppUtils.getTypeface(requireContext()));
        }
        int type = MainActivity.getSharedPreferences(requireContext()).getInt("bottom_widget_type", -1);
        // Any stored value but 1, the default -1 included, checks app shortcuts. This runs before
        // the listener is set, so opening the page neither writes preferences nor broadcasts.
        group.check(type == 1 ? R.id.home_layout_quick_controls : R.id.home_layout_app_shortcuts);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            int value = checkedId == R.id.home_layout_quick_controls ? 1 : 2;
            // Both keys are written in one edit: use_bottom_widget_two is true exactly when the
            // type is 2.
            MainActivity.getSharedPreferences(requireContext()).edit().putInt("bottom_widget_type", value)
                    .putBoolean("use_bottom_widget_two", value == 2).apply();
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("load_top_bottom"));
        });
        return group;
    }
}
