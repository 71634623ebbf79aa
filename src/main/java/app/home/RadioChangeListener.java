/*
 * Turns a radio group's checked change into a saved preference, with kind choosing which group is
 * handled. The fragment is cast to SlidingEffectFragment for kind 1 and to ReturnAnimFragment for
 * kind 2. A mismatched pair therefore fails with ClassCastException at the first change, not at
 * construction.
 */
package app.home;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Kind 1 is SlidingEffectFragment's effect list: it saves the chosen name under "homesliding",
 * the key MainActivity.checkViewPagerTransform reads, and applies it to the outer pager at once.
 * Kind 2 is ReturnAnimFragment's group: it saves the option as "which_return_anim", 0 for none and
 * 1 to 5 for the options.
 */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Fragment fragment;

    public RadioChangeListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 1: {
                // The owner gives this listener its preferences editor and current effect, and it
                // also supplies the activity the pager transform is applied to.
                SlidingEffectFragment owner = (SlidingEffectFragment) this.fragment;
                String[] names = MainActivity.homeSlidingEffectsName;
                // Each button's id is its index in homeSlidingEffectsName; -1 means the check was
                // cleared, which saves nothing.
                if (checkedId < 0 || checkedId >= names.length) {
                    return;
                }
                // The name is kept on the fragment as well as saved, so both hold the same value.
                // For example, checkedId 2 stores homeSlidingEffectsName[2].
                owner.currentEffect = names[checkedId];
                // apply() updates the in-memory preferences at once, so checkViewPagerTransform
                // sees the new name even before the disk write ends.
                owner.prefsEditor.putString("homesliding", owner.currentEffect).apply();
                // The outer pager exists only while MainActivity does; otherwise the saved name is
                // applied by MainActivity's own start.
                if (MainActivity.viewPager != null) {
                    MainActivity.checkViewPagerTransform(owner.activity);
                }
                return;
            }
            case 2: {
                ReturnAnimFragment owner = (ReturnAnimFragment) this.fragment;
                int which;
                // Ids are compared one by one. Any id outside these six, including -1 when the
                // check is cleared, returns without writing.
                if (checkedId == R.id.anim_option_none) {
                    which = 0;
                } else if (checkedId == R.id.anim_option_1) {
                    which = 1;
                } else if (checkedId == R.id.anim_option_2) {
                    which = 2;
                } else if (checkedId == R.id.anim_option_3) {
                    which = 3;
                } else if (checkedId == R.id.anim_option_4) {
                    which = 4;
                } else if (checkedId == R.id.anim_option_5) {
                    which = 5;
                } else {
                    return;
                }
                // Unlike kind 1, this kind holds no editor of its own and opens one from
                // MainActivity's preferences for each change.
                SharedPreferences prefs = MainActivity.getSharedPreferences(owner.activity);
                prefs.edit().putInt("which_return_anim", which).apply();
                return;
            }
            default:
                // Only kinds 1 and 2 exist. Any other kind surfaces here, at the first change
                // rather than at construction.
                throw new IllegalArgumentException("RadioChangeListener kind " + this.kind);
        }
    }
}
