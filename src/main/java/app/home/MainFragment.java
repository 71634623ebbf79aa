/*
 * Builds the home page's view tree in code and publishes its key views through static fields, so
 * that listeners, MainActivity and the static helpers here can animate them without holding this
 * fragment. The views are a child container, a row of panel buttons around a ring, a hidden search
 * bar, a bottom widget container and a dock icon. onCreate registers three local broadcast
 * receivers, and onDestroy unregisters them. onCreateView must run before onViewCreated, because
 * reloadWidgets and updatePulse there read the statics and the bottomContainer that onCreateView
 * sets. Child fragment swaps fall back to commitAllowingStateLoss once the state has been saved.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.TransitionManager;

import java.util.ArrayList;

import animations.SlideAnimation;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * The main home page, inner pager page 1 (tag "f1"). Its child container
 * (R.id.home_fragments_container) shows either the home apps grid (HomeFragment,
 * "HOME_CONTAINER") or the weather (WeatherFragment, "WEATHER_FRAGMENT"); below it sits the
 * bottom widget that "bottom_widget_type" selects (HomeFragment2, or RingerSettingsFragment).
 * The views other classes animate are static, so they always belong to the newest instance.
 */
public class MainFragment extends Fragment {
    /**
     * Turned ±90° by HomePageChangeListener while the outer pager scrolls (MainActivity's back key
     * reads a non-zero rotation as the outer pager being between pages).
     */
    public static View rotatingView;
    /** Turned ∓180° with the outer pager. */
    public static View flipView;
    /** The child container itself: DelayedTask fades it when the weather and the grid swap. */
    public static View contentView;
    /** The header HomeClickListener 0 lifts by 6% of panelHeight. */
    public static View headerView;
    /**
     * Holds the display's full height in pixels, set in every onCreateView. It is not a measured
     * panel height, and setHomePanelOpen takes 6% of it.
     */
    public static int panelHeight;
    /** The weather/home toggle's icon; HomeClickListener 3 swaps its image. */
    public static ImageView toggleIcon;
    /**
     * The arrow image centred inside the ring. It is assigned in onCreateView and is separate from
     * the ring that rotatingView holds.
     */
    public static ImageView menuIcon;
    /**
     * The same horizontal button row as headerView. The search bar's click makes it visible again.
     */
    public static View mainPanel;
    /**
     * The search TextView; reload styles it only when it is a TextView, so before onCreateView
     * reload changes nothing.
     */
    public static View searchPanel;
    /** The dock icon the tutorial's step 5 pulses. */
    public static ImageView dockIcon;
    /** The Util-1 avatar the showcase after a colour scheme change points at. */
    public static ImageView util1Avatar;
    /** The inner pager's page (PageCallback keeps it): 0 search, 1 this page, 2 categories. */
    public static int currentPage = 1;
    /** Cleared when the user leaves the home for another screen (the assistant, a settings action). */
    public static boolean isShowing = true;
    /**
     * Every running tutorial pulse (main, dock), so setMainPulse(false) can stop them all at once.
     */
    public static final ArrayList<Animator> pulseAnimators = new ArrayList<>();

    /**
     * Set in onAttach to the same object as fragmentContext, cast to FragmentActivity.
     */
    public FragmentActivity activity;
    public Context fragmentContext;
    /** MainActivity's double back: the time of the first press, 0 after a toggle. */
    public long lastBackPressTime;
    /** True from a weather/home swap until DelayedTask 2 or 3 ends its animation. */
    public boolean animating;
    /** The bottom widget's container; onCreateView sets it. */
    public ViewGroup bottomContainer;
    /** The page whose views the statics hold (reloadWidgets acts on it). */
    public static MainFragment instance;
    /** True while the media screen is open: set by HomeClickListener 2, cleared by its back key. */
    public static boolean mediaOpen;

    /**
     * Keeps exactly the receivers this instance registered, so onDestroy unregisters only those
     * and leaves other pages' receivers alone.
     */
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * Stores the host context. onAttach runs before onCreate, so register can rely on activity
     * being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.fragmentContext = context;
        // The host must be a FragmentActivity; any other context throws ClassCastException here.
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
        // The WidgetReceiver index picks the action: 0, 1 and 2 pair with the three action strings
        // in this order.
        register(new WidgetReceiver(this, 0), "toggle_weather");
        register(new WidgetReceiver(this, 1), "reload_widgets");
        register(new WidgetReceiver(this, 2), "load_top_bottom");
    }

    private void register(BroadcastReceiver receiver, String action) {
        // Local broadcasts only reach receivers in this process, and each filter matches exactly
        // one action.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(receiver, new IntentFilter(action));
        this.receivers.add(receiver);
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to nearest: at density 2.625,
     * dp(40) is 105.0, which becomes 105.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Top to bottom: the child container (home grid or weather), the home panel (the arrow in its
     * ring with the panel buttons at the angles AppUtils.rotateArrow turns it to: news, header
     * and customise on the start side, media, weather/home toggle and quick tools on the end
     * side), the search bar that HomeClickListener2 1 puts in the panel's place, the bottom widget
     * and the dock. There is no layout for this page; the views are built here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // Reread on each view creation, so a rotation or a new instance updates the shared value
        // before any lift uses it.
        panelHeight = getResources().getDisplayMetrics().heightPixels;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(0, dp(32), 0, dp(16));
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A touch on the page's free space closes an open app menu.
        column.setOnTouchListener(new TouchFeedbackListener(2));

        FrameLayout content = new FrameLayout(context);
        content.setId(R.id.home_fragments_container);
        // A height of 0 with weight 1 makes the content take all the vertical space left over by
        // the panel, search bar, bottom widget and dock.
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        contentView = content;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        LinearLayout startSide = panelSide(context);
        // The last argument is the HomeClickListener action code. This side uses 1 for news, 0 for
        // the header and 5 for customise; the end side uses 2 for media, 3 for the toggle and 4
        // for tools.
        startSide.addView(panelButton(context, R.drawable.ic_home_news, R.string.start_home_news, 1));
        startSide.addView(panelButton(context, R.drawable.ic_home_header, R.string.start_home_menu, 0));
        startSide.addView(panelButton(context, R.drawable.ic_home_customise, R.string.start_home_customise, 5));
        panel.addView(startSide);
        FrameLayout ring = new FrameLayout(context);
        ring.setBackgroundResource(R.drawable.home_orbit_ring);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic_home_arrow);
        arrow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The 40dp arrow sits centred in the 96dp ring, leaving 28dp of ring on each side.
        ring.addView(arrow, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(dp(96), dp(96));
        ringParams.setMargins(dp(12), 0, dp(12), 0);
        panel.addView(ring, ringParams);
        LinearLayout endSide = panelSide(context);
        endSide.addView(panelButton(context, R.drawable.ic_home_media, R.string.start_home_media, 2));
        ImageView toggle = panelButton(context, R.drawable.ic_toggle_weather, R.string.start_home_weather_toggle, 3);
        endSide.addView(toggle);
        ImageView tools = panelButton(context, R.drawable.ic_home_tools, R.string.start_home_tools, 4);
        endSide.addView(tools);
        panel.addView(endSide);
        column.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainPanel = panel;
        // Several statics alias one view. headerView and mainPanel are the same panel, so lifting
        // the header moves the whole row. toggleIcon and flipView are the same toggle button.
        // util1Avatar is the tools button.
        headerView = panel;
        menuIcon = arrow;
        toggleIcon = toggle;
        util1Avatar = tools;
        // The ring is also the ViewGroup that updatePulse adds its waves to and that setMainPulse
        // scales.
        rotatingView = ring;
        flipView = toggle;

        TextView search = new TextView(context);
        search.setText(R.string.start_home_search);
        search.setTextColor(Color.WHITE);
        search.setGravity(Gravity.CENTER);
        search.setVisibility(View.GONE);
        // The bar opens the search page and gives its place back to the panel.
        search.setOnClickListener(v -> {
            // Smooth-scrolls the inner pager to page 0, the search page, before swapping the bar
            // back for the panel.
            HomePagerFragment.viewPager.setCurrentItem(0, true);
            search.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
        });
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        searchParams.setMargins(dp(24), dp(8), dp(24), dp(8));
        column.addView(search, searchParams);
        searchPanel = search;
        // Runs only after searchPanel is assigned, because reload styles the bar through the
        // static.
        reload(context);

        FrameLayout bottom = new FrameLayout(context);
        bottom.setId(R.id.home_bottom_widget);
        column.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bottomContainer = bottom;
        // Touch code 3 is given to the bottom widget area, as code 2 is given to the column's free
        // space.
        bottom.setOnTouchListener(new TouchFeedbackListener(3));
        // Assigned after bottomContainer, so reloadWidgets called from onViewCreated finds this
        // page with its container in place.
        instance = this;

        ImageView dock = new ImageView(context);
        dock.setImageResource(R.drawable.ic_home_dock);
        dock.setContentDescription(getString(R.string.start_home_dock));
        dock.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Opens SettingsPage as a new activity through the context that built the view.
        dock.setOnClickListener(v -> startActivity(new Intent(context, SettingsPage.class)));
        LinearLayout.LayoutParams dockParams = new LinearLayout.LayoutParams(dp(48), dp(48));
        dockParams.gravity = Gravity.CENTER_HORIZONTAL;
        column.addView(dock, dockParams);
        dockIcon = dock;
        return root;
    }

    private LinearLayout panelSide(Context context) {
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.CENTER);
        return side;
    }

    /**
     * Each button gets its own HomeClickListener bound to this fragment and the action code. The
     * 40dp box with 6dp padding leaves a 28dp icon.
     */
    private ImageView panelButton(Context context, int icon, int label, int action) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setContentDescription(getString(label));
        button.setPadding(dp(6), dp(6), dp(6), dp(6));
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
        button.setOnClickListener(new HomeClickListener(this, action));
        return button;
    }

    /**
     * The home grid in the child container and the bottom widget that "bottom_widget_type"
     * selects (unset counts as 2, the four slots, as in WidgetReceiver 2); after a restore the
     * child fragment manager has them back already.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a restore the child manager already holds the grid or the weather, so adding one
        // again would stack a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.home_fragments_container) == null) {
            showFragment(new HomeFragment(), "HOME_CONTAINER");
        }
        // Both static calls act on what onCreateView just assigned: reloadWidgets through
        // instance, and updatePulse through rotatingView.
        reloadWidgets(this.activity);
        updatePulse(this.activity);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.activity);
        // Unregisters every receiver registered in onCreate, then empties the list so a second
        // call does nothing.
        for (BroadcastReceiver receiver : this.receivers) {
            manager.unregisterReceiver(receiver);
        }
        this.receivers.clear();
        // A newer page may already have replaced instance; clearing it only when it still points
        // here keeps that newer page reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Puts a page into the child container under its tag, replacing the grid or the weather.
     */
    public final void showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.home_fragments_container, fragment, tag);
        // commit after the state is saved throws IllegalStateException. The fallback lets a swap
        // triggered from the background still run, but the change is not kept in the saved state.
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
        // contentView is static and may belong to a newer instance, while isAdded checks this one.
        // Either failing drops the request without changing animating.
        if (this.animating || contentView == null || !isAdded()) {
            return;
        }
        // animating is set before the task runs, so a second toggle during the swap is ignored
        // until DelayedTask 2 or 3 clears the flag.
        this.animating = true;
        // run is called directly, so the first step happens synchronously on the calling thread.
        new DelayedTask(this, show ? 0 : 1).run();
    }


    /** The slide the next bottom widget enters with (WidgetReceiver 2, before setBottomWidget). */
    public final void applyAnimation(SlideAnimation animation) {
        if (this.bottomContainer != null) {
            // beginDelayedTransition records the container's current layout, so the next change to
            // it, the setBottomWidget replace, is animated with the given slide.
            TransitionManager.beginDelayedTransition(this.bottomContainer, animation);
        }
    }

    /**
     * Replaces the bottom widget. Before the view exists there is no container; onCreateView
     * puts the widget in itself.
     */
    public final void setBottomWidget(Fragment widget) {
        // Returns early while the view or the attachment is missing, because the child fragment
        // manager needs an attached fragment.
        if (this.bottomContainer == null || !isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces by the container's id without a tag, removing whatever widget held that
        // container.
        transaction.replace(this.bottomContainer.getId(), widget);
        if (!manager.isStateSaved()) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /** The running waves of the screen pulse (updatePulse), apart from the tutorial's. */
    public static final ArrayList<Animator> screenPulse = new ArrayList<>();

    /**
     * The screen pulse of PulseSettingsFragment (SettingsHost.notifyPulseChanged): while
     * "pulse_on_off" is on, "pulse_count" rings in the pulse colour grow from the centre ring to
     * getPulseIntensity times its size and fade, each over "pulse_duration" ms, spread evenly.
     */
    public static void updatePulse(Context context) {
        // Old waves stop and the list empties first, so switching the pulse off, or calling this
        // with no ring yet, still ends any running waves.
        for (Animator wave : screenPulse) wave.cancel();
        screenPulse.clear();
        // instanceof is false for null, so nothing happens until onCreateView has set the ring.
        if (!(rotatingView instanceof ViewGroup)) return;
        ViewGroup ring = (ViewGroup) rotatingView;
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (int i = ring.getChildCount() - 1; i >= 0; i--) {
            if ("pulse".equals(ring.getChildAt(i).getTag())) ring.removeViewAt(i);
        }
        android.content.SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        // An unset preference counts as on.
        if (!prefs.getBoolean("pulse_on_off", true)) return;
        // The waves reach past the ring: the panel and the page's column must not clip them.
        ((ViewGroup) ring.getParent()).setClipChildren(false);
        ((ViewGroup) ring.getParent().getParent()).setClipChildren(false);
        // The clamp turns a stored 0 or negative count into 1, which also keeps the start-delay
        // division below from dividing by zero.
        int duration = prefs.getInt("pulse_duration", 5000), count = Math.max(1, prefs.getInt("pulse_count", 3));
        float size = AppUtils.getPulseIntensity(context);
        for (int i = 0; i < count; i++) {
            View wave = new View(context);
            wave.setTag("pulse");
            android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable();
            circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            // A 3dp stroke in the pulse colour; at density 3 that is 9px.
            circle.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density), AppUtils.getPulseColor(context));
            wave.setBackground(circle);
            wave.setAlpha(0f);
            // Index 0 puts each wave behind the arrow image, and MATCH_PARENT starts it at the
            // ring's own size.
            ring.addView(wave, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(wave,
                    android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f, size),
                    android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f, size),
                    android.animation.PropertyValuesHolder.ofFloat("alpha", 0.9f, 0f));
            grow.setDuration(duration);
            // The delays spread the waves over one cycle. With 5000 ms and 3 waves, the long
            // arithmetic gives 0, 1666 and 3333 ms.
            grow.setStartDelay((long) duration * i / count);
            // Repeats forever in the default restart mode, so each wave jumps back to scale 1 and
            // alpha 0.9 after fading out.
            grow.setRepeatCount(ObjectAnimator.INFINITE);
            screenPulse.add(grow);
            grow.start();
        }
    }

    /**
     * Off stops every tutorial pulse (the main one and the dock icon MainActivity adds) and
     * returns the pulsed views to their size; on pulses the centre of the main page.
     */
    public static void setMainPulse(boolean on) {
        for (Animator animator : pulseAnimators) {
            // Cancelling leaves a view at whatever scale it had reached, so scale is reset to 1 on
            // both axes for each animated view.
            animator.cancel();
            if (animator instanceof ObjectAnimator) {
                Object target = ((ObjectAnimator) animator).getTarget();
                if (target instanceof View) {
                    ((View) target).setScaleX(1.0f);
                    ((View) target).setScaleY(1.0f);
                }
            }
        }
        // Cleared before any new pulse is added, so the list only ever holds the animators
        // currently running.
        pulseAnimators.clear();
        // The centre is the home panel's ring: it grows to 1.15 and back every 800 ms until
        // stopped, as the dock icon does in the tutorial's step 5.
        if (on && rotatingView != null) {
            for (String property : new String[]{"scaleX", "scaleY"}) {
                // One animator per axis, going from 1 to 1.15 and back to 1 in each 800 ms cycle.
                // Because the keyframes are symmetric, the reverse repeat retraces the same path.
                ObjectAnimator pulse = ObjectAnimator.ofFloat(rotatingView, property, 1.0f, 1.15f, 1.0f);
                pulse.setDuration(800L);
                pulse.setRepeatCount(ObjectAnimator.INFINITE);
                pulse.setRepeatMode(ObjectAnimator.REVERSE);
                pulseAnimators.add(pulse);
                pulse.start();
            }
        }
    }

    /** ShortcutClickListener and HomeActionClickListener clear isShowing through this. */
    public static void setActive(boolean value) {
        // A plain static write with no other effect.
        isShowing = value;
    }

    /**
     * The home panel's "customise" button: DIY mode on MainActivity, which shrinks the pager and
     * shows the DIY options.
     */
    public static void setCustomizeMode(Context context, boolean on) {
        // Any other context, including null, is ignored.
        if (context instanceof MainActivity) {
            ((MainActivity) context).diyModeOnOff(context, on);
        }
    }

    /**
     * The home panel opens with its header lifted by 6% of panelHeight (HomeClickListener 0's
     * lift) and closes back in place with the arrow turned home; MainActivity's back key closes
     * it.
     */
    public static void setHomePanelOpen(boolean open) {
        // The flag changes even when there is no header view yet.
        AppUtils.homePanelOpen = open;
        if (headerView != null) {
            // Computed in int before the float conversion. A panelHeight of 1999 gives -11994 /
            // 100 = -119, because the division truncates toward zero. The negative value moves the
            // panel up.
            headerView.animate().translationY(open ? (float) (panelHeight * -6 / 100) : 0f);
        }
        if (!open) {
            // Only closing turns the arrow back to angle 0; opening leaves it where it is.
            AppUtils.rotateArrow(0.0f);
        }
    }

    /**
     * The edit panel has no view on this page; closing it (MainActivity's back key) puts away the
     * keyboard an edit may have opened.
     */
    public static void setEditPanelOpen(Activity activity, boolean open) {
        AppUtils.editPanelOpen = open;
        // Only closing does anything here besides the flag, and only when an activity is given.
        if (!open && activity != null) {
            AppUtils.prepareActivity(activity);
        }
    }

    /** The dock panel: closing it (on resume) returns the dock icon to its place and size. */
    public static void setDockPanelOpen(boolean open) {
        AppUtils.dockPanelOpen = open;
        if (!open && dockIcon != null) {
            // Clears any dock lift or zoom with the default animation duration.
            dockIcon.animate().translationY(0f).scaleX(1.0f).scaleY(1.0f);
        }
    }

    /** True while the news screen is open: set by HomeClickListener 1, cleared by its back key. */
    public static boolean newsOpen;

    /** The news screen opened (HomeClickListener 1) or closed. */
    public static void setNewsActive(boolean open) {
        newsOpen = open;
    }

    /** The media screen opened (HomeClickListener 2). */
    public static void setMediaActive(boolean open) {
        mediaOpen = open;
    }

    /**
     * The home widgets changed (HomePanel, WidgetReceiver 1): the bottom widget that
     * "bottom_widget_type" selects (unset counts as 2, the four slots, as in WidgetReceiver 2)
     * is put in again, or hidden while the settings switch turns the widgets off.
     */
    public static void reloadWidgets(Context context) {
        // Reads the static once, so the checks and the writes below act on the same page.
        MainFragment page = instance;
        if (page == null || page.bottomContainer == null) {
            return;
        }
        boolean shown = AppUtils.isWidgetsEnabled(context);
        // GONE also frees the space in the column, so the content above grows into it.
        page.bottomContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            // -1 and 2 give HomeFragment2, and any other stored value gives
            // RingerSettingsFragment; for example, type 1 shows the ringer settings.
            int type = MainActivity.getSharedPreferences(context).getInt("bottom_widget_type", -1);
            // A new widget fragment is created on every reload and replaces the old one through
            // setBottomWidget.
            page.setBottomWidget(type == -1 || type == 2 ? new HomeFragment2() : new RingerSettingsFragment());
        }
    }

    /** A new wallpaper or theme: the main page repaints with the saved colours. */
    public static void reload(Context context) {
        // instanceof also covers null, so calling this before onCreateView does nothing.
        if (searchPanel instanceof TextView) {
            ((TextView) searchPanel).setTypeface(AppUtils.getTypeface(context));
            // A 24dp corner radius converted to pixels; at density 3 it is 72, rounded before use.
            float radius = 24 * context.getResources().getDisplayMetrics().density;
            searchPanel.setBackground(AppUtils.getBackgroundDrawable(context, Math.round(radius), true));
        }
    }
}
