package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.TransitionManager;

import java.util.ArrayList;

import animations.SlideAnimation;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The main home page, inner pager page 1 (tag "f1"). Its child container
 * (R.id.home_fragments_container) shows either the home apps grid (HomeFragment,
 * "HOME_CONTAINER") or the weather (WeatherFragment, "WEATHER_FRAGMENT"); below it sits the
 * bottom widget that "bottom_widget_type" selects (HomeFragment2, or RingerSettingsFragment).
 * The views other classes animate are static, so they always belong to the newest instance.
 */
public class MainFragment extends Fragment {
    /**
     * Turned ±90° by HomePageChangeListener while the outer pager scrolls; rotatedView is the same
     * view under the name MainActivity's back key reads (a non-zero rotation means the outer
     * pager is between pages).
     */
    public static View rotatingView;
    public static View rotatedView;
    /** Turned ∓180° with the outer pager. */
    public static View flipView;
    /** The child container itself: DelayedTask fades it when the weather and the grid swap. */
    public static View contentView;
    /** The header HomeClickListener 0 lifts by 6% of panelHeight. */
    public static View headerView;
    public static int panelHeight;
    /** The weather/home toggle's icon; HomeClickListener 3 swaps its image. */
    public static ImageView toggleIcon;
    public static ImageView menuIcon;
    public static View mainPanel;
    public static View searchPanel;
    /** The dock icon the tutorial's step 5 pulses. */
    public static ImageView dockIcon;
    /** The Util-1 avatar the showcase after a colour scheme change points at. */
    public static ImageView util1Avatar;
    /** The inner pager's page (PageCallback keeps it): 0 search, 1 this page, 2 categories. */
    public static int currentPage = 1;
    /**
     * Cleared when the user leaves the home for another screen (the assistant, a settings
     * action); active is the same flag under the name DeferredActionRunnable writes.
     */
    public static boolean isShowing = true;
    public static boolean active = true;
    /**
     * Every running tutorial pulse (main, dock), so setMainPulse(false) can stop them all at once.
     */
    public static final ArrayList<Animator> pulseAnimators = new ArrayList<>();

    public FragmentActivity activity;
    public Context fragmentContext;
    /** MainActivity's double back: the time of the first press, 0 after a toggle. */
    public long lastBackPressTime;
    /** True from a weather/home swap until DelayedTask 2 or 3 ends its animation. */
    public boolean animating;
    /** The bottom widget's container; onCreateView sets it. */
    public ViewGroup bottomContainer;

    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fragmentContext = context;
        this.activity = (FragmentActivity) context;
    }

    /**
     * WidgetReceiver's three actions: "toggle_weather" (DeferredActionRunnable, with "force_home"
     * to only close the weather), "reload_widgets" (AppDataManager.refreshWidgets) and
     * "load_top_bottom" (BottomWidgetTypeListener: the other bottom widget).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register(new WidgetReceiver(this, 0), "toggle_weather");
        register(new WidgetReceiver(this, 1), "reload_widgets");
        register(new WidgetReceiver(this, 2), "load_top_bottom");
    }

    private void register(BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(receiver, new IntentFilter(action));
        this.receivers.add(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #5");
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.activity);
        for (BroadcastReceiver receiver : this.receivers) {
            manager.unregisterReceiver(receiver);
        }
        this.receivers.clear();
        super.onDestroy();
    }

    /**
     * Puts a page into the child container under its tag, replacing the grid or the weather.
     */
    public final void showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.home_fragments_container, fragment, tag);
        if (!manager.isStateSaved()) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * True shows the weather, false the home grid; DelayedTask 0/1 swap and animate. A swap that
     * is still animating, or a page without its view, ignores the request.
     */
    public final void showWeather(boolean show) {
        if (this.animating || contentView == null || !isAdded()) {
            return;
        }
        this.animating = true;
        new DelayedTask(this, show ? 0 : 1).run();
    }

    /** HomeClickListener 3's name for showWeather. */
    public final void toggleWeather(boolean show) {
        showWeather(show);
    }

    /** MainActivity's double back: true shows the weather, false the home grid again. */
    public final void switchWidget(boolean showWeather) {
        showWeather(showWeather);
    }

    /** The slide the next bottom widget enters with (WidgetReceiver 2, before setBottomWidget). */
    public final void applyAnimation(SlideAnimation animation) {
        if (this.bottomContainer != null) {
            TransitionManager.beginDelayedTransition(this.bottomContainer, animation);
        }
    }

    /**
     * Replaces the bottom widget. Before the view exists there is no container; onCreateView
     * puts the widget in itself.
     */
    public final void setBottomWidget(Fragment widget) {
        if (this.bottomContainer == null || !isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(this.bottomContainer.getId(), widget);
        if (!manager.isStateSaved()) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Off stops every tutorial pulse (the main one and the dock icon MainActivity adds) and
     * returns the pulsed views to their size; on pulses the centre of the main page.
     */
    public static void setMainPulse(boolean on) {
        for (Animator animator : pulseAnimators) {
            animator.cancel();
            if (animator instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animator).getTarget();
                if (target instanceof View) {
                    ((View) target).setScaleX(1.0f);
                    ((View) target).setScaleY(1.0f);
                }
            }
        }
        pulseAnimators.clear();
        if (on) {
            throw new UnsupportedOperationException("gap #12");
        }
    }

    /** Same flag as isShowing (ShortcutClickListener and HomeActionClickListener clear it). */
    public static void setActive(boolean value) {
        isShowing = value;
        active = value;
    }

    /**
     * The home panel's "customise" button: DIY mode on MainActivity, which shrinks the pager and
     * shows the DIY options.
     */
    public static void setCustomizeMode(Context context, boolean on) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).diyModeOnOff(context, on);
        }
    }

    public static void setHomePanelOpen(boolean open) {
        throw new UnsupportedOperationException("gap #5");
    }

    public static void setEditPanelOpen(Activity activity, boolean open) {
        throw new UnsupportedOperationException("gap #5");
    }

    public static void setDockPanelOpen(boolean open) {
        throw new UnsupportedOperationException("gap #5");
    }

    /** The news screen opened (HomeClickListener 1) or closed. */
    public static void setNewsActive(boolean open) {
        throw new UnsupportedOperationException("gap #6");
    }

    /** NewsActivity's name for setNewsActive. */
    public static void setNewsOpen(boolean open) {
        setNewsActive(open);
    }

    /** The media screen opened (HomeClickListener 2). */
    public static void setMediaActive(boolean open) {
        throw new UnsupportedOperationException("gap #6");
    }

    /** The home widgets changed (HomePanel, WidgetReceiver 1). */
    public static void reloadWidgets(Context context) {
        throw new UnsupportedOperationException("gap #6");
    }

    /** A new wallpaper or theme: the main page repaints with the saved colours. */
    public static void reload(Context context) {
        throw new UnsupportedOperationException("gap #6");
    }

    /** WallpaperActivity's name for reload. */
    public static void applyChanges(Context context) {
        reload(context);
    }
}
