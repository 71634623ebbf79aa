/*
 * One listener type for the home header buttons, with action choosing the path. Every path rotates
 * the arrow to a fixed angle and vibrates. Action 0 slides the header up and runs a follow-up 300
 * ms later. Action 1 opens news and action 2 opens the media widget, each setting its active flag.
 * Action 3 toggles weather, action 4 runs a delayed action after 500 ms, and any other value turns
 * on customize mode. The static views and flags all live in MainFragment.
 */
package app.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.customs.AnimateEndListener;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class HomeClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public final int action;

    public HomeClickListener(MainFragment mainFragment, int action) {
        this.action = action;
        this.fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {

        switch(this.action){
            case 0:{
                AppUtils.rotateArrow(180.0f);
                AppUtils.vibrate(this.fragment.activity);
                // The shift is minus 6% of panelHeight in integer arithmetic, so the fraction is
                // truncated: a panelHeight of 1234 gives -7404/100 = -74 px.
                MainFragment.headerView.animate().translationY((float) (MainFragment.panelHeight *-6/100));
                // The AnimateEndListener of kind 28 is bound to this listener and runs once the
                // 300 ms slide has had time to play.
                new Handler().postDelayed(new AnimateEndListener(this, 28), 300);
                return;
            }
            case 1:{
                AppUtils.rotateArrow(205.0f);
                MainFragment owner = this.fragment;
                owner.startActivity(new Intent(owner.activity, NewsActivity.class));
                MainFragment.setNewsActive(true);
                AppUtils.vibrate(this.fragment.activity);
                return;
            }
            case 2:{
                MainFragment owner2 = this.fragment;
                owner2.startActivity(new Intent(owner2.activity, MediaWidgetActivity.class));
                AppUtils.rotateArrow(-26.0f);
                AppUtils.vibrate(this.fragment.activity);
                MainFragment.setMediaActive(true);
                return;
            }
            case 3:{
                AppUtils.rotateArrow(0.0f);
                MainFragment owner3 = this.fragment;
                AppUtils.vibrate(owner3.activity);
                // The check reads what the container holds now, and showWeather gets the
                // opposite, so each tap flips the state.
                boolean showingWeather = owner3.getChildFragmentManager().findFragmentById(2131296786) instanceof WeatherFragment;
                owner3.showWeather(!showingWeather);
                // The icon follows the new state: one image is used when weather is being turned
                // on and the other when it is being turned off.
                if (!showingWeather) {
                    MainFragment.toggleIcon.setImageResource(2131165702);
                    return;
                } else {
                    MainFragment.toggleIcon.setImageResource(2131165395);
                    return;
                }
            }
            case 4:{
                AppUtils.rotateArrow(25.0f);
                AppUtils.vibrate(this.fragment.activity);
                // The DelayedAction of kind 1 runs 500 ms after the tap, once the rotation and
                // vibration have started.
                new Handler().postDelayed(new DelayedAction(this, 1), 500);
                return;
            }
            default:{
                AppUtils.rotateArrow(157.0f);
                MainFragment owner4 = this.fragment;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this path needs an attached fragment.
                MainFragment.setCustomizeMode(owner4.requireContext(), true);
                AppUtils.vibrate(this.fragment.activity);
            }
        }
    }
}
