/*
 * Builds the all-apps drawer screen and keeps its views in public static fields, so static methods
 * such as applyThemeColors can reach them without an instance. onAttach records the host activity
 * and the screen size in pixels. onCreate registers the local broadcast receivers and creates the
 * Handler and refresh task. onCreateView inflates the layout, looks up every view, loads the app
 * list into a curved list, wires the click listeners and tints the views. That order matters
 * because loadAppList and applyThemeColors read activity, screenWidth and views set in earlier
 * steps, and onDestroy unregisters the receivers that onCreate registered.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AnimateEndListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieValueCallback;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.LottieProperty;

import receivers.ReloadReceiver;

import sizing.GridSizing;

import java.util.ArrayList;

public class AppDrawerFragment extends androidx.fragment.app.Fragment {
    public static ImageView closeIcon;
    public static ImageView headerIcon;
    public static TextView titleText;
    public static IndexFastScrollRecyclerView appRecycler;
    public static ImageView searchIcon;
    public static AppListAdapter2 appAdapter;
    public static ImageView backIcon;
    public static ImageView sortButton;
    public static ImageView settingsButton;
    public static ImageView overflowButton;
    public static ImageView menuButton;
    public static LinearLayout headerLayout;
    /**
     * Display height in pixels, set in onAttach; the header and the recycler margin are sized as
     * percentages of it and of screenWidth.
     */
    public static int screenHeight;

    public static ImageView mainIcon;
    public static ImageView tintedIcon;
    public static ImageView menuIcon;
    /**
     * Raw list handed to the adapter; loadAppList assigns a new list on each call before it
     * creates the adapter.
     */
    public static ArrayList appItems;

    public static float dragStartX;
    public static float dragStartY;
    public static ImageView drawerBackground;
    public static String lastFilter = "";
    public final int itemSize;
    public final int itemGap;
    /**
     * Receivers are per instance and final, so onDestroy unregisters the same objects that
     * onCreate registered; the int given to each AppChangeReceiver picks its mode, set in the
     * constructor as 0, 1 and 2.
     */
    public final ReloadReceiver reloadReceiver;
    public final AppChangeReceiver rearrangeReceiver;
    public final AppChangeReceiver redoReceiver;
    public final AppChangeReceiver notificationReceiver;
    public androidx.fragment.app.FragmentActivity activity;
    public static ConstraintLayout containerLayout;
    public static ConstraintLayout rootLayout;
    public static RelativeLayout emptyLayout;
    public static ImageView badgeView;

    public static ImageView tintIcon;

    public static LottieAnimationView loadingAnimation;

    /**
     * Created in onCreate; the no-argument Handler constructor binds to the Looper of the thread
     * that runs it.
     */
    public static Handler handler;
    public static AnimateEndListener refreshTask;
    public static long lastRefreshTime;
    public static  boolean pendingUpdate = false;

    public static int screenWidth;
    public static String lastQuery = "";

    public static int selectedIndex;
    public static String sortOrder = "";

    public static Typeface typeface;

    public AppDrawerFragment() {
        itemSize = 18;
        itemGap = 15;
        reloadReceiver = new ReloadReceiver(3);
        redoReceiver = new AppChangeReceiver(this, 1);
        notificationReceiver = new AppChangeReceiver(this, 2);
        rearrangeReceiver = new AppChangeReceiver(this, 0);
    }

    /**
     * Scales the view around its own centre (pivot 0.5 of its width and height) over 300 ms.
     * fillAfter keeps the end scale, so animateScale(v, 1f, 0.8f, 1f, 0.8f) leaves v drawn at 80%
     * until another animation replaces it.
     */
    public static void animateScale(View view, float preX, float postX, float preY, float postY) {
        ScaleAnimation anim = new ScaleAnimation(preX, postX, preY, postY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        view.startAnimation(anim);
    }

    /**
     * Needs activity, screenWidth and appRecycler already set, so it can run only after onAttach
     * and after onCreateView has looked up the recycler. Each call builds a new list and a new
     * adapter, replacing the recycler's previous ones. It also installs a TurnLayoutManager whose
     * two sizes come from the screen width: at 1080 px the third argument is 1080*20/100 = 216.
     */
    public final void loadAppList() {
        //**Initialize Values**//
        typeface = AppUtils.getTypeface(activity);
        appItems = new ArrayList();
        appItems.clear();
        AppInfo appInfo = new AppInfo();
        appInfo.reload(activity);

        // Read once here and passed into the adapter, so a changed simple-mode setting shows only
        // after loadAppList runs again.
        boolean simpleMode = AppUtils.isSimpleMode(activity);
        appAdapter = new AppListAdapter2(this, activity, appItems, simpleMode);
        appRecycler.setAdapter(appAdapter);
        TurnLayoutManager layoutManager = new TurnLayoutManager(Gravity.START, GridSizing.scaledSize(screenWidth, 30, 100, screenWidth), screenWidth*20/100);
        appRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Only mainIcon and context are null-checked. Every other view it touches is looked up in the
     * same onCreateView pass as mainIcon, so it must not run before that pass finishes. MULTIPLY
     * filters tint the existing drawables rather than replacing them.
     */
    public static void applyThemeColors(Context context) {
        if (mainIcon != null && context != null) {
            Drawable unwrappedDrawable = mainIcon.getDrawable();
            int color = AppUtils.getIconTintColor(context);
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            Drawable unwrappedDrawable2 = tintedIcon.getDrawable();
            int color2 = AppUtils.getSecondaryTintColor(context);
            unwrappedDrawable2.setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            Drawable unwrappedDrawable3 = menuIcon.getDrawable();
            int a = AppUtils.getBackgroundTintColor(context);
            unwrappedDrawable3.setColorFilter(a, PorterDuff.Mode.MULTIPLY);

            // The header is 90% of the width and 7% of the height, aligned to the end: on a 1080 x
            // 2400 screen that is 972 x 168 px. The new params replace whatever the layout file
            // gave the header.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 90 / 100, (screenHeight * 7 / 100));
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            headerLayout.setLayoutParams(params);

            GradientDrawable drawable2 = new GradientDrawable();
            int a2 = AppUtils.getIconTintColor(context);
            drawable2.setShape(GradientDrawable.OVAL);
            // Stroke width uses integer division, so 1080 px gives 3 px and any width under 300 px
            // gives 0.
            drawable2.setStroke(screenWidth/300, a2);
            badgeView.setBackground(drawable2);

            titleText.setTypeface(typeface);
            Drawable unwrappedDrawable4 = drawerBackground.getBackground();
            int a3 = AppUtils.getBackgroundTintColor(context);
            unwrappedDrawable4.setColorFilter(a3, PorterDuff.Mode.MULTIPLY);
            Drawable unwrappedDrawable5 = searchIcon.getDrawable();
            int a4 = AppUtils.getSecondaryTintColor(context);
            unwrappedDrawable5.setColorFilter(a4, PorterDuff.Mode.MULTIPLY);

            // KeyPath "**" matches every layer of the animation, so SRC_ATOP recolours all of it
            // with the icon tint.
            if (loadingAnimation != null) {
                loadingAnimation
                        .addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new PorterDuffColorFilter(AppUtils.getIconTintColor(context), PorterDuff.Mode.SRC_ATOP)));
            }
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        activity = (androidx.fragment.app.FragmentActivity) context;
        // Screen size is stored statically, so every instance shares the value from the most
        // recent attach.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onCreateView, so the receivers stay active while the
        // view is destroyed and recreated, until onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(rearrangeReceiver, new IntentFilter("rearrange_list"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiver, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(redoReceiver, new IntentFilter("redo_pinfo"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
       handler = new Handler();
        refreshTask = new AnimateEndListener(this, 25);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.react_mails_frag, container, false);

        containerLayout = rootView.findViewById(R.id.container);
        loadingAnimation = rootView.findViewById(R.id.progress_bar);
        // The loading animation starts hidden; applyThemeColors still tints it.
        loadingAnimation.setVisibility(View.GONE);
        drawerBackground = rootView.findViewById(R.id.drawerBackground);
        headerLayout = rootView.findViewById(R.id.header_layout);
        mainIcon = rootView.findViewById(R.id.icon);
        tintedIcon = rootView.findViewById(R.id.tinted_icon);
        menuIcon = rootView.findViewById(R.id.menu);
        titleText = rootView.findViewById(R.id.header_title);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        badgeView = rootView.findViewById(R.id.badge);
        RelativeLayout recyclerLayout = rootView.findViewById(R.id.recyclerLayout);
        appRecycler = rootView.findViewById(R.id.recycler);
        searchIcon = rootView.findViewById(R.id.search);

        // The recycler is 80% of the width, fills the height and sits 5% of the height below the
        // top. On a 1080 x 2400 screen that is 864 px wide with a 120 px top margin, placed below
        // the header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 80 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, screenHeight * 5 / 100, 0, 0);
        params.addRule(RelativeLayout.BELOW, headerLayout.getId());
        appRecycler.setLayoutParams(params);

        settingsButton = rootView.findViewById(R.id.settingsIcon);
        ImageView secondarySettingsIcon = rootView.findViewById(R.id.settingsIconSecondary);
        overflowButton = rootView.findViewById(R.id.overflow);
        menuButton = rootView.findViewById(R.id.menuButton);
        sortButton = rootView.findViewById(R.id.sort);
        backIcon = rootView.findViewById(R.id.call_cancel_btn);
        closeIcon = rootView.findViewById(R.id.cancel);
        tintIcon = rootView.findViewById(R.id.allApps);
        headerIcon = rootView.findViewById(R.id.drawarImage);

        //**Custom Fonts**//
        typeface = AppUtils.getTypeface(activity);

        // Must follow the appRecycler lookup above, since loadAppList sets its adapter and layout
        // manager.
        loadAppList();

        //**Setup Click Events**//
        drawerBackground.setTranslationX((float) -screenWidth);
        // drawerBackground was just shifted left by the full screen width, so it starts off
        // screen. Each MenuClickListener gets this fragment and its own mode number, which decides
        // what that button does.
        settingsButton.setOnClickListener(new MenuClickListener(this, 5)); //setup clicks on each option
        emptyLayout.setOnClickListener(new HomeClickListener2(0));
        overflowButton.setOnClickListener(new MenuClickListener(this, 6));
        menuButton.setOnClickListener(new MenuClickListener(this, 7));
        sortButton.setOnClickListener(new MenuClickListener(this, 0));
        backIcon.setOnClickListener(new MenuClickListener(this, 1));
        closeIcon.setOnClickListener(new MenuClickListener(this, 2));
        tintIcon.setOnClickListener(new MenuClickListener(this, 3));
        headerIcon.setOnClickListener(new MenuClickListener(this, 4));
        // Its popup's "Don't show again" (CustomClickListener 0) hides the Orbit button for good.
        headerIcon.setVisibility(MainActivity.getSharedPreferences(activity).getBoolean("drawer_orbit_hidden", false) ? View.GONE : View.VISIBLE);



        //**Default Theme**//
        applyThemeColors(activity);

        return rootView;
    }

    /**
     * Static, so it takes the fragment explicitly for its activity, and it reads the static
     * screenWidth, so onAttach must have run. Shows a dialog for picking the normal or simple list
     * style, toggling app names and setting the icon scale. Each control gets a listener holding
     * the fragment; this method itself writes no preferences.
     */
    public static void showGridDialog(AppDrawerFragment fragment) {

        final android.app.Dialog customDialog = new android.app.Dialog(fragment.activity);
        customDialog.setContentView(R.layout.react_all_apps_popup_dialog);
        // A plain dialog: a bottom sheet's own "container" view would hide the layout's.
        AppUtils.styleDialogWindow(customDialog.getWindow());
        customDialog.show();

        ConstraintLayout normalLayout = customDialog.findViewById(R.id.normalListStyle);
        ConstraintLayout simpleLayout = customDialog.findViewById(R.id.simpleListStyle);

        int gradientColor = AppUtils.getSelectionColor(fragment.activity);
        // One selection drawable marks whichever style is current; its stroke width,
        // screenWidth/200, is 5 px on a 1080 px screen.
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(gradientColor);
        drawable2.setStroke(screenWidth/200, Color.parseColor("#EFEFEF"));

        ConstraintLayout containerLayout = customDialog.findViewById(R.id.container);
        containerLayout.setBackground(AppUtils.getBackgroundDrawable(fragment.activity,0,false));
        Typeface typeface = AppUtils.getTypeface(fragment.activity);

        TextView titleText = customDialog.findViewById(R.id.titleText);
        TextView descriptionText = customDialog.findViewById(R.id.descriptionText);
        TextView descriptionText2 = customDialog.findViewById(R.id.descriptionText2);
        TextView descriptionText3 = customDialog.findViewById(R.id.descriptionText3);
        TextView infoTextt = customDialog.findViewById(R.id.infoText);
        SeekBar scaleSlider = customDialog.findViewById(R.id.scale);
        Switch switchWidgets = customDialog.findViewById(R.id.switch_widgets);

        descriptionText3.setTypeface(typeface);
        descriptionText2.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        infoTextt.setTypeface(typeface);
        switchWidgets.setTypeface(typeface);


        // This setting is read straight from the "Mypref" file with default true, so names show
        // until switched off; the other settings below come through
        // MainActivity.getSharedPreferences.
        if (fragment.activity.getSharedPreferences("Mypref", 0).getBoolean("all_apps_name_show", true)){
            switchWidgets.setChecked(true);
        }else {
            switchWidgets.setChecked(false);
        }

        switchWidgets.setOnCheckedChangeListener(new SwitchCheckListener(0,fragment));

        // Default false highlights the normal style.
        if (MainActivity.getSharedPreferences(fragment.activity).getBoolean("setAllAppsListSimple", false)) {
            simpleLayout.setBackground(drawable2);
        } else {
            normalLayout.setBackground(drawable2);
        }

        // Each listener gets the clicked layout, the shared drawable and the other layout, plus 0
        // for normal or 1 for simple.
        normalLayout.setOnClickListener(new ListStyleClickListener(fragment,normalLayout,drawable2,simpleLayout,0));
        simpleLayout.setOnClickListener(new ListStyleClickListener(fragment,simpleLayout,drawable2,normalLayout,1));


        // Max 4 gives five steps, 0 to 4; the stored value defaults to 2, the middle step.
        scaleSlider.setMax(4);
        // Set the progress value
        scaleSlider.setProgress(MainActivity.getSharedPreferences(fragment.activity).getInt("all_apps_icon_scale_size", 2));
        scaleSlider.setOnSeekBarChangeListener(new IconScaleListener(2,fragment));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no activity was attached.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
            // Every receiver onCreate registered (reloadReceiver under both of its actions).
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(rearrangeReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(redoReceiver);
        }
    }
}
