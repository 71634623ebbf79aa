/*
 * Lets the user pick the home-page slide effect. It builds one radio button per name in
 * MainActivity.homeSlidingEffectsName and checks the one matching the saved "homesliding" string.
 * Later choices go to RadioChangeListener mode 1.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class SlidingEffectFragment extends Fragment {
    public FragmentActivity activity;
    public LinearLayout effectGroup;
    public String currentEffect = "";
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public int screenWidth;
    public Typeface typeface;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        // Screen width is kept so onCreateView can size button padding from it.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // 0 is Context.MODE_PRIVATE.
        this.prefs = this.activity.getSharedPreferences("Mypref", 0);
        this.prefsEditor = this.prefs.edit();
        // If nothing has been saved, "" (as MainActivity reads it) preselects DefaultTransformer.
        this.currentEffect = this.prefs.getString("homesliding", "");
        this.typeface = AppUtils.getTypeface(this.activity);
        this.effectGroup = (LinearLayout) viewInflate.findViewById(R.id.effectGroup);
        ((TextView) viewInflate.findViewById(R.id.page_title)).setTypeface(this.typeface);
        RadioGroup radioGroup = new RadioGroup(this.activity);
        this.effectGroup.addView(radioGroup);
        String[] effectNames = MainActivity.homeSlidingEffectsName;
        int index = 0;
        while (index < effectNames.length) {
            RadioButton radioButton = new RadioButton(this.activity);
            radioButton.setText(effectNames[index]);
            radioGroup.addView(radioButton);
            // Each button's id is its index in the names array, so a checked id maps straight back
            // to its effect name.
            radioButton.setId(index);
            // Padding is 3% of screen width, for example 1080*3/100 = 32 px with int division.
            int padding = (this.screenWidth * 3) / 100;
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setTypeface(this.typeface);
            radioButton.setTextColor(-1);
            radioButton.setTextSize(15.0f);
            radioButton.setTypeface(this.typeface);
            // Matching ignores case, so a saved "defaulttransformer" still selects
            // "DefaultTransformer".
            if (effectNames[index].equalsIgnoreCase(this.currentEffect)) {
                radioButton.setChecked(true);
            }
            if (this.currentEffect.equalsIgnoreCase("") && effectNames[index].equalsIgnoreCase("DefaultTransformer")) {
                radioButton.setChecked(true);
            }
            index++;
        }
        // Attached after the loop so the initial setChecked calls do not trigger it.
        radioGroup.setOnCheckedChangeListener(new RadioChangeListener(1, this));
        return viewInflate;
    }
}
