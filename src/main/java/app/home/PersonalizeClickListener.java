/*
 * Opens one of three personalization screens from the DiyFragment, with action choosing which.
 * Action 0 opens WallpaperActivity, action 1 opens LiveWallpaperActivity, and any other value
 * opens IconPackActivity.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class PersonalizeClickListener implements View.OnClickListener {
    public final DiyFragment fragment;
    public final int action;

    public PersonalizeClickListener(DiyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }



    @Override
    public void onClick(View v) {
        switch (this.action){
            case 0:{
                DiyFragment owner = this.fragment;
                // The explicit intent uses the fragment's activity as its context, and the
                // fragment starts it.
                owner.startActivity(new Intent(owner.activity, WallpaperActivity.class));
                return;
            }
            case 1: {
                DiyFragment owner2 = this.fragment;
                owner2.startActivity(new Intent(owner2.activity, LiveWallpaperActivity.class));
                return;
            }
            // Every value other than 0 and 1, negatives included, ends up on the icon pack screen.
            default: {
                DiyFragment owner3 = this.fragment;
                owner3.startActivity(new Intent(owner3.activity, IconPackActivity.class));
                return;
            }
        }
    }
}
