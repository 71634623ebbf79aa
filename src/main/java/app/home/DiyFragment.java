package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * DIY mode's panel, shown by MainActivity in diy_fragment_container (tag "diy_mode_frag") while
 * the home pager is shrunk: personalisation buttons (PersonalizeClickListener 0/1/2: wallpapers,
 * live wallpapers, icon pack) and option buttons (SettingsClickListener) that open one
 * customisation screen each in a container.
 */
public class DiyFragment extends Fragment {
    /** The option codes of SettingsClickListener's positions 0-5, and their titles. */
    private static final int[] CODES = {0, 2, 3, 4, 7, 8};
    private static final int[] TITLES = {R.string.diy_option_0, R.string.diy_option_2, R.string.diy_option_3,
            R.string.diy_option_4, R.string.diy_option_7, R.string.diy_option_8};
    private static final int[] PERSONALIZE = {R.string.diy_wallpapers, R.string.diy_live_wallpapers, R.string.diy_icon_pack};

    public FragmentActivity activity;
    public LinearLayout options;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diy, container, false);
        // The pager keeps the top half; the panel takes the rest of the screen.
        view.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * 47 / 100;
        view.setBackground(AppUtils.roundedBackground(activity, getResources().getDisplayMetrics().widthPixels * 3 / 100, true));
        options = view.findViewById(R.id.diy_option_container);
        ((TextView) view.findViewById(R.id.diy_option_title)).setTypeface(AppUtils.getTypeface(activity));
        LinearLayout buttons = view.findViewById(R.id.diy_buttons);
        for (int i = 0; i < PERSONALIZE.length; i++) {
            addButton(buttons, PERSONALIZE[i], new PersonalizeClickListener(this, i));
        }
        for (int i = 0; i < CODES.length; i++) {
            addButton(buttons, TITLES[i], new SettingsClickListener(this, options, i));
        }
        return view;
    }

    /** A settings row's pending option (AppUtils.pendingDiyOption) opens with the panel, once. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == AppUtils.pendingDiyOption) {
                addOption(CODES[i], options, getString(TITLES[i]));
            }
        }
        AppUtils.pendingDiyOption = -1;
    }

    private void addButton(LinearLayout row, int title, View.OnClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_diy_button, row, false);
        button.setText(title);
        button.setTypeface(AppUtils.getTypeface(activity));
        button.setBackground(AppUtils.getCancelButtonBackground(activity));
        button.setOnClickListener(listener);
        row.addView(button);
    }

    /**
     * Shows option code's screen (codes 0, 2, 3, 4, 7, 8 from SettingsClickListener) in container
     * under its title: 0 the colours, 2 the background (MainActivity's sheet), 3 the home sliding
     * effect, 4 the pulse, 7 the return animation, 8 the app font.
     */
    public final void addOption(int code, LinearLayout container, String title) {
        ((TextView) container.findViewById(R.id.diy_option_title)).setText(title);
        Fragment screen;
        switch (code) {
            case 0:
                // The colour scheme has been seen: no customise prompt, and the quick tools tip
                // shows when the home next comes back.
                activity.getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE).edit()
                        .putBoolean(MainActivity.KEY_COLORSCHEME_VISITED, true)
                        .putBoolean(MainActivity.KEY_PENDING_UTIL1_SHOWCASE, true).apply();
                screen = new ThemeHost();
                break;
            case 2:
                screen = new Fragment();
                if (activity instanceof MainActivity) {
                    MainActivity.showBackgroundSheet((MainActivity) activity);
                }
                break;
            case 3:
                screen = new SlidingEffectFragment();
                break;
            case 4:
                screen = new PulseSettingsFragment();
                break;
            case 7:
                screen = new ReturnAnimFragment();
                break;
            default:
                screen = new ScreenFragment();
                break;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.diy_option_frame, screen).commitAllowingStateLoss();
    }
}
