/*
 * Adds one settings option into the shared container, choosing the entry by option. Each case
 * passes DiyFragment.addOption a code and a title from a string resource, and the code is not the
 * option number.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

public final class SettingsClickListener implements View.OnClickListener {
    public final DiyFragment fragment;
    public final LinearLayout container;
    public final int option;

    public SettingsClickListener(DiyFragment diyFragment, LinearLayout linearLayout, int i) {
        this.option = i;
        this.fragment = diyFragment;
        this.container = linearLayout;
    }

    @Override
    public void onClick(View view) {
        switch (option){
            case 0:{
                DiyFragment diyFragment = this.fragment;
                // Option 0 passes code 0, the only case where the option number and the code
                // match.
                diyFragment.addOption(0, this.container, diyFragment.getString(2131820766));
                return;
            }
            case 1:{
                DiyFragment diyFragment2 = this.fragment;
                // Option 1 passes code 2, so code 1 is never sent from this listener.
                diyFragment2.addOption(2, this.container, diyFragment2.getString(2131820640));
                return;
            }
            case 2: {
                DiyFragment diyFragment3 = this.fragment;
                diyFragment3.addOption(3, this.container, diyFragment3.getString(2131820966));
                return;
            }

            case 3: {
                DiyFragment diyFragment4 = this.fragment;
                // Options 2 and 3 pass codes 3 and 4, one higher than the option.
                diyFragment4.addOption(4, this.container, diyFragment4.getString(2131820964));
                return;
            }

            case 4: {
                DiyFragment diyFragment5 = this.fragment;
                // Option 4 jumps to code 7, so codes 5 and 6 are never sent from here.
                diyFragment5.addOption(7, this.container, diyFragment5.getString(2131821000));
                return;
            }
            // Every option value above 4, and every negative one, adds code 8.
            default: {
                DiyFragment diyFragment6 = this.fragment;
                diyFragment6.addOption(8, this.container, diyFragment6.getString(2131820959));
                return;
            }
        }
    }
}
