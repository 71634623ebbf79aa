package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * DIY mode's panel, shown by MainActivity in diy_fragment_container (tag "diy_mode_frag") while
 * the home pager is shrunk: personalisation buttons (PersonalizeClickListener 0/1/2: wallpapers,
 * live wallpapers, icon pack) and option buttons (SettingsClickListener) that open one
 * customisation screen each in a container.
 */
public class DiyFragment extends Fragment {
    public FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #12");
    }

    /**
     * Shows option code's screen (codes 0, 2, 3, 4, 7, 8 from SettingsClickListener) in container
     * under its title.
     */
    public final void addOption(int code, LinearLayout container, String title) {
        throw new UnsupportedOperationException("gap #12");
    }
}
