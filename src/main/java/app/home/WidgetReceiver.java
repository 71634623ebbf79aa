/*
 * Handles home-screen broadcasts for MainFragment, by mode. Mode 0 shows or hides the weather
 * panel and mode 1 reloads widgets. Any other mode swaps the bottom widget after setting a slide
 * animation.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import animations.SlideAnimation;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class WidgetReceiver extends BroadcastReceiver {
    public final int mode;
    public final MainFragment fragment;

    public WidgetReceiver(MainFragment mainFragment, int mode) {
        this.mode = mode;
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // Whether weather is showing depends on which fragment currently sits in
                // home_fragments_container.
                boolean showingWeather = mainFragment.getChildFragmentManager().findFragmentById(R.id.home_fragments_container) instanceof WeatherFragment;
                // A true "force_home" extra can only hide weather, and only when it is shown.
                // Without the extra the panel toggles.
                if (intent.getBooleanExtra("force_home", false)) {
                    if (showingWeather) {
                        mainFragment.showWeather(false);
                        return;
                    }
                    return;
                } else {
                    mainFragment.showWeather(!showingWeather);
                    return;
                }
            }
            case 1:
                if (context == null) {
                    return;
                }
                // Widgets reload only while the fragment is added, so a broadcast reaching a
                // detached fragment does nothing.
                if (this.fragment.isAdded()) {
                    MainFragment.reloadWidgets(context);
                    return;
                }
                return;
            default:
                if (context != null) {
                    MainFragment host = this.fragment;
                    if (host.isAdded()) {
                        // The slide animation is applied first, then the widget is swapped.
                        host.applyAnimation(new SlideAnimation());
                        // An unset type reads as -1 and is treated as 2. Type 2 gives
                        // HomeFragment2; any other value, e.g. 3, gives RingerSettingsFragment.
                        int widgetType = MainActivity.getSharedPreferences(context).getInt("bottom_widget_type", -1);
                        if (widgetType == -1) {
                            widgetType = 2;
                        }
                        if (widgetType == 2) {
                            host.setBottomWidget(new HomeFragment2());
                        } else {
                            host.setBottomWidget(new RingerSettingsFragment());
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
