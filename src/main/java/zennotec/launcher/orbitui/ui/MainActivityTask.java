/*
 * Runs one MainActivity step chosen by an integer code, mostly as scheduled work: default-launcher
 * prompts, receiver registration, tutorial advances, first-run and DIY layout, and a recurring
 * once-a-minute check. Each case reads or writes MainActivity's static views and flags and its
 * instance fields, so it has to run on the thread that owns those views. Codes 0 and 5 do the same
 * thing.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.AppGridFragment;
import launcherutil.ContextHelper;
import app.home.DiyFragment;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ContextHelper.requestDefaultLauncherDialog(this.activity.context);
                break;
            case 1:
                MainActivity mainActivity = this.activity;
                MainActivity.first_time_header_text.setTypeface(AppUtils.getTypeface(mainActivity.context));
                MainActivity.apply_button.setTypeface(AppUtils.getTypeface(mainActivity.context));
                // The fonts are set on the first-run header and button before firstTime(true)
                // runs.
                mainActivity.firstTime(true);
                break;
            case 2:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.diy_fragment_container.removeAllViews();
                MainActivity.viewPager.animate().scaleX(0.5f);
                MainActivity.viewPager.animate().scaleY(0.5f);
                // The page view shrinks to half size and moves up by 24% of screen height and
                // right by 22% of screen width. On a 1080 by 2400 screen, integer division gives
                // -576 and 237 pixels.
                MainActivity.viewPager.animate().translationY(mainActivity2.screenHeight * (-24) / 100);
                MainActivity.viewPager.animate().translationX(mainActivity2.screenWidth * 22 / 100);
                mainActivity2.diy_fragment_container.setVisibility(View.VISIBLE);

                GradientDrawable bcolor = new GradientDrawable();
                bcolor.setColor(Color.parseColor("#50000000"));
                // Border width is 1/200 of the screen width and the corner radius is 3% of it, so
                // 1080 px gives a 5 px stroke and a 32 px radius.
                int nn = mainActivity2.screenWidth / 200;
                bcolor.setStroke(nn, Color.parseColor("#444444"));
                int nm = mainActivity2.screenWidth * 3 / 100;
                bcolor.setCornerRadius(nm);
                MainActivity.viewPager.setBackground(bcolor);

                mainActivity2.redoDIYFragment(new DiyFragment(), "diy_mode_frag");
                break;
            case 3:
                MainActivity mainActivity3 = this.activity;
                // The notification is sent only while this app is not the default launcher.
                if (!MainActivity.isMyLauncherDefault(mainActivity3.context)) {
                    mainActivity3.sendDefaultLauncherNotification();
                    break;
                }
                break;
            case 4:
                MainActivity mainActivity4 = this.activity;
                // Each receiver has its own flag, so running this case again does not register a
                // receiver a second time.
                if (!mainActivity4.isRingerReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
                    mainActivity4.registerReceiver(mainActivity4.ringerReceiver, intentFilter);
                    mainActivity4.isRingerReceiverRegistered = true;
                }
                if (!mainActivity4.isBatterReceiverRegistered) {
                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    mainActivity4.registerReceiver(mainActivity4.mBatteryReceiver, ifilter);
                    mainActivity4.isBatterReceiverRegistered = true;
                    break;
                }
                break;
            case 5:
                ContextHelper.requestDefaultLauncherDialog(this.activity.context);
                break;
            
            case 6:
                // Each tutorial case acts only while tutorial mode is on and the step is the one
                // just before. A late or repeated run therefore does nothing once the tutorial has
                // moved on.
                if (MainActivity.isTutorialMode && this.activity.tutorialStep == 3) this.activity.setupTutorialStep4();
                break;
            case 7:
                if (MainActivity.isTutorialMode && this.activity.tutorialStep == 4) this.activity.setupTutorialStep5();
                break;
            case 8:
                if (MainActivity.isTutorialMode && this.activity.tutorialStep == 5) this.activity.finishTutorialAndOpenSettings();
                break;
                
            case 9:
                MainActivity mainActivity7 = this.activity;
                // Skipped when the first-run container is absent. Otherwise the add-apps fragment
                // is loaded and the container replaces the progress layout.
                if (MainActivity.first_time_container != null) {
                    AppGridFragment appGridFragment = new AppGridFragment();
                    mainActivity7.redoAddAppsFragment(appGridFragment, "add_apps_fragment");
                    MainActivity.first_time_container.setVisibility(View.VISIBLE);
                    MainActivity.progressLay.setVisibility(View.GONE);
                }
                break;
                
            default:
                // The same instance reposts itself on usageHandler every 60,000 ms, so both checks
                // repeat until that callback is removed from the handler.
                MainActivity mainActivity5 = this.activity;
                mainActivity5.checkAndMaybeShowCustomizeDialog();
                mainActivity5.checkAndSendPilotRewards();

                // Reschedule for another minute later
                mainActivity5.usageHandler.postDelayed(this, 60000L);
                break;
        }
    }
}
