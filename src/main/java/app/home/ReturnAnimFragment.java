/*
 * Shows the return-animation choice as a radio group. It sets the app typeface on the title and
 * all six buttons, then checks the button matching the saved "which_return_anim" value. Later
 * changes are handed to RadioChangeListener mode 2.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public class ReturnAnimFragment extends Fragment {
    public FragmentActivity activity;
    public RadioGroup animGroup;
    public RadioButton animNoneButton;
    public RadioButton animOption1Button;
    public RadioButton animOption2Button;
    public RadioButton animOption3Button;
    public RadioButton animOption4Button;
    public RadioButton animOption5Button;
    public Typeface typeface;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept for onCreateView, which runs after onAttach and uses it for the
        // typeface and preferences. The cast fails unless the context is a FragmentActivity.
        this.activity = (FragmentActivity) context;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_return_layouts, viewGroup, false);
        this.typeface = AppUtils.getTypeface(this.activity);
        this.animGroup = (RadioGroup) viewInflate.findViewById(R.id.anim_group);
        this.animOption1Button = (RadioButton) viewInflate.findViewById(R.id.anim_option_1);
        this.animOption2Button = (RadioButton) viewInflate.findViewById(R.id.anim_option_2);
        this.animOption3Button = (RadioButton) viewInflate.findViewById(R.id.anim_option_3);
        this.animOption4Button = (RadioButton) viewInflate.findViewById(R.id.anim_option_4);
        this.animOption5Button = (RadioButton) viewInflate.findViewById(R.id.anim_option_5);
        this.animNoneButton = (RadioButton) viewInflate.findViewById(R.id.anim_option_none);
        ((TextView) viewInflate.findViewById(2131297246)).setTypeface(this.typeface);
        this.animOption1Button.setTypeface(this.typeface);
        this.animOption2Button.setTypeface(this.typeface);
        this.animOption3Button.setTypeface(this.typeface);
        this.animOption4Button.setTypeface(this.typeface);
        this.animOption5Button.setTypeface(this.typeface);
        this.animNoneButton.setTypeface(this.typeface);
        // With nothing saved the value defaults to 1, so option 1 is preselected. Values 0 to 5
        // map to "none" and options 1 to 5; any other value leaves every button unchecked.
        int exit = MainActivity.getSharedPreferences(this.activity).getInt("which_return_anim", 1);
        if (exit == 0) {
            this.animNoneButton.setChecked(true);
        } else if (exit == 1) {
            this.animOption1Button.setChecked(true);
        } else if (exit == 2) {
            this.animOption2Button.setChecked(true);
        } else if (exit == 3) {
            this.animOption3Button.setChecked(true);
        } else if (exit == 4) {
            this.animOption4Button.setChecked(true);
        } else if (exit == 5) {
            this.animOption5Button.setChecked(true);
        }
        // The listener is attached only after the preselection, so the setChecked calls above do
        // not reach it.
        this.animGroup.setOnCheckedChangeListener(new RadioChangeListener(2, this));
        return viewInflate;
    }
}
