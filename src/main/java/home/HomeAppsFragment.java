package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The first run's second step (MainActivity.redoSelectLayout, tag "home_apps_customise" in
 * add_apps_container): the user chooses the home layout for the apps picked in the first step,
 * then Apply (MainActivityClickListener 6) ends the first run.
 */
public class HomeAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #12");
    }
}
