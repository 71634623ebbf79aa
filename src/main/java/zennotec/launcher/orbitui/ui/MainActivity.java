/*
 * Runs the launcher's home screen: it hosts a horizontal pager whose middle page (index 1) is
 * home, applies the page transformer and background chosen in preferences, and wires receivers,
 * in-app update, review and ad services. Views and flags kept in static fields are assigned in
 * onCreate and then read through the class from elsewhere, so onCreate has to run before any of
 * them is used. Usage time is added up across sessions in onPause and onResume; it drives the
 * customise prompt, and through that the rate-me dialog, as well as the rewards notification. A
 * six-step tutorial moves on through page-change callbacks and timed tasks, which compare
 * tutorialStep before advancing.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AccordionTransformer;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.ContactEntry;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.customs.MotionBackgroundView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;
import zennotec.launcher.orbitui.ui.customs.DelayedAction;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;







import ads.AdGracePeriod;

import app.launcher.tasks.TaskRunnable;
import callbacks.ReviewInfoListener;


import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;




import dispatch.InsetsListener;


import app.home.HomeFragment2;
import app.home.HomePagerFragment;
import app.home.LayoutConfig;
import app.home.MainFragment;
import app.home.WeatherFragment;

import app.util.InAppUpdateHelper;
import app.util.InAppUpdateListener;
import inappupdate.InAppUpdateManager;
import app.util.InAppUpdateHolder;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

import launcherutil.ContextHelper;






import app.picker.PickerFragment;



import receivers.ReloadReceiver;






import startup.StartupTasks;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import statusreceivers.BatteryReceiver;
import statusreceivers.RingerReceiver;


/**
 * Most state lives in instance fields, but the pager, the background view and the first-run views
 * are static, so code outside the activity can reach them through the class. After a recreation
 * they point at the newest instance's views.
 */
public class MainActivity extends AppCompatActivity {

    public static final String PREFS_ONBOARDING = "orbit_onboarding_prefs";
    public static final String KEY_COLORSCHEME_VISITED = "key_colorscheme_visited";
    public static final String KEY_CUSTOMIZE_PROMPT_SHOWN = "key_customize_prompt_shown";
    public static final String KEY_TOTAL_USAGE_MS = "key_total_usage_ms";
    public static final String KEY_SWIPE_TUTORIAL_SHOWN = "key_swipe_tutorial_shown";
    public static final String KEY_PENDING_UTIL1_SHOWCASE = "key_pending_util1_showcase";
    /**
     * 10 × 60 × 1000 = 600,000 ms, or ten minutes of summed foreground time.
     * checkAndMaybeShowCustomizeDialog compares stored usage plus the current session against it.
     */
    public static final long CUSTOMIZE_PROMPT_THRESHOLD_MS = 10 * 60 * 1000;
    public static final long SWIPE_TUTORIAL_THRESHOLD_MS = 5 * 60 * 1000;

    /**
     * Filled on the first call to getSharedPreferences(Context) and returned on every later call.
     * Every caller therefore shares the "Mypref" file that was opened with the first context.
     */
    private static SharedPreferences sharedPreferences;
    BillingClient billingClient;
    RingerReceiver ringerReceiver;
    BatteryReceiver mBatteryReceiver;
    /**
     * Registered with LocalBroadcastManager in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver makeChangesLocal = new MainBroadcastReceiver(this, 1);
    /**
     * Listens for the share-setup action on LocalBroadcastManager. onDestroy unregisters it
     * together with the other three local receivers.
     */
    private BroadcastReceiver shareSetupReceiver = new MainBroadcastReceiver(this, 2);
    private static final int MODE_MOTION = 0;
    private static final int MODE_STILL = 1;
    private static final int MODE_WALLPAPER = 2;
    private static final String PREFS_BG = "orbit_background_prefs";
    private static final String KEY_BACKGROUND_MODE = "key_background_mode";
    /**
     * Registered in onCreate for the "load_first_time" local action.
     */
    public BroadcastReceiver loadFirst = new ReloadReceiver(1);
    BottomSheetDialog dialog;
    /**
     * Registered in onCreate for the "add_apps_home" local action.
     */
    public BroadcastReceiver addAppsHomeBroadcast = new MainBroadcastReceiver(this, 0);
    HomePagerAdapter myAdapter;
    /**
     * 0 while no tutorial runs and 1 to 6 during one. Each setupTutorialStepN writes it, and the
     * page callbacks read it so that a page visit only advances from the expected step.
     */
    public int tutorialStep = 0;
    int screenWidth, screenHeight;
    /**
     * Set when the search page is reached in step 1. A later return to home then moves to step 2
     * at once instead of waiting for the timer.
     */
    boolean step1VisitedSearch = false;
    /**
     * Set when page 2 of the vertical pager is reached in step 2. Together with a return to home,
     * it advances to step 3.
     */
    boolean step2VisitedCategories = false;
    /**
     * Set when the drawer page is reached in step 3. A return to the middle page then moves
     * straight to step 4.
     */
    boolean step3VisitedAllApps = false;
    boolean step4VisitedWidgets = false;
    ConstraintLayout main_root_view;
    FirebaseAnalytics firebaseAnalytics;
    boolean isRingerReceiverRegistered = false;
    boolean isBatterReceiverRegistered = false;
    ArrayList<Fragment> fragmentsList;
    RelativeLayout diy_fragment_container;
    int lastPosition = 0;
    boolean isGoingLeft = false;
    public static ArrayList<ContactEntry> allContactsList = new ArrayList<>();
    public static ArrayList<ContactEntry> speedContactList = new ArrayList<>();
    /**
     * A MainActivityTask built in onCreate. onResume posts it after 60 s, while onPause and
     * showCustomizeHomeDialog remove it, so at most one copy is pending at a time.
     */
    private Runnable usageCheckRunnable;
    /**
     * Static, so it is read from prefs once per process. It holds the time stored under
     * key_first_install_time, which is written on the very first launch.
     */
    public static long appStartTime = 0L;

    // Names saved under "homesliding"; the index matches TRANSFORM_CLASSES
    public static String[] homeSlidingEffectsName = {"DefaultTransformer", "AccordionTransformer",
            "BackgroundToForegroundTransformer", "CubeInTransformer", "CubeOutTransformer", "DepthPageTransformer",
            "FlipHorizontalTransformer", "FlipVerticalTransformer", "ForegroundToBackgroundTransformer",
            "RotateDownTransformer", "RotateUpTransformer", "ScaleInOutTransformer", "StackTransformer",
            "TabletTransformer", "ZoomInTransformer", "ZoomOutSlideTransformer"};

    /**
     * Each entry's index matches the name at the same index in homeSlidingEffectsName, and
     * checkViewPagerTransform relies on that pairing. Adding a transformer means appending to both
     * at the same position. Each class is created by reflection, so it needs an accessible
     * no-argument constructor.
     */
    public static final ArrayList<ClassNameLabel> TRANSFORM_CLASSES;

    static {
        // The add order below must match homeSlidingEffectsName exactly. For example, index 3
        // pairs "CubeInTransformer" with CubeInTransformer.class, and a shift would apply the
        // wrong effect for a saved name.
        TRANSFORM_CLASSES = new ArrayList<>();
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(DefaultTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(AccordionTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(BackgroundToForegroundTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(CubeInTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(CubeOutTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(DepthPageTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(FlipHorizontalTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(FlipVerticalTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(ForegroundToBackgroundTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(RotateDownTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(RotateUpTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(ScaleInOutTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(StackTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(TabletTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(ZoomInTransformer.class));
        MainActivity.TRANSFORM_CLASSES.add(new ClassNameLabel(ZoomOutSlideTransformer.class));
    }

    /**
     * Set to the newest activity in onCreate and not cleared in onDestroy.
     */
    public static MainActivity instance;

    /**
     * The single pending step scheduled by a page visit. Each new visit removes the previous one
     * before posting, and finishTutorial removes it too, so two timed steps never queue up from
     * page visits.
     */
    Runnable tutorialRunnable;

    Button testNotificationButton;
    Button testTutorialButton;
    FrameLayout tutorialOverlay;
    ImageView ivTutorialGesture;
    TextView tvTutorialText, tvTutorialTextBottom;
    /**
     * Created lazily by whichever tutorial step first needs a timer. Steps 3 to 5 and the
     * page-visit steps all post to it.
     */
    Handler tutorialHandler;

    AppListener appListener;
    private boolean appListenerRegistered = false;
    /**
     * The looping finger animation. Each step cancels the old one before starting its own, so only
     * one loop moves the gesture image at a time.
     */
    ObjectAnimator swipeAnimator;

    /**
     * Refreshed by applyChanges from "swipe_down_to_search", which defaults to true.
     */
    public static boolean isSwipeDownSearch = true;
    public static LinearLayout first_time_container;
    public static RelativeLayout add_apps_container;
    public static RelativeLayout progressLay;
    public static TextView first_time_header_text;
    public static TextView apply_button;
    /**
     * True from startTutorialFlow until finishTutorial. While it is false, every tutorial scroll
     * and page callback returns at once.
     */
    public static boolean isTutorialMode = false;
    public static MotionBackgroundView motionBack;
    public static ToggleSwipeViewPager viewPager;

    private GestureDetector gestureDetector;
    Context context;
    FragmentTransaction diyTransaction;
    /**
     * Reset at every onResume. onPause and the usage checks measure the current session as now
     * minus this value, clamped at zero.
     */
    private long sessionStartTime = 0;
    /** Set in onPause, so that only a resume that follows one plays the return animation. */
    private boolean returnAnimPending = false;
    /** The rate-me dialog shows at most once per instance. */
    private boolean rateMeOffered = false;
    /**
     * Created in onCreate. onResume checks it for null before posting the usage check.
     */
    Handler usageHandler;

    /**
     * Null until requestReviewFlow completes successfully; startReviewFlow does nothing while it
     * stays null.
     */
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    /**
     * Built in onCreate, which registers its holder as an install-state listener. onDestroy
     * unregisters the same holder.
     */
    private InAppUpdateHelper inAppUpdateHelper;
    /**
     * Created on the first ad load of the background sheet and reused for later openings.
     * onDestroy destroys it.
     */
    private NativeAdManager bgNativeAdManager;

    /**
     * Builds the screen in a fixed order: first the static views are looked up, then the pager is
     * given its adapter and transformer, and only after that does applyChanges paint the
     * background. applyChanges and checkViewPagerTransform dereference static views, so moving
     * them earlier would fail. It then registers receivers, schedules delayed tasks, starts the
     * update check and handles any intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        instance = this;
        // A static value of 0 means this process has not loaded the time yet. A stored value of 0
        // means no time was ever saved, so the current time is written once and every later launch
        // reads it back.
        if (appStartTime == 0L) {
            SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
            appStartTime = onboardingPrefs.getLong("key_first_install_time", 0L);
            if (appStartTime == 0L) {
                appStartTime = System.currentTimeMillis();
                onboardingPrefs.edit().putLong("key_first_install_time", appStartTime).apply();
            }
        }
        Window window = getWindow();
        // Content is drawn behind the system bars. The insets listener set on the root view
        // further down supplies the padding instead.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // dispatchTouchEvent feeds every touch on the window to this detector.
        gestureDetector = new GestureDetector(this, new MainGestureListener(this, 0));
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        AdsInitListener initListener = new AdsInitListener();
        MobileAds.initialize(this, initListener);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(2131493006);
        getWindow().setSoftInputMode(2);
        // setSoftInputMode sets the whole mode, so the second call replaces the first and only its
        // value stays in force.
        getWindow().setSoftInputMode(48);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // onDestroy unregisters all four local receivers. They are registered here, before the
        // delayed tasks below run.
        LocalBroadcastManager.getInstance(context).registerReceiver(loadFirst, new IntentFilter("load_first_time"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addAppsHomeBroadcast, new IntentFilter("add_apps_home"));
        LocalBroadcastManager.getInstance(context).registerReceiver(makeChangesLocal, new IntentFilter("main_activity_changes"));
        LocalBroadcastManager.getInstance(context).registerReceiver(shareSetupReceiver, new IntentFilter("zennotec.launcher.orbitui.SHARE_SETUP"));
        // Starts empty. playReturnAnimation reads the entry at index 1 and does nothing while the
        // list holds fewer than two fragments.
        fragmentsList = new ArrayList<>();
        // Has to be found before applyChanges runs below, because applyChanges dereferences
        // motionBack in every mode.
        motionBack = (MotionBackgroundView) findViewById(2131296930);
        activateReviewInfo();
        diy_fragment_container = (RelativeLayout) findViewById(R.id.diy_fragment_container);
        viewPager = (ToggleSwipeViewPager) findViewById(R.id.view_pager_home);
        add_apps_container = (RelativeLayout) findViewById(R.id.add_apps_container);
        first_time_container = (LinearLayout) findViewById(2131296707);
        first_time_header_text = (TextView) findViewById(2131296708);
        apply_button = (TextView) findViewById(2131296385);
        progressLay = (RelativeLayout) findViewById(2131297092);
        // Stays hidden until loadFirstTime shows it on a first launch.
        progressLay.setVisibility(View.GONE);
        main_root_view = (ConstraintLayout) findViewById(2131296888);
        tutorialOverlay = (FrameLayout) findViewById(2131297432);
        testTutorialButton = (Button) findViewById(2131296483);
        ivTutorialGesture = (ImageView) findViewById(2131296842);
        tvTutorialText = (TextView) findViewById(2131297450);
        tvTutorialTextBottom = (TextView) findViewById(2131297451);
        if (tvTutorialText != null) {
            tvTutorialText.setTypeface(AppUtils.getTypeface(context));
        }
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setTypeface(AppUtils.getTypeface(context));
        }
        testNotificationButton = (Button) findViewById(2131296482);
        // Hidden but still wired, so a layout that shows it will send a notification through click
        // listener 7.
        if (testNotificationButton != null) {
            testNotificationButton.setVisibility(View.GONE);
            testNotificationButton.setOnClickListener(new MainActivityClickListener(this, 7));
        }
        testTutorialButton.setOnClickListener(new MainActivityClickListener(this, 2));
        tutorialOverlay.setOnClickListener(new MainActivityClickListener(this, 8));
        ViewCompat.setOnApplyWindowInsetsListener(main_root_view, new InsetsListener(17));
        // Emptying the pager before the new adapter goes in keeps views and animation from an
        // earlier adapter off the new pages.
        viewPager.setAdapter(null);
        viewPager.clearAnimation();
        viewPager.removeAllViews();
        myAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // checkViewPagerTransform works on the static viewPager, so it must come after that field
        // is assigned above.
        checkViewPagerTransform(context);
        // Page 1 is home. A limit of 3 keeps both neighbours and their fragments alive while home
        // is showing.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);
        HomePageChangeListener pageListener = new HomePageChangeListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        // Both receivers are only created here. Their registered flags stay false, and onDestroy
        // unregisters a receiver only when its flag is true.
        mBatteryReceiver = new BatteryReceiver();
        ringerReceiver = new RingerReceiver();
        new Handler().postDelayed(new MainActivityTask(this, 4), 2000);
        applyChanges("local_broad");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The flag keeps the package receiver to one registration per instance, and onDestroy
        // checks it before unregistering.
        if (!appListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_INSTALL");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry a package: data URI. Without this scheme, a filter that has
            // actions set would match none of them.
            filter.addDataScheme("package");
            appListener = new AppListener();
            registerReceiver(appListener, filter);
            appListenerRegistered = true;
        }
        checkInapp();
        // Masking with 0xffffff drops the alpha byte, and %06X pads to six hex digits. For
        // example, 0xFF3A7BD5 becomes "#3A7BD5".
        String primeColor = String.format("#%06X", AppUtils.getPrimaryColor(context) & 0xffffff);
        String secondColor = String.format("#%06X", AppUtils.getSecondaryColor(context) & 0xffffff);
        String accentColor = String.format("#%06X", AppUtils.getAccentColor(context) & 0xffffff);
        String pulseColor = String.format("#%06X", 0xffffff & AppUtils.getPulseColor(context));
        Log.e("prime_color", primeColor);
        Log.e("second_color", secondColor);
        Log.e("accent_color", accentColor);
        Log.e("pulse_color", pulseColor);
        // Work handed to ActivityRunnable 0 runs on a new thread, not the main thread.
        new Thread(new ActivityRunnable(this, 0)).start();
        usageHandler = new Handler();
        // Created here but only posted in onResume, so the first usage check comes one minute
        // after the first resume.
        usageCheckRunnable = new MainActivityTask(this, 10);
        sendMessagePaidAppInstalled();
        checkAndStartFirstTimeTutorial();

        // In-app update helper setup
        InAppUpdateHelper updateHelper = new InAppUpdateHelper();
        // The holder keeps a reference back to the helper. The same holder object is registered
        // below and unregistered in onDestroy, so it has to stay in the helper's field.
        updateHelper.holder = new InAppUpdateHolder(updateHelper);
        updateHelper.activity = this;
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(this);
        updateHelper.appUpdateManager = updateManager;
        this.inAppUpdateHelper = updateHelper;
        Log.d("InAppUpdateHelper", "Checking for updates...");
        // Both callbacks run on the main thread. A failure is only logged and does not stop the
        // rest of onCreate.
        Task<AppUpdateInfo> updateInfoTask = updateManager.getAppUpdateInfo();
        InAppUpdateListener infoListener = new InAppUpdateListener(updateHelper, 1);
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        updateInfoTask.addOnSuccessListener(mainExecutor, infoListener);
        updateInfoTask.addOnFailureListener(mainExecutor, e -> Log.e("InAppUpdateHelper", "Update check failed", e));
        AppUpdateManager manager = inAppUpdateHelper.appUpdateManager;
        InAppUpdateHolder listener = inAppUpdateHelper.holder;
        manager.registerListener(listener);
        // sendDefaultLauncherNotification sets this extra. A cold start from that notification
        // runs MainActivityTask 5 after 500 ms.
        if (getIntent() != null && getIntent().getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainActivityTask(this, 5), 500);
        }
        // Runs last, so a wallpaper screen named in the extras opens on top of the fully built
        // home.
        handleNotificationIntent(getIntent());
    }

    /**
     * A notification tap while this activity sits at the top arrives here because of SINGLE_TOP.
     * setIntent keeps getIntent in step with the newest intent before the extras are handled.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The same extra as in onCreate. This path posts MainActivityTask 0 after 500 ms.
        if (intent != null && intent.getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainActivityTask(this, 0), 500);
        }
        handleNotificationIntent(intent);
    }

    /**
     * Looks for an extra whose key trims to "type" and opens the wallpaper screen it names. The
     * key is removed from the intent once found, so handling the same intent again later does not
     * reopen the screen. No extras, no "type" key, a non-string value (getString gives null) or an
     * unknown name all leave the home screen as it is.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        BaseBundle extras = intent.getExtras();
        String type = null;
        Iterator<String> iterator = extras.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key != null && key.trim().equals("type")) {
                type = extras.getString(key);
                intent.removeExtra(key);
                break;
            }
        }
        if (type == null) {
            return;
        }
        Intent target = null;
        // The value is trimmed too, so " wallpaper " and "wallpaper" both open WallpaperActivity.
        // Any other text leaves target null.
        switch (type.trim()) {
            case "parallax":
                target = new Intent(this, ParallaxWallpaperActivity.class);
                break;
            case "wallpaper":
                target = new Intent(this, WallpaperActivity.class);
                break;
            case "live_wallpaper":
                target = new Intent(this, LiveWallpaperActivity.class);
                break;
            default:
                break;
        }
        if (target != null) {
            startActivity(target);
        }
    }

    /**
     * Compares the saved "homesliding" name case-insensitively with each entry in
     * homeSlidingEffectsName and creates the transformer at the matching index. For example,
     * "cubeouttransformer" matches index 4 and sets CubeOutTransformer. When nothing matches,
     * including the empty default, the pager keeps the transformer it already has. A reflection
     * failure is printed and skipped.
     */
    public static void checkViewPagerTransform(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);
        for (int i = 0; i < homeSlidingEffectsName.length; i++) {
            if (prefs.getString("homesliding", "").equalsIgnoreCase(homeSlidingEffectsName[i])) {
                try {
                    viewPager.setPageTransformer(true, (ABaseTransformer) TRANSFORM_CLASSES.get(i).type.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A static overload taking a Context, separate from Activity's two-argument
     * getSharedPreferences. Its result is cached in the static field for the life of the process.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        sharedPreferences = context.getSharedPreferences("Mypref", 0);
        return sharedPreferences;
    }

    /**
     * Walks two levels down: first the outer pager's page 1 by its FragmentPagerAdapter tag, then
     * that page's child tagged "f1", which is the tag ViewPager2's FragmentStateAdapter gives item
     * id 1. It returns null when either fragment is missing or has an unexpected type.
     */
    private MainFragment getHomeFragmentInstance() {
        // Tag of the home pager page (index 1)
        String tag = "android:switcher:" + R.id.view_pager_home + ":" + 1;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment instanceof HomePagerFragment) {
            FragmentManager childManager = ((HomePagerFragment) fragment).getChildFragmentManager();

            // The main home page is the child tagged "f1"
            Fragment resultFragment = childManager.findFragmentByTag("f1");

            if (resultFragment instanceof MainFragment) {
                return (MainFragment) resultFragment;
            }
        }
        return null;
    }

    /**
     * super.onBackPressed is never called, so back never finishes the home screen. On home (outer
     * page 1) the inner vertical pager is handled first. Every other case falls through to closing
     * overlays, panels and edit mode.
     */
    @Override
    public void onBackPressed() {

        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            String tag = "android:switcher:" + R.id.view_pager_home + ":" + 1;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment instanceof HomePagerFragment) {
                HomePagerFragment mainParent = (HomePagerFragment) fragment;
                ViewPager2 homePager = HomePagerFragment.viewPager;

                if (homePager != null) {
                    int childPos = homePager.getCurrentItem();

                    // Child page 0 sends the inner pager back to page 1 and consumes the press.
                    if (childPos == 0) {
                        // Go back to Main Home
                        HomePagerFragment.viewPager.setCurrentItem(1, true);
                        return;
                    } else if (childPos == 1) {
                        // Handle Weather double-back toggle
                        Fragment rawFrag = mainParent.getChildFragmentManager().findFragmentByTag("f1");
                        MainFragment selectedMainFrag = (rawFrag instanceof MainFragment) ? (MainFragment) rawFrag : null;

                        if (selectedMainFrag != null) {
                            long currentTime = System.currentTimeMillis();
                            // Two presses under 500 ms apart toggle the home container. For
                            // example, presses at t=1000 and t=1300 differ by 300, so the second
                            // one toggles. showWeather receives true when the container does not
                            // hold a WeatherFragment, and false when it does. Resetting the
                            // timestamp to 0 makes a third quick press count as a new first press.
                            if (currentTime - selectedMainFrag.lastBackPressTime < 500) {
                                // Double back: toggle between Weather and Pulse
                                boolean showPulse = !(selectedMainFrag.getChildFragmentManager().findFragmentById(R.id.home_fragments_container) instanceof WeatherFragment);
                                selectedMainFrag.showWeather(showPulse);
                                selectedMainFrag.lastBackPressTime = 0;
                                return;
                            }
                            // First back: record timestamp and show a one-time hint toast
                            selectedMainFrag.lastBackPressTime = currentTime;
                            // A first press has no return, so after the one-time toast it also
                            // runs the reset steps below. The toast flag lives in the onboarding
                            // prefs, so the hint appears once per install.
                            if (selectedMainFrag.fragmentContext != null) {
                                SharedPreferences onboardingPrefs = selectedMainFrag.fragmentContext.getSharedPreferences("orbit_onboarding_prefs", 0);
                                if (!onboardingPrefs.getBoolean("key_double_back_weather_toast_shown", false)) {
                                    onboardingPrefs.edit().putBoolean("key_double_back_weather_toast_shown", true).apply();
                                    Toast.makeText(selectedMainFrag.fragmentContext, selectedMainFrag.fragmentContext.getString(R.string.double_back_toast), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (childPos == 2) {
                        // Leave the picker's selection mode first
                        Fragment rawPicker = mainParent.getChildFragmentManager().findFragmentByTag("f2");
                        // On the picker page, a press first leaves selection mode and stays on the
                        // page. Only a press with no selection active goes back to home.
                        if (rawPicker instanceof PickerFragment) {
                            PickerFragment pickerFrag = (PickerFragment) rawPicker;
                            if (pickerFrag.isSelectionMode()) {
                                pickerFrag.setSelectionMode(false);
                                return;
                            }
                        }
                        // Otherwise go back to Home
                        HomePagerFragment.viewPager.setCurrentItem(1, true);
                        return;
                    }
                }
            }
        }

        // Reached off the home page, when the inner pager or fragment is missing, and after a
        // first back press on the main child page.
        firstTime(false);
        diyModeOnOff(context, false);
        CustomDialogs.dismissAll();
        if (AppUtils.homePanelOpen) {
            MainFragment.setHomePanelOpen(false);
        }
        if (AppUtils.editPanelOpen) {
            MainFragment.setEditPanelOpen(this, false);
        }

        // Leaving edit mode is broadcast so that listeners can restore normal state. The page
        // reset in the else branch happens only when edit mode was not on.
        if (LayoutConfig.isEditMode) {
            LayoutConfig.isEditMode = false;

            Context ctx = this.context;
            Log.d("sender", "Broadcasting message");
            Intent contentIntent = new Intent("edit_mode_off");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(contentIntent);
        } else {
            // A rotated rotatingView sends the outer pager back to home, page 1.
            if (MainFragment.rotatingView != null && MainFragment.rotatingView.getRotation() != 0.0f) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * true defers turning DIY mode on to MainActivityTask 2 after 500 ms. false undoes the DIY
     * scaling at once, hides the container, and replaces its fragment with a blank one under the
     * same tag, so the DIY fragment is gone from the manager and not only from view.
     */
    public void diyModeOnOff(Context context, boolean b) {
        if (b) {
            new Handler().postDelayed(new MainActivityTask(this, 2), 500);
        } else {
            //disable diy mode scaling
            viewPager.animate().scaleX(1);
            // Each animate() call returns the view's single animator, so these property calls
            // combine into one animation back to normal size and position.
            viewPager.animate().scaleY(1);
            viewPager.animate().translationY(0);
            viewPager.animate().translationX(0);

            diy_fragment_container.setVisibility(View.GONE);
            viewPager.setBackground(null);

            // The views are cleared first and the blank Fragment replaces the DIY fragment by tag,
            // so nothing from the DIY screen stays visible or attached.
            diy_fragment_container.removeAllViews();
            redoDIYFragment(new Fragment(), "diy_mode_frag");
        }
    }

    private static void closeAccessibilityDialog(Dialog dialog, View view) { dialog.dismiss(); }

    private static void closeBackgroundSheet(BottomSheetDialog sheet, View view) { sheet.dismiss(); }

    private static void closeDialog(Dialog dialog, View view) { dialog.dismiss(); }

    private static void closeGraceDialog(Dialog dialog, View view) { dialog.dismiss(); }

    private static void closeResumeDialog(Dialog dialog, View view) { dialog.dismiss(); }

    /**
     * Making the sheet's container transparent lets the rounded background set inside it show
     * through without a square backdrop.
     */
    private static void clearSheetBackground(BottomSheetDialog sheet, DialogInterface di) {
        View bottomSheetView = (View) sheet.findViewById(R.id.background_sheet_layout);
        if (bottomSheetView != null) {
            bottomSheetView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns a check box to normal size over 100 ms, the second half of the bump that
     * animateScale starts.
     */
    private static void resetScale(CompoundButton btn) { btn.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start(); }

    private static WindowInsetsCompat applyWindowInsetsPadding(View view, WindowInsetsCompat insets) {
        // 7 = system bars; padding uses half of their insets
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // For example, a top inset of 96 px and a bottom inset of 48 px give padding of 48 and 24.
        // The insets are returned unconsumed so child views still receive them.
        view.setPadding(0, systemBars.top / 2, 0, systemBars.bottom / 2);
        return insets;
    }

    /**
     * Grows the button to 110% over 100 ms. At the end, CompoundButtonScaleRunnable 1 runs with
     * the button.
     */
    private static void animateScale(CompoundButton btn, boolean on) { btn.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new CompoundButtonScaleRunnable(btn, 1)).start(); }

    /**
     * Runs the startup tasks and then repeats the update check and the review-info request that
     * onCreate also makes. It is reached through runStartupTasks.
     */
    private void initServices() {
        StartupTasks.initialize(context);
        checkInapp();
        activateReviewInfo();
    }

    /**
     * Dismisses the dialog before opening settings, so it is not left showing under the new
     * screen.
     */
    private void openSettingsFromGrace(Dialog dialog, View view) {
        dialog.dismiss();
        startActivity(new Intent(context, SettingsPage.class));
    }

    /**
     * Opens the system accessibility settings with the dialog's own action string, then closes the
     * dialog.
     */
    private void launchAccessibilitySettings(Dialog dialog) {
        startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        dialog.dismiss();
    }

    /**
     * The box has to be ticked before the confirm button does anything. An unticked box shakes for
     * 700 ms instead. A ticked box hands the dialog to TaskRunnable 10 after 250 ms, posted on the
     * clicked view.
     */
    private void handleAccessibilityClick(CheckBox checkBox, Dialog dialog, View view) {
        if (checkBox.isChecked()) {
            Objects.requireNonNull(view).postDelayed(new TaskRunnable(this, 10, dialog), 250L);
        } else {
            YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox);
        }
    }

    /**
     * Reapplies the saved background and bar colours, and refreshes the swipe-down-search flag and
     * the particle view. The caller string is only logged. The background mode comes from its own
     * prefs file (0 motion, 1 still, 2 wallpaper, default 0). A value outside 0 to 2 leaves
     * motionBack's visibility and the wallpaper mode as they were.
     */
    public void applyChanges(String caller) {
        int mode = getSharedPreferences(PREFS_BG, MODE_PRIVATE)
                .getInt(KEY_BACKGROUND_MODE, 0);

        if (mode == MODE_MOTION) {
            // --- MODE MOTION ---
            MainActivity.motionBack.setVisibility(View.VISIBLE);

        } else if (mode == MODE_STILL) {
            // --- MODE STILL ---
            MainActivity.motionBack.setVisibility(View.GONE);
            // The still and wallpaper modes both hide the particle view and differ only in the
            // flag passed to setWallpaperMode.
            AppUtils.setWallpaperMode(context, false);

        } else if (mode == MODE_WALLPAPER) {
            // --- MODE WALLPAPER ---
            MainActivity.motionBack.setVisibility(View.GONE);
            AppUtils.setWallpaperMode(context, true);
        }

        Log.e("calling_", caller);

        // Defaults to true when the key has never been saved.
        if (getSharedPreferences(context).getBoolean("swipe_down_to_search", true)) {
            isSwipeDownSearch = true;
        } else {
            isSwipeDownSearch = false;
        }
        GradientDrawable gradientDrawable;
        View view = main_root_view;
        // When "wallpaper_or_back" is false, the background is a gradient from back_color to a
        // shade of it (factor 0.3). The four colours sit evenly at 0, 1/3, 2/3 and 1, so the blend
        // covers the first third and the shade fills the rest. The saved orientation name is
        // matched case-insensitively, and any unknown name falls back to BOTTOM_TOP.
        if (!getSharedPreferences(context).getBoolean("wallpaper_or_back", false)) {
            int integer = getSharedPreferences(context).getInt("back_color", Color.parseColor(AppUtils.defaultBackColor));
            int parseColor2 = AppUtils.shadeColor(getSharedPreferences(context).getInt("back_color", Color.parseColor(AppUtils.defaultBackColor)), 0.3f);
            String string = getSharedPreferences(context).getString("back_gradient", GradientDrawable.Orientation.BOTTOM_TOP.name());
            if (string.equalsIgnoreCase(GradientDrawable.Orientation.BOTTOM_TOP.name())) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                        integer,
                        parseColor2,
                        parseColor2,
                        parseColor2
                });
                gradientDrawable.setCornerRadius(0);
            } else if (string.equalsIgnoreCase(GradientDrawable.Orientation.TOP_BOTTOM.name())) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        integer,
                        parseColor2,
                        parseColor2,
                        parseColor2
                });
                gradientDrawable.setCornerRadius(0);
            } else if (string.equalsIgnoreCase(GradientDrawable.Orientation.LEFT_RIGHT.name())) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        integer,
                        parseColor2,
                        parseColor2,
                        parseColor2
                });
                gradientDrawable.setCornerRadius(0);
            } else if (string.equalsIgnoreCase(GradientDrawable.Orientation.RIGHT_LEFT.name())) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{
                        integer,
                        parseColor2,
                        parseColor2,
                        parseColor2
                });
                gradientDrawable.setCornerRadius(0);
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                        integer,
                        parseColor2,
                        parseColor2,
                        parseColor2
                });
                gradientDrawable.setCornerRadius(0);
            }
        } else {
            // With the flag set, the background is a flat colour taken from getBackColorHex.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(AppUtils.getBackColorHex(context)));
        }
        view.setBackground(gradientDrawable);
        // The background sheet's dim (mainDimIntensity, in percent) lies over the background; in
        // wallpaper mode it lies over the system wallpaper alone, which the window then shows.
        ColorDrawable dimLayer = new ColorDrawable(Color.argb(getSharedPreferences(context).getInt("mainDimIntensity", 30) * 255 / 100, 0, 0, 0));
        // In wallpaper mode only the dim layer is kept, and the window itself is made transparent
        // below, so the system wallpaper shows through the dim.
        view.setBackground(mode == MODE_WALLPAPER ? dimLayer : new LayerDrawable(new Drawable[]{gradientDrawable, dimLayer}));
        if (mode == MODE_WALLPAPER) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A solid colour choice paints both system bars the same colour. Otherwise they are
        // transparent over the gradient.
        if (getSharedPreferences(context).getBoolean("wallpaper_or_back", false)) {
            getWindow().setNavigationBarColor(Color.parseColor(AppUtils.getBackColorHex(context)));
            getWindow().setStatusBarColor(Color.parseColor(AppUtils.getBackColorHex(context)));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }

        // The particle gradient uses the primary colour at alphas 0.1, 0.1, 0.1, 0.2 and 0.3, so
        // it deepens towards its last stops. Particles take the secondary colour.
        MainActivity.motionBack.setParticleSpeedFactor(4.5f);
        int primaryColor = AppUtils.getPrimaryColor(this);
        int particleColor = AppUtils.getSecondaryColor(this);
        MainActivity.motionBack.setParticleColor(particleColor);
        MainActivity.motionBack.setGradientColors(
                AppUtils.withAlpha(primaryColor, 0.1f),
                AppUtils.withAlpha(primaryColor, 0.1f),
                AppUtils.withAlpha(primaryColor, 0.1f),
                AppUtils.withAlpha(primaryColor, 0.2f),
                AppUtils.withAlpha(primaryColor, 0.3f)
        );

    }

    /**
     * Does nothing once "first_time_app_launch" is false. firstTime(true) clears that flag.
     */
    public void loadFirstTime() {
        if (context.getSharedPreferences("Mypref", 0).getBoolean("first_time_app_launch", true)) {
            // A new home grid has no cells yet: the apps picked in the first run (HomeAppClickListener
            // 0) go into free slots, four rows of four.
            AppPrefs homePrefs = new AppPrefs(context);
            // Seeds the grid only when the list is empty, so a layout that already exists is kept.
            if (homePrefs.getList("home_apps_list").isEmpty()) {
                homePrefs.putList("home_apps_list", new ArrayList<>(Collections.nCopies(16, "tag_empty@tag_empty")));
            }
            progressLay.setVisibility(View.VISIBLE);
            // The progress layer shows right away, and MainActivityTask 1 runs one second later. A
            // tap on the layer goes to click listener 1.
            new Handler().postDelayed(new MainActivityTask(this, 1), 1000);
            progressLay.
                    setOnClickListener(new MainActivityClickListener(this, 1));
        }
    }

    /**
     * true clears the first-launch flag and shrinks the pager into a framed card in the upper part
     * of the screen. For example, on a 1080×2400 screen it goes to half size, moves up 576 px, and
     * gets a 5 px border and 32 px corners. MainActivityTask 9 follows after 1.5 s. false undoes
     * the scaling, hides the first-run container, blanks its fragment, and runs DelayedAction 5
     * after 2 s.
     */
    public void firstTime(boolean b) {
        if (b) {
            context.getSharedPreferences("Mypref", 0).edit().putBoolean("first_time_app_launch", false).apply();
            viewPager.animate().scaleX(0.5f);
            viewPager.animate().scaleY(0.5f);
            viewPager.animate().translationY(screenHeight * -24 / 100);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#50000000"));
            drawable.setStroke(screenWidth / 200, Color.parseColor("#444444"));
            drawable.setCornerRadius(screenWidth * 3 / 100);
            viewPager.setBackground(drawable);
            new Handler().postDelayed(new MainActivityTask(this, 9), 1500);
        } else {
            viewPager.animate().scaleX(1);
            viewPager.animate().scaleY(1);
            viewPager.animate().translationY(0);
            viewPager.setBackground(null);
            first_time_container.setVisibility(View.GONE);
            redoAddAppsFragment(new Fragment(), "add_apps_fragment");
            new Handler().postDelayed(new DelayedAction(5), 2000);
        }
    }

    /**
     * Acts only for a package name containing ".prime", and only until "install_tracked" is true
     * in app_data. The prefs go to a new thread along with the work, so the flag can be written
     * from there.
     */
    public void sendMessagePaidAppInstalled() {
        if (!getPackageName().contains(".prime")) {
            return;
        }
        SharedPreferences appData = getSharedPreferences("app_data", MODE_PRIVATE);
        if (!appData.getBoolean("install_tracked", false)) {
            new Thread(new TaskRunnable(this, 11, appData)).start();
        }
    }

    /**
     * Posts one JSON body with package name, version name and device country. If the version
     * lookup throws, the version stays "1.0". Only an HTTP 200 sets "install_tracked". Any other
     * status or exception leaves it unset, so the next onCreate tries again.
     */
    private void postPaidInstall(SharedPreferences appData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://launcher-vendor.example/api/webhooks/paid-install")
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            String packageName = getPackageName();
            String version = "1.0";
            try {
                version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                // keep the default version
            }
            // The body is joined by hand without escaping. With the "1.0" fallback it reads, for
            // example, {"packageName": "<pkg>", "version": "1.0", "country": "US"}.
            String body = "{\"packageName\": \"" + packageName + "\", \"version\": \"" + version + "\", \"country\": \""
                    + Locale.getDefault().getCountry() + "\"}";
            // try-with-resources closes the request stream even when the write throws, before the
            // response code is read.
            try (OutputStream outputStream = connection.getOutputStream()) {
                byte[] bytes = body.getBytes("utf-8");
                outputStream.write(bytes, 0, bytes.length);
            }
            if (connection.getResponseCode() == 200) {
                appData.edit().putBoolean("install_tracked", true).apply();
                Log.d("LauncherVendor", "Install Ping Sent Successfully!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains why accessibility access is needed to lock the screen. The window is 90% of the
     * screen width (972 px on a 1080 px screen) and wraps its content in height. Confirm goes to
     * MultiAppItemClickListener 1 with the check box and dialog. Cancel goes to
     * DialogDismissListener 5.
     */
    private void showAccessibilityDialog() {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_confirm_accessibility);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(width, -2);
        }
        ConstraintLayout root = (ConstraintLayout) dialog.findViewById(R.id.inner_layout);
        TextView header = (TextView) dialog.findViewById(R.id.ac_header);
        TextView body = (TextView) dialog.findViewById(R.id.ac_body);
        CheckBox acceCheckBox = (CheckBox) dialog.findViewById(R.id.ac_check);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
        root.setBackground(AppUtils.roundedBackground(this.context, screenWidth * 3 / 100, true));
        header.setTypeface(AppUtils.getTypeface(this.context));
        body.setTypeface(AppUtils.getTypeface(this.context));
        acceCheckBox.setTypeface(AppUtils.getTypeface(this.context));
        cancelButton.setTypeface(AppUtils.getTypeface(this.context));
        confirmButton.setTypeface(AppUtils.getTypeface(this.context));
        cancelButton.setBackground(AppUtils.getCancelButtonBackground(this.context));
        confirmButton.setBackground(AppUtils.getButtonBackground(this.context));
        // ScaleCheckListener 1 reacts to the check box being ticked or unticked.
        acceCheckBox.setOnCheckedChangeListener(new ScaleCheckListener(1));
        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 5));
        confirmButton.setOnClickListener(new MultiAppItemClickListener(this, acceCheckBox, dialog, 1));
        dialog.show();
    }

    /**
     * Double-tap lock is opt-in through "double_tap_lock_enabled". On API 28 and up, the request
     * is a local "do_stuff" broadcast with key "lock" while the accessibility service is on. When
     * it is off, the explaining dialog opens instead. Older versions only show a toast.
     */
    public void lockScreen() {
        if (!getSharedPreferences(this.context).getBoolean("double_tap_lock_enabled", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            if (isAccessibilityServiceEnabled(this.context, MyAccService.class)) {
                Intent intent = new Intent("do_stuff");
                intent.putExtra("key", "lock");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                showAccessibilityDialog();
            }
        } else {
            Toast.makeText(this.context, "Double tap to lock requires Android 9.0+", 0).show();
        }
    }

    /**
     * Creating a channel that already exists does not change its importance. The fixed id 1 means
     * a new test notification replaces the previous one.
     */
    private void postTestNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel("test_channel", "Test Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "test_channel");
        builder.setSmallIcon(2131165646);
        builder.setContentTitle("Test Notification");
        builder.setContentText("This is a test notification for Orbit UI.");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        notificationManager.notify(1, builder.build());
        Toast.makeText(this, "Notification Sent", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the runtime notification permission, which exists only on API 33 and up. Nothing is
     * asked when it is already granted or the device is older.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
    }

    /**
     * The tap reopens this activity with "open_default_launcher_dialog" set. With SINGLE_TOP, a
     * running instance at the top gets it in onNewIntent instead of a new onCreate. The fixed id
     * 200 makes repeated reminders replace each other.
     */
    final void sendDefaultLauncherNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "default_launcher_channel";

        NotificationChannel channel = new NotificationChannel(
                channelId,
                "Default Launcher Reminders",
                NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);

        // Reopen MainActivity with the default launcher dialog request
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("open_default_launcher_dialog", true);

        // A PendingIntent needs a mutability flag on API 31 and up. FLAG_UPDATE_CURRENT lets a
        // newer extra replace the one in an existing pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Notification.Builder builder = new Notification.Builder(this, channelId);
        builder.setContentTitle(this.getString(R.string.see_some_difference))
                .setContentText("Set Orbit as Default Homscreen")
                .setSmallIcon(2131165647)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(200, builder.build());
    }

    /**
     * Adds stored usage to the current session and compares the sum with 1,800,000 ms (30
     * minutes). For example, 1,700,000 stored plus 150,000 this session gives 1,850,000, so the
     * notification goes out. "pilot_rewards_sent" is written only when the notification is
     * actually sent. A premium user therefore sets no flag and is checked again on every call.
     */
    final void checkAndSendPilotRewards() {
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        boolean sent = onboardingPrefs.getBoolean("pilot_rewards_sent", false);
        long storedUsage = onboardingPrefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        long sessionUsage = Math.max(0L, System.currentTimeMillis() - sessionStartTime);
        long total = storedUsage + sessionUsage;
        boolean purchased = AppUtils.isPremium(context);
        Log.d("PilotRewards",
                "Check: Sent=" + sent + ", Stored=" + storedUsage + ", Current=" + sessionUsage + ", Total=" + total
                + ", Threshold=1800000, Purchased=" + purchased);
        if (sent) {
            return;
        }
        if (total >= 1800000L) {
            if (!purchased) {
                Log.d("PilotRewards", "Sending Notification!");
                sendPilotRewardsNotification();
                onboardingPrefs.edit().putBoolean("pilot_rewards_sent", true).apply();
            } else {
                Log.d("PilotRewards", "User is Prime, skipping.");
            }
        }
    }

    /**
     * Tapping opens the billing page with CLEAR_TOP. The fixed id 300 means a repeat replaces the
     * earlier notification.
     */
    final void sendPilotRewardsNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "orbit_status_update_channel";

        NotificationChannel channel = new NotificationChannel(
                channelId,
                "Orbit Status Updates",
                NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);

        Intent intent = new Intent(this, NewBillingPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(2131165647);
        builder.setContentTitle("🚀 Orbit Status Update");
        builder.setContentText("You've been using Orbit for sometime! Tap to unlock your Pilot Rewards.");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        notificationManager.notify(300, builder.build());
    }

    // Helper to check if a specific accessibility service is enabled
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        // The setting holds the enabled services as flattened component names joined by colons,
        // such as "pkg/.Service:other/other.Svc". Each one is unflattened and compared as a
        // ComponentName, so short and long class forms are treated as equal. A null setting means
        // no service is enabled.
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    /**
     * Acts only during tutorial step 1. After 500 ms, ActivityRunnable 1 runs.
     */
    public void notifySearchVisited() {
        if (!isTutorialMode || tutorialStep != 1) return;

        new Handler().postDelayed(new ActivityRunnable(this, 1), 500);
    }

    /**
     * Reached through runSearchVisitedStep.
     */
    private void advanceTutorialToStep2() {
        setupTutorialStep2();
    }

    /**
     * Shows the layout chooser in the add-apps container. commitAllowingStateLoss is used once
     * state is saved, because commit would throw then. The apply button is re-wired to click
     * listener 6 for this stage.
     */
    public void redoSelectLayout(Fragment fragment, String tag) {
            if (context != null) {
                //update ui now
                first_time_header_text.setText(getString(R.string.select_layout_));

                //update fragment
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.add_apps_container, fragment, tag);
                if (!getSupportFragmentManager().isStateSaved()) ft.commit();
                else ft.commitAllowingStateLoss();

                apply_button.setOnClickListener(new MainActivityClickListener(this, 6));

        }
    }

    /**
     * The add-apps stage of the first run. It restyles the shared header and apply button, and
     * points the button at click listener 5. redoSelectLayout changes both again for its own
     * stage.
     */
    public void redoAddAppsFragment(Fragment fragment, String tag) {

            if (context != null) {
                //update ui now
                first_time_container.setBackground(AppUtils.roundedBackground(context, 0, false));
                first_time_header_text.setText(getString(R.string.add_apps));
                first_time_header_text.setTypeface(AppUtils.getTypeface(context));

                //update fragment
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.add_apps_container, fragment, tag);
                if (!getSupportFragmentManager().isStateSaved()) ft.commit();
                else ft.commitAllowingStateLoss();

                //apply button stuff
                apply_button.setBackground(AppUtils.getButtonBackground(context));
                apply_button.setTypeface(AppUtils.getTypeface(context));
                apply_button.setOnClickListener(new MainActivityClickListener(this, 5));

        }
    }

    /**
     * The transaction is kept in a field. Like the other two replace methods, it falls back to
     * commitAllowingStateLoss after state is saved, so a call made during a pause does not throw.
     */
    public void redoDIYFragment(Fragment fragment, String tag) {

            if (context != null) {

                FragmentManager fm = getSupportFragmentManager();
                diyTransaction = fm.beginTransaction();
                diyTransaction.replace(R.id.diy_fragment_container, fragment, tag);
                if (!getSupportFragmentManager().isStateSaved()) diyTransaction.commit();
                else diyTransaction.commitAllowingStateLoss();
            }

    }

    private void firstTimeGuide() {}

    /**
     * 120,000 ms, so MainActivityTask 3 runs two minutes after the call.
     */
    public void scheduleDefaultLauncherCheck() {
        new Handler().postDelayed(new MainActivityTask(this, 3), 120000L);
    }

    /**
     * Step 3 has no moving finger. It shows the text above the gesture image's spot and pulses the
     * main home view. After 5 s, MainActivityTask 6 runs. The drawer-page callback can move on
     * earlier.
     */
    private void setupTutorialStep3() {
        if (ivTutorialGesture == null) return;
        tutorialStep = 3;

        ivTutorialGesture.setVisibility(View.GONE);
        if (swipeAnimator != null) swipeAnimator.cancel();

        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tut_step_3_desc));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setVisibility(View.GONE);
        }

        MainFragment.setMainPulse(true);

        // Auto-advance timer
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 6), 5000);
    }

    // 1 = near the bottom, 2 = near the top, otherwise above the gesture image
    private void updateTutorialTextConstraints(int bias) {
        // Both vertical anchors are cleared before one is connected, so an anchor left from an
        // earlier step never pulls the text the other way. For example, on a 2400 px screen the
        // bottom margin is 360 px (15%) and the top margin 720 px (30%). Above the gesture, the
        // gap is 24 dp, which is 72 px at density 3.
        if (tvTutorialText == null) return;
        ViewParent parent = tvTutorialText.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout) parent;
            ConstraintSet editor = new ConstraintSet();
            editor.clone(layout);
            editor.clear(tvTutorialText.getId(), ConstraintSet.BOTTOM);
            editor.clear(tvTutorialText.getId(), ConstraintSet.TOP);
            if (bias == 1) {
                // Bias 1 is used by step 4 to sit above the bottom widget.
                editor.connect(tvTutorialText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (screenHeight * 0.15));
            } else if (bias == 2) {
                // Bias 2 is used by step 5, which points at the dock.
                editor.connect(tvTutorialText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (screenHeight * 0.3));
            } else {
                editor.connect(tvTutorialText.getId(), ConstraintSet.BOTTOM, ivTutorialGesture.getId(), ConstraintSet.TOP,
                        (int) (getResources().getDisplayMetrics().density * 24.0F));
            }
            // Start and end stay tied to the parent in every case, so the text keeps centred
            // horizontally.
            editor.connect(tvTutorialText.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            editor.connect(tvTutorialText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            editor.applyTo(layout);
            layout.setConstraintSet(null);
            layout.requestLayout();
        }
    }

    /**
     * Step 2 uses the bottom text and hides the top one. The gesture's alpha is reset because the
     * previous step's page visit faded it to 0.
     */
    private void setupTutorialStep2() {
        if (ivTutorialGesture == null) return;
        tutorialStep = 2;

        // Hide desc step 1
        if (tvTutorialText != null) tvTutorialText.setVisibility(View.GONE);

        // Show bottom desc
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setText(getString(R.string.tut_step_2_desc));
            tvTutorialTextBottom.setVisibility(View.VISIBLE);
            tvTutorialTextBottom.setAlpha(1f); // Reset alpha
        }

        // Show Swipe UP (Finger Moving UP)
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setAlpha(1f); // Reset alpha from previous step animation
        ivTutorialGesture.setImageResource(2131165506);
        ivTutorialGesture.setRotation(0f);

        if (swipeAnimator != null) swipeAnimator.cancel();
        // Move UP (negative translation) by 25% of screen height
        float dist = -screenHeight * 0.25f;

        // Loops from rest to a quarter of the screen height upward, for example 0 to -600 px on a
        // 2400 px screen, every 1.5 s. RESTART jumps back to the start each time instead of
        // reversing.
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, dist);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0f);
    }

    /**
     * Step 4 applies only when the bottom widget is type 2, and an unsaved type (-1) counts as 2.
     * Any other type skips straight to step 5, so tutorialStep goes from 3 to 5. After 5 s,
     * MainActivityTask 7 runs.
     */
    final void setupTutorialStep4() {
        if (ivTutorialGesture == null) return;

        // 1. Stop Pulse from Step 3
        MainFragment.setMainPulse(false);

        // 2. Check Widget Type (-1 counts as 2); other types skip this step
        SharedPreferences prefs = getSharedPreferences(context);
        // The same "Mypref" file the rest of the class reads through the static getter.
        int widgetType = prefs.getInt("bottom_widget_type", -1);
        if (widgetType == -1) widgetType = 2;

        if (widgetType != 2) {
            setupTutorialStep5();
            return;
        }

        // 3. Update Index & Hide Gesture
        tutorialStep = 4;
        if (ivTutorialGesture != null) {
            ivTutorialGesture.setVisibility(View.GONE);
        }

        // 4. Show Text
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tut_step_4_desc));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(1);
        }

        // 5. Start Pulse on Widget
        HomeFragment2.setPulseAnimating(true);

        // 6. Timer for Auto-Advance
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 7), 5000);
    }

    /**
     * Stops the widget pulse that step 4 may have started and points the text at the dock with
     * bias 2. After 5 s, MainActivityTask 8 runs. Reaching the widgets page can move on to step 6
     * earlier.
     */
    final void setupTutorialStep5() {
        if (ivTutorialGesture == null) return;

        // 1. Stop Pulse from Step 4 (if any)
        HomeFragment2.setPulseAnimating(false);

        // 2. Update Index & Hide Gesture
        tutorialStep = 5;
        if (ivTutorialGesture != null) {
            ivTutorialGesture.setVisibility(View.GONE);
        }

        // 3. Show Text
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tut_step_5_desc));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(2);
        }

        // The main pulse is stopped before the dock animators are added to
        // MainFragment.pulseAnimators, so these two are not stopped straight after they start.
        MainFragment.setMainPulse(false);

        // 4. Pulse the dock icon manually
        ImageView l0 = MainFragment.dockIcon;
        // The dock icon grows from 1 to 1.2 and back over 1 s, with REVERSE and no end. The
        // animators go into MainFragment.pulseAnimators and are not kept in a field here.
        if (l0 != null) {
            float scaleFactor = 1.2f;
            long dur = 1000;

            ObjectAnimator sx = ObjectAnimator.ofFloat(l0, "scaleX", 1f, scaleFactor, 1f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(l0, "scaleY", 1f, scaleFactor, 1f);

            sx.setDuration(dur); sx.setRepeatCount(ObjectAnimator.INFINITE); sx.setRepeatMode(ObjectAnimator.REVERSE);
            sy.setDuration(dur); sy.setRepeatCount(ObjectAnimator.INFINITE); sy.setRepeatMode(ObjectAnimator.REVERSE);

            MainFragment.pulseAnimators.add(sx);
            MainFragment.pulseAnimators.add(sy);

            sx.start();
            sy.start();
        }

        // 5. Timer for Auto-Advance
        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 8), 5000);
    }

    /**
     * The last step. It shows the text above the gesture and turns the finger sideways to ask for
     * a horizontal swipe. No timer follows, so the tutorial stays here until finishTutorial runs.
     */
    private void setupTutorialStep6() {
        if (ivTutorialGesture == null) return;

        // 1. Stop Dock Pulse
        MainFragment.setMainPulse(false);

        // 2. Update Step
        tutorialStep = 6;

        // 3. Show Instruction Text
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tut_step_6_desc));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setVisibility(View.GONE);
        }

        // 4. Animate a horizontal swipe
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.animate().alpha(1f).setDuration(300).start();
        ivTutorialGesture.setImageResource(2131165506);
        ivTutorialGesture.setRotation(0f);

        // Rotate 90 for the horizontal gesture
        ivTutorialGesture.setRotation(90f);

        if (swipeAnimator != null) swipeAnimator.cancel();

        // 25% of screen width as swipe distance
        float dist = screenWidth * 0.25f;

        // Loops from 0 to a quarter of the width to the right, for example 270 px on a 1080 px
        // screen, every 1.5 s.
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationX", 0f, dist);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();

        // Reset Y translation
        ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, 0f).setDuration(0).start();
    }

    /**
     * Turns on tutorial mode, shows the overlay and starts at step 1. The skip button goes to
     * click listener 4.
     */
    final void startTutorialFlow() {
        if (tutorialOverlay == null) return;

        isTutorialMode = true;
        tutorialOverlay.setVisibility(View.VISIBLE);
        tutorialOverlay.setAlpha(1f); // Reset alpha

        // Setup Skip Button
        TextView skipBtn = findViewById(R.id.skip_btn_);
        if (skipBtn != null) {
            skipBtn.setTypeface(AppUtils.getTypeface(context));
            skipBtn.setOnClickListener(new MainActivityClickListener(this, 4));
        }

        tutorialStep = 1; // Initialize State
        setupTutorialStep1();
    }

    /**
     * Returns at once outside tutorial mode, so repeated calls do nothing. It stops the pending
     * page-visit step, the finger loop and both pulses, then hides the overlay. openSettings also
     * opens the settings page, and a failure there is only printed.
     */
    final void finishTutorial(boolean openSettings) {
        if (!isTutorialMode) return;

        isTutorialMode = false;
        tutorialStep = 0;
        // A step a page visit scheduled, and the looping finger, end with the tutorial.
        if (tutorialHandler != null && tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);
        if (swipeAnimator != null) swipeAnimator.cancel();
        MainFragment.setMainPulse(false);
        MainFragment.setMainPulse(false);
        HomeFragment2.setPulseAnimating(false);
        if (tutorialOverlay != null) {
            tutorialOverlay.setVisibility(View.GONE);
            tutorialOverlay.setAlpha(1f);
        }
        if (openSettings) {
            try {
                startActivity(new Intent(context, SettingsPage.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void finishTutorialAndOpenSettings() {
        finishTutorial(true);
    }

    /**
     * Step 1 shows the top text and a finger sliding down a quarter of the screen height, for
     * example 600 px on a 2400 px screen, every 1.5 s. Unlike the other steps, it sets
     * tvTutorialText without a null check.
     */
    final void setupTutorialStep1() {
        if (ivTutorialGesture == null) return;

        // Update Text
        tvTutorialText.setText(getString(R.string.tut_step_1_desc)); // Search Desc
        tvTutorialText.setAlpha(1f);
        tvTutorialText.setVisibility(View.VISIBLE);

        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);

        // Show Gesture
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setImageResource(2131165505);
        ivTutorialGesture.setRotation(0f);
        ivTutorialGesture.setAlpha(1f); // Reset Alpha

        if (swipeAnimator != null) swipeAnimator.cancel();

        // Swipe DOWN (Finger Moving DOWN)
        float dist = screenHeight * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, dist);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0f);
    }

    /**
     * Fades the tutorial views with the vertical pager. For example, position 1 with offset 0.25
     * gives alpha 0.75. Position 0 with offset 0.6 gives 0.6, rising as home comes back into view.
     * Any other position gives 0.
     */
    public void onTutorialVerticalScroll(int position, float positionOffset) {
        if (!isTutorialMode) return;

        float alpha = 0f;

        if (position == 0) {
            // Fade in while scrolling towards page 0
            alpha = positionOffset;
        } else if (position == 1) {
            // Fade out while scrolling away from page 1
            alpha = 1f - positionOffset;
        }

        // Clamp
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;

        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha);
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha);
    }

    /**
     * Page visits in the vertical pager move the tutorial on. The search page (0) in step 1
     * schedules step 2 after 2 s. The page below home (2) in step 2 fades the hints and schedules
     * step 3 after 2 s. Returning home after either visit runs the next step at once.
     */
    public void onTutorialPageChanged(int position) {
        if (!isTutorialMode) return;

        if (position == 0) {
            // Like Tasks 6-8, a page leads on only from the step before: search is step 1's.
            if (tutorialStep != 1) return;
            // User is LOOKING at Search
            step1VisitedSearch = true;

            // Removing the old runnable before replacing it keeps at most one timed step pending.
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            // Move to Step 2 in 2 seconds
            tutorialRunnable = new Runnable() {
                @Override
                public void run() {
                    setupTutorialStep2();
                }
            };
            tutorialHandler.postDelayed(tutorialRunnable, 2000);

        } else if (position == 1) {
            // User is at HOME
            if (tutorialStep == 1 && step1VisitedSearch) {
                // Coming home after seeing search runs step 2 now, without waiting for the
                // remaining timer.
                setupTutorialStep2();
            } else if (tutorialStep == 2 && step2VisitedCategories) {
                setupTutorialStep3();
            }
        } else if (position == 2) {
            // The fade lasts 300 ms, and step 3 starts 2 s later with its own full alpha.
            if (tutorialStep != 2) return;
            // Hide content
            if (ivTutorialGesture != null) ivTutorialGesture.animate().alpha(0f).setDuration(300).start();
            if (tvTutorialText != null) tvTutorialText.animate().alpha(0f).setDuration(300).start();
            if (tvTutorialTextBottom != null) tvTutorialTextBottom.animate().alpha(0f).setDuration(300).start();

            step2VisitedCategories = true;

            // Schedule Step 3
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new Runnable() {
                @Override
                public void run() {
                    setupTutorialStep3();
                }
            };
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }

    /**
     * The offset is in pixels. Hints are fully gone at half the screen width. For example, on a
     * 1080 px screen an offset of 270 gives 1 − 270/540 = 0.5, and 540 or more gives 0. The
     * absolute value keeps alpha at or below 1, so only the lower bound is clamped.
     */
    public void onTutorialHorizontalScroll(float positionOffset) {
        if (!isTutorialMode) return;

        // Fully faded out at half the screen width
        float alpha = 1f - Math.abs(positionOffset) / (screenWidth * 0.5f);

        if (alpha < 0) alpha = 0;

        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha);
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha);
    }

    /**
     * The same pattern for the horizontal pager. The drawer (2) in step 3 schedules step 4 after 2
     * s. Home (1) after the drawer runs step 4 at once. The widgets page (0) in step 5 schedules
     * step 6 after 2 s.
     */
    public void onTutorialPageChangedHorizontal(int position) {
        if (!isTutorialMode) return;

        if (position == 2) {
            // The drawer leads on from step 3 only, the widgets page from step 5 only.
            if (tutorialStep != 3) return;
            // This flag lets a return to the middle page advance without waiting out the 2 s
            // timer.
            step3VisitedAllApps = true;

            // Schedule Step 4
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new Runnable() {
                @Override
                public void run() {
                    setupTutorialStep4();
                }
            };
            tutorialHandler.postDelayed(tutorialRunnable, 2000);

        } else if (position == 1) {
            // Home (Middle Page)
            if (tutorialStep == 3 && step3VisitedAllApps) {
                // setupTutorialStep4 may jump on to step 5 when the widget is not type 2.
                setupTutorialStep4();
            }
        } else if (position == 0) {
            if (tutorialStep != 5) return;
            step4VisitedWidgets = true;

            // Schedule Step 6
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new Runnable() {
                @Override
                public void run() {
                    setupTutorialStep6();
                }
            };
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }

    /**
     * Undoes each registration from onCreate. Receivers registered with the context are only
     * unregistered when their flags say so, because unregisterReceiver throws for a receiver that
     * is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (inAppUpdateHelper != null) {
            AppUpdateManager manager = inAppUpdateHelper.appUpdateManager;
            InAppUpdateHolder listener = inAppUpdateHelper.holder;
            manager.unregisterListener(listener);
        }

        if (isRingerReceiverRegistered) {
            if (ringerReceiver != null)
                this.unregisterReceiver(ringerReceiver);

        }
        if (isBatterReceiverRegistered) {
            if (mBatteryReceiver != null)
                this.unregisterReceiver(mBatteryReceiver);

        }
        if (appListenerRegistered && appListener != null) {
            this.unregisterReceiver(appListener);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(addAppsHomeBroadcast);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(makeChangesLocal);
        // The four receivers registered with LocalBroadcastManager in onCreate are removed here.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareSetupReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadFirst);
        // Release the background sheet's native ad
        NativeAdManager adManager = this.bgNativeAdManager;
        // Releases the native ad held for the background sheet, if the sheet ever loaded one.
        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * Adds this session's time to the stored total. For example, a resume at 10:00:00 and a pause
     * at 10:05:00 add 300,000 ms. The periodic usage check stops, and the return animation is
     * armed for the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        long sessionDuration = Math.max(0L, System.currentTimeMillis() - sessionStartTime);
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);
        long totalUsage = prefs.getLong(KEY_TOTAL_USAGE_MS, 0L) + sessionDuration;
        prefs.edit().putLong(KEY_TOTAL_USAGE_MS, totalUsage).apply();

        usageHandler.removeCallbacks(usageCheckRunnable);
        returnAnimPending = true;
    }

    /**
     * Restarts the session clock and runs the checks that depend on returning to home, in this
     * order: update status, return animation, the usage timer, the default-launcher prompt,
     * pending DIY mode, the showcase, rate-me, the background sheet, bar visibility, the premium
     * thank-you dialog and the dock panel. Each one-shot flag is cleared before its action, so it
     * runs once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (inAppUpdateHelper != null) {
            Task<AppUpdateInfo> updateInfoTask = inAppUpdateHelper.appUpdateManager.getAppUpdateInfo();
            InAppUpdateListener infoListener = new InAppUpdateListener(inAppUpdateHelper, 0);
            updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, infoListener);
        }

        // Check for a downloaded update when returning to the app
        InAppUpdateManager.getInstance(context).checkDownloaded();

        // Set before the usage check is posted, so the check measures from this resume.
        sessionStartTime = System.currentTimeMillis();
        if (returnAnimPending) {
            returnAnimPending = false;
            playReturnAnimation();
        }

        if (usageHandler != null && usageCheckRunnable != null) {
            usageHandler.removeCallbacks(usageCheckRunnable);
            // Removing first keeps a single pending check, even when onResume runs twice without
            // an onPause in between.
            usageHandler.postDelayed(usageCheckRunnable, 60000); // Check every 60 seconds
        }

        setAsDefaultLauncher();

        AppUtils.refreshLauncherState(this);
        // A static flag set elsewhere turns DIY mode on here, after 500 ms, with a confirmation
        // toast.
        if (AppUtils.pendingDiyMode) {
            AppUtils.pendingDiyMode = false;
            diyModeOnOff(context, true);
            Toast.makeText(context, getString(R.string.screen_adjusted_confirmation), Toast.LENGTH_SHORT)
                    .show();
        }
        // Check if Utilities 1 showcase should be shown after color scheme change
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        // The flag is cleared before the showcase runs, so it appears once even if the activity
        // resumes again during the delay.
        if (onboardingPrefs.getBoolean(KEY_PENDING_UTIL1_SHOWCASE, false)) {
            onboardingPrefs.edit().putBoolean(KEY_PENDING_UTIL1_SHOWCASE, false).apply();
            showUtil1ShowcaseOnReturn();
        }
        // Once the customise prompt has been shown, until the user has used the rate-me button.
        if (!rateMeOffered && onboardingPrefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false)
                && !getSharedPreferences(context).getBoolean("is_rate_me_shown", false)) {
            // rateMeOffered limits the dialog to once per instance. "is_rate_me_shown" ends it for
            // good.
            rateMeOffered = true;
            AppUtils.showRateMeDialog(this);
        }
        if (AppUtils.openBackgroundSheet) {
            AppUtils.openBackgroundSheet = false;
            showBackgroundBottomSheet();
        }

        // APPLY STATUS BAR
        if (getSharedPreferences(context).getBoolean("status_bar", false)) {
            // With "status_bar" on, the layout stays stable and the bars show. Otherwise
            // LOW_PROFILE dims the system bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        // premiumActive is cleared before the dialog is built. A failure while building is only
        // printed, and the dialog is not offered again.
        if (AppUtils.premiumActive && AppUtils.isPremium(context)) {
            AppUtils.premiumActive = false;
            try {
                // Ensure activity is not finishing before showing dialog
                if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    // Sized to 90% of the screen width and wrapping its content in height. OK goes
                    // to DialogDismissListener 4.
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_thank_you_prime);

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    LinearLayout mainLay = dialog.findViewById(R.id.dialog_main_lay);
                    TextView titleTv = dialog.findViewById(R.id.ac_header);
                    TextView messageTv = dialog.findViewById(R.id.ac_body);
                    Button okButton = dialog.findViewById(R.id.button_pp);
                    ImageView imageView = dialog.findViewById(R.id.single_app_item_img_pp);

                    // Apply AppUtils Styling
                    if (mainLay != null) mainLay.setBackground(AppUtils.roundedBackground(context, 20, true));
                    if (okButton != null) okButton.setBackground(AppUtils.getButtonBackground(context));

                    // Set icon color
                    if (imageView != null) imageView.setColorFilter(AppUtils.getSecondaryColor(context));

                    // Set Fonts
                    Typeface fsbOrFont = AppUtils.getTypeface(context);
                    if (titleTv != null) titleTv.setTypeface(fsbOrFont);
                    if (messageTv != null) messageTv.setTypeface(fsbOrFont);
                    if (okButton != null) {
                        okButton.setTypeface(fsbOrFont);
                        okButton.setOnClickListener(new DialogDismissListener(dialog, 4));
                    }

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (AppUtils.dockPanelOpen) {
            MainFragment.setDockPanelOpen(false);
        }
        AppUtils.applyWindowState(this, false);
    }

    /**
     * Plays the style chosen in ReturnAnimFragment ("which_return_anim", 1 unless saved, 0 for
     * none) on the home page's root view. Each style takes 350 ms and ends with the view at rest.
     */
    private void playReturnAnimation() {
        // The home page is the fragment at index 1, and nothing plays while that fragment has no
        // view yet. distance is a quarter of the screen height, for example 600 px on a 2400 px
        // screen. Case 3 slides home up from below, and case 5 slides it down from above.
        View home = fragmentsList.size() > 1 ? fragmentsList.get(1).getView() : null;
        if (home == null) return;
        float distance = getResources().getDisplayMetrics().heightPixels / 4f;
        ObjectAnimator animator;
        switch (getSharedPreferences(context).getInt("which_return_anim", 1)) {
            case 1:
                animator = ObjectAnimator.ofPropertyValuesHolder(home, PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f));
                break;
            case 2:
                animator = ObjectAnimator.ofFloat(home, "alpha", 0f, 1f);
                break;
            case 3:
                animator = ObjectAnimator.ofFloat(home, "translationY", distance, 0f);
                break;
            case 4:
                animator = ObjectAnimator.ofFloat(home, "rotationY", 90f, 0f);
                break;
            case 5:
                animator = ObjectAnimator.ofFloat(home, "translationY", -distance, 0f);
                break;
            default:
                return;
        }
        animator.setDuration(350).start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A failed request leaves reviewInfo as it was, so startReviewFlow keeps returning early.
     */
    private void handleReviewInfo(Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            // We can get the ReviewInfo object
            reviewInfo = (ReviewInfo) request.getResult();
        }
    }

    /**
     * Both containers must exist. During the ad grace period both are hidden and nothing loads.
     * Otherwise the ad layout shows while the frame stays hidden, and NativeAdBinder receives both
     * views with the load result. One manager serves every opening of the sheet.
     */
    private void loadBackgroundNativeAd(LinearLayout nativeAdLayout, FrameLayout frameLayout) {
        if (frameLayout == null || nativeAdLayout == null) return;

        // Skip during grace period
        if (AdGracePeriod.isActive(context)) {
            Log.d("MainBgAd", "Grace period active, skipping native ad.");
            nativeAdLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            return;
        }

        if (bgNativeAdManager == null) {
            bgNativeAdManager = new NativeAdManager();
        }

        nativeAdLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);

        bgNativeAdManager.loadAd(context, "ca-app-pub-0000000000000000/0000000000", new NativeAdBinder(nativeAdLayout, frameLayout));
    }

    /**
     * Prefers the application context so the manager does not hold this activity, and falls back
     * to the activity when there is none. ReviewInfoListener 12 receives the finished request.
     */
    public void activateReviewInfo() {
        Context appContext = getApplicationContext();
        Context reviewContext = appContext == null ? this : appContext;
        reviewManager = ReviewManagerFactory.create(reviewContext);
        Task<ReviewInfo> requestTask = reviewManager.requestReviewFlow();
        requestTask.addOnCompleteListener(new ReviewInfoListener(this, 12));
    }

    /**
     * Needs reviewInfo from an earlier successful request, and skips a finishing or destroyed
     * activity, since launching the flow uses this activity.
     */
    public void startReviewFlow() {
        if (reviewInfo == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        reviewManager.launchReviewFlow(this, reviewInfo);
    }

    /**
     * Builds the customise prompt in a layout shared with the grace-period screen. On a 1080 px
     * screen, the card has a 2 px border in the secondary colour and 32 px corners. Purchase goes
     * to DialogClickListener 1, and later goes to DialogDismissListener 3. Tapping outside also
     * closes it.
     */
    private void finishShowCustomizeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grace_period_expired);
        dialog.setCanceledOnTouchOutside(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        ConstraintLayout mainLay = dialog.findViewById(R.id.inner_layout);
        LinearLayout adFrame = dialog.findViewById(R.id.dialog_main_lay_grace);

        TextView title = dialog.findViewById(R.id.title_tv_grace);
        TextView desc = dialog.findViewById(R.id.description_grace);
        TextView laterBtn = dialog.findViewById(R.id.cancel_button);
        TextView purchaseBtn = dialog.findViewById(R.id.confirm_button);

        // Styling
        if (mainLay != null) {
            mainLay.setBackground(AppUtils.roundedBackground(context, screenWidth * 3 / 100, false));
        }
        if (adFrame != null) {
            // Dark card background
            android.graphics.drawable.GradientDrawable cardBg = new android.graphics.drawable.GradientDrawable();
            cardBg.setCornerRadius(screenWidth * 3 / 100f);
            cardBg.setColor(android.graphics.Color.parseColor("#B0000000"));
            cardBg.setStroke(screenWidth / 400, AppUtils.getSecondaryColor(context));
            adFrame.setBackground(cardBg);
        }

        if (title != null) title.setTypeface(AppUtils.getTypeface(context));
        if (desc != null) desc.setTypeface(AppUtils.getTypeface(context));
        if (laterBtn != null) laterBtn.setTypeface(AppUtils.getTypeface(context));
        if (purchaseBtn != null) {
            purchaseBtn.setTypeface(AppUtils.getTypeface(context));
            purchaseBtn.setBackground(AppUtils.getButtonBackground(context));
        }

        // Wire Actions
        if (purchaseBtn != null) {
            purchaseBtn.setOnClickListener(new DialogClickListener(this, dialog, 1));
        }
        if (laterBtn != null) {
            laterBtn.setOnClickListener(new DialogDismissListener(dialog, 3));
        }

        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The detector sees every touch before the children do. Its result is ignored and the normal
     * dispatch result is returned, so taps and swipes still reach the pager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * "Shown" is written before the dialog appears, so the prompt cannot come back even if showing
     * it fails. The usage check is stopped because it has nothing left to trigger.
     */
    private void showCustomizeHomeDialog() {
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        if (onboardingPrefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false)) return;

        onboardingPrefs.edit().putBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, true).apply();
        if (usageHandler != null) {
            usageHandler.removeCallbacks(usageCheckRunnable);
        }
        finishShowCustomizeDialog();
    }

    /**
     * Skipped for good once the prompt was shown or the colour scheme screen was visited. For
     * example, 480,000 ms stored plus 150,000 this session gives 630,000, which passes the 600,000
     * threshold. The prompt then shows only on home, or when the pager is not set.
     */
    final void checkAndMaybeShowCustomizeDialog() {
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, MODE_PRIVATE);
        boolean shown = onboardingPrefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false);
        boolean visited = onboardingPrefs.getBoolean(KEY_COLORSCHEME_VISITED, false);

        if (shown || visited) return;

        long storedUsage = onboardingPrefs.getLong(KEY_TOTAL_USAGE_MS, 0L);
        long sessionUsage = System.currentTimeMillis() - sessionStartTime;
        long total = storedUsage + Math.max(0L, sessionUsage);

        if (total >= CUSTOMIZE_PROMPT_THRESHOLD_MS) {
            // Only show on the Home tab (index 1)
            if (viewPager == null || viewPager.getCurrentItem() == 1) {
                 showCustomizeHomeDialog();
            }
        }
    }

    /**
     * Checks "tutorial_shown_v1" in app_data. While it is unset, ActionRunnable 0 receives those
     * prefs after 2 s. onCreate and onFirstRunDone both call it.
     */
    private void checkAndStartFirstTimeTutorial() {
        SharedPreferences appData = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String TUTORIAL_KEY = "tutorial_shown_v1";
        if (!appData.getBoolean(TUTORIAL_KEY, false)) {
            new Handler().postDelayed(new ActionRunnable(this, 0, appData), 2000);
        }
    }

    /**
     * Sends plain text through the system chooser. If no activity can be started, a toast appears
     * instead of a crash.
     */
    public final void shareSetup() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT",
                    "Check out my setup on Orbit Launcher!\nhttps://play.google.com/store/apps/details?id="
                    + getPackageName());
            startActivity(Intent.createChooser(intent, "Share Setup"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error sharing setup", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs MainFragment.util1Avatar, which is null until the home fragment has built it. Without
     * it, the showcase is dropped rather than retried. RewardCallback 0 listens for the guide's
     * end.
     */
    private void showUtil1ShowcaseNow() {
        if (isFinishing() || isDestroyed()) return;

        if (MainFragment.util1Avatar == null) {
            // Target view not available yet
            return;
        }

        Context showcaseContext = this.context;
        String title = getString(R.string.util1_showcase_title);
        String description = getString(R.string.util1_showcase_desc);
        ImageView util1Avatar = MainFragment.util1Avatar;
        RewardCallback callback = new RewardCallback(this, 0);

        GuideView showcaseView = new GuideView(showcaseContext, util1Avatar);
        showcaseView.anchorGravity = 1;
        showcaseView.dismissType = 2;
        showcaseView.pointerType = 1;
        float density = showcaseContext.getResources().getDisplayMetrics().density;
        showcaseView.setTitle(title);
        if (description != null) {
            showcaseView.setContentText(description);
        }
        showcaseView.listener = callback;
        showcaseView.show();
    }

    /**
     * Switches to home without animation, then waits 500 ms for the home fragment before
     * ActivityRunnable 2 runs.
     */
    private void showUtil1ShowcaseOnReturn() {
        // Switch to Home tab (index 1) to ensure fragment is initialized
        if (viewPager != null) {
             viewPager.setCurrentItem(1, false);
        }
        // Delay to ensure HomeFragment is initialized after switch
        new Handler().postDelayed(new ActivityRunnable(this, 2), 500);
    }

    /**
     * Lets the user choose motion, still or wallpaper background and the dim strength, applying
     * each change at once through applyChanges. Premium users see no ad area. The sheet's own
     * window dim and backdrop are removed, so the live background stays visible while the sheet is
     * adjusted.
     */
    private void showBackgroundBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = this.getLayoutInflater().inflate(R.layout.background_bottom_layout, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        LinearLayout sheetRoot = bottomSheetView.findViewById(2131297179);
        sheetRoot.setBackground(AppUtils.roundedBackground(context, screenWidth * 3 / 100, false));

        RadioGroup typesRadioGroup = bottomSheetView.findViewById(R.id.radio_group_container);
        ImageView backImage = bottomSheetView.findViewById(R.id.back_img_main);
        RadioButton motionRadioButton = bottomSheetView.findViewById(R.id.radio_motion);
        RadioButton stillRadioButton = bottomSheetView.findViewById(R.id.radio_still);
        RadioButton wallpaperRadioButton = bottomSheetView.findViewById(R.id.radio_wallpaper);
        TextView backgroundTypeLabel = bottomSheetView.findViewById(2131297435);

        SeekBar bgDimSeekBar = bottomSheetView.findViewById(R.id.bg_dim_seekbar);
        TextView bgDimPercentage = bottomSheetView.findViewById(R.id.bg_dim_percentage);
        TextView bgDimLabel = bottomSheetView.findViewById(R.id.bg_dim_label);

        // Apply Theme Fonts
        Typeface typeface = AppUtils.getTypeface(context);
        backgroundTypeLabel.setTypeface(typeface);
        motionRadioButton.setTypeface(typeface);
        stillRadioButton.setTypeface(typeface);
        wallpaperRadioButton.setTypeface(typeface);

        // Dim Intensity UI Wiring
        int currentIntensity = getSharedPreferences(context).getInt("mainDimIntensity", 30);
        // Starts from the saved percent (default 30), the same value applyChanges turns into the
        // dim layer's alpha. SeekBarChanger 4 receives the moves and the percentage label.
        bgDimSeekBar.setProgress(currentIntensity);
        bgDimPercentage.setText(currentIntensity + "%");
        bgDimPercentage.setTypeface(typeface);
        bgDimLabel.setTypeface(typeface);

        bgDimSeekBar.setOnSeekBarChangeListener(new SeekBarChanger(this, bgDimPercentage, 4));

        // 1. SETUP AD CONTAINER
        LinearLayout nativeAdLayout = bottomSheetView.findViewById(R.id.native_ad_layout);
        FrameLayout frameLayout = bottomSheetView.findViewById(R.id.nativead_frame);
        FrameLayout adContainer = bottomSheetView.findViewById(R.id.ad_container);

        // 2. CHECK PRIME STATUS
        if (AppUtils.isPremium(context)) {
            // A null container is skipped in both branches. For free users the ad is still
            // requested, and loadBackgroundNativeAd checks its own views.
            if (adContainer != null) adContainer.setVisibility(View.GONE); // Hide for Prime
        } else {
            if (adContainer != null) adContainer.setVisibility(View.VISIBLE); // Show for Free

            // 3. LOAD AD
            loadBackgroundNativeAd(nativeAdLayout, frameLayout);
        }

        // Set current selection
        int mode = getBackgroundMode(this);
        // The saved mode is checked before the group listener is attached, so restoring it does
        // not write prefs or call applyChanges.
        if (mode == 0) motionRadioButton.setChecked(true);
        else if (mode == 1) stillRadioButton.setChecked(true);
        else if (mode == 2) wallpaperRadioButton.setChecked(true);

        backImage.setOnClickListener(new ClickDispatcher(bottomSheetDialog, 0));

        typesRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An id that matches no button keeps the mode the sheet opened with.
            int newMode = mode; // Keep old if no ID matches
            if (checkedId == R.id.radio_motion) newMode = 0;
            else if (checkedId == R.id.radio_still) newMode = 1;
            else if (checkedId == R.id.radio_wallpaper) newMode = 2;
            setBackgroundMode(context, newMode);
            // Reads the mode back from prefs. Any choice other than wallpaper also switches the
            // wallpaper mode off, which applyChanges does not do for motion mode.
            if (getBackgroundMode(context) != 2) {
                AppUtils.setWallpaperMode(context, false);
            }

            applyChanges("");
        });

        if (bottomSheetDialog.getWindow() != null) {
            bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            bottomSheetDialog.getWindow().setDimAmount(0.0f);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // ShowDispatcher 0 runs when the sheet appears.
            bottomSheetDialog.setOnShowListener(new ShowDispatcher(bottomSheetDialog, 0));
        }

        // Check if Activity is Finishing before showing Dialog
        if (!isFinishing() && !isDestroyed()) {
            // Showing a dialog on a finishing activity would fail, so the sheet is only built in
            // that case and never shown.
            bottomSheetDialog.show();
        }
    }

    /**
     * The views are built in code: header, body, a settings button for DialogClickListener 0 and a
     * cancel button for DialogDismissListener 2. The window is 85% of the screen width, for
     * example 918 px on a 1080 px screen.
     */
    private void showGracePeriodExpiredDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Layout is built in code
        LinearLayout mainLay = new LinearLayout(context);
        mainLay.setOrientation(LinearLayout.VERTICAL);
        int padding = screenWidth / 20;
        mainLay.setPadding(padding, padding, padding, padding);
        mainLay.setBackground(AppUtils.roundedBackground(context, 30, true));

        TextView header = new TextView(context);
        header.setText(R.string.ad_grace_period_expired_title);
        header.setTextSize(20);
        header.setTextColor(Color.WHITE);
        header.setTypeface(AppUtils.getTypeface(context));
        header.setGravity(Gravity.CENTER);

        TextView body = new TextView(context);
        body.setText(R.string.ad_grace_period_expired_msg);
        body.setTextColor(Color.LTGRAY);
        body.setTextSize(14);
        body.setTypeface(AppUtils.getTypeface(context));
        body.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 40);
        body.setLayoutParams(params);

        TextView btnSettings = new TextView(context);
        btnSettings.setText(R.string.open_settings);
        btnSettings.setTextColor(Color.WHITE);
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setBackground(AppUtils.roundedBackground(context, 20, true));
        btnSettings.setPadding(40, 30, 40, 30);
        btnSettings.setTypeface(AppUtils.getTypeface(context));
        btnSettings.setOnClickListener(new DialogClickListener(this, dialog, 0));

        TextView btnCancel = new TextView(context);
        btnCancel.setText(R.string.cancel);
        btnCancel.setTextColor(Color.GRAY);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(20, 30, 20, 20);
        btnCancel.setTypeface(AppUtils.getTypeface(context));
        btnCancel.setOnClickListener(new DialogDismissListener(dialog, 2));

        mainLay.addView(header);
        mainLay.addView(body);
        mainLay.addView(btnSettings);
        mainLay.addView(btnCancel);

        dialog.setContentView(mainLay);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!isFinishing() && !isDestroyed()) dialog.show();
    }

    /**
     * Logs a SELECT_CONTENT event with fixed item id, name and content-type strings.
     */
    private void logCustomEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "your_item_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "your_item_name");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "your_content_type");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Public entry point to the private padding helper, shaped to match the insets listener
     * signature.
     */
    public static WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        return applyWindowInsetsPadding(view, insets);
    }

    // DIY mode's background option.
    public static void showBackgroundSheet(MainActivity mainActivity) {
        // Opens the background sheet of the given activity.
        mainActivity.showBackgroundBottomSheet();
    }

    // The first run's last Apply: notifications are asked for (Android 13+), and the default
    // launcher reminder follows in two minutes.
    public static void onFirstRunDone(MainActivity mainActivity) {
        // The permission request returns at once on devices below API 33 or when permission is
        // already granted. The tutorial still runs only while tutorial_shown_v1 is unset.
        mainActivity.requestNotificationPermission();
        mainActivity.scheduleDefaultLauncherCheck();
        mainActivity.checkAndStartFirstTimeTutorial();
    }

    // True until the installed apps have loaded on a first launch, and while the first run shows.
    public static boolean isFirstRunPending(MainActivity mainActivity) {
        // Short-circuits in order: the saved flag, then the progress layer, then the first-run
        // container. The last two are static views, so they must have been assigned in onCreate.
        return getSharedPreferences(mainActivity).getBoolean("first_time_app_launch", true)
                || progressLay.getVisibility() == View.VISIBLE || first_time_container.getVisibility() == View.VISIBLE;
    }

    /**
     * Public static bridge to the private dismiss helper, taking the dialog and the clicked view.
     */
    public static void dismissGracePeriodDialog(Dialog dialog, View view) {
        closeGraceDialog(dialog, view);
    }

    public static void dismissBackgroundSheet(BottomSheetDialog sheet, View view) {
        closeBackgroundSheet(sheet, view);
    }

    public static void clearBackgroundSheetBackground(BottomSheetDialog sheet, DialogInterface di) {
        clearSheetBackground(sheet, di);
    }

    /**
     * Public static bridge to a private instance method; the activity is passed in explicitly.
     */
    public static void openSettingsFromGraceDialog(MainActivity mainActivity, Dialog dialog, View view) {
        mainActivity.openSettingsFromGrace(dialog, view);
    }

    public static void openAccessibilitySettings(MainActivity mainActivity, Dialog dialog) {
        mainActivity.launchAccessibilitySettings(dialog);
    }

    /**
     * Moves the tutorial to step 2 with no step check of its own. notifySearchVisited does that
     * check before scheduling.
     */
    public static void runSearchVisitedStep(MainActivity mainActivity) {
        mainActivity.advanceTutorialToStep2();
    }

    public static void showUtil1ShowcaseNow(MainActivity mainActivity) {
        mainActivity.showUtil1ShowcaseNow();
    }

    /**
     * Dismisses the customise dialog and turns on DIY mode, which starts 500 ms later.
     */
    public static void onCustomizeConfirm(MainActivity mainActivity, Dialog dialog, View view) {
        mainActivity.confirmCustomize(dialog, view);
    }

    public static void dismissCustomizeDialog(Dialog dialog, View view) {
        closeDialog(dialog, view);
    }

    public static void onAccessibilityButtonClick(MainActivity mainActivity, CheckBox checkBox, Dialog dialog, View view) {
        mainActivity.handleAccessibilityClick(checkBox, dialog, view);
    }

    public static void dismissAccessibilityDialog(Dialog dialog, View view) {
        closeAccessibilityDialog(dialog, view);
    }

    public static void dismissResumeDialog(Dialog dialog, View view) {
        closeResumeDialog(dialog, view);
    }

    public static void resetCheckScale(CompoundButton checkbox) {
        resetScale(checkbox);
    }

    /**
     * Forwards a finished review request to handleReviewInfo.
     */
    public static void deliverReviewInfo(MainActivity mainActivity, Task<ReviewInfo> request) {
        mainActivity.handleReviewInfo(request);
    }

    /**
     * Runs the paid-install request on whatever thread calls it. sendMessagePaidAppInstalled calls
     * it from a new thread.
     */
    public static void sendPaidInstallPing(MainActivity mainActivity, SharedPreferences appData) {
        mainActivity.postPaidInstall(appData);
    }

    public static void runStartupTasks(MainActivity mainActivity) {
        mainActivity.initServices();
    }

    /**
     * Returns 0 (motion), 1 (still) or 2 (wallpaper), matching MODE_MOTION, MODE_STILL and
     * MODE_WALLPAPER. It returns 0 when nothing is saved.
     */
    public static int getBackgroundMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BG, MODE_PRIVATE);
        // Default is 0 (Motion)
        return prefs.getInt(KEY_BACKGROUND_MODE, 0);
    }

    /**
     * apply() writes in the background. A getBackgroundMode right after it still sees the new
     * value, because the in-memory prefs are updated first.
     */
    public static void setBackgroundMode(Context context, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BG, MODE_PRIVATE);
        prefs.edit().putInt(KEY_BACKGROUND_MODE, mode).apply();
    }

    public static void animateCheckScale(CompoundButton check, boolean isChecked) {
        animateScale(check, isChecked);
    }

    /**
     * The dialog is closed first. DIY mode comes on after the 500 ms delay in diyModeOnOff.
     */
    private void confirmCustomize(Dialog dialog, View button3) {
        dialog.dismiss();
        diyModeOnOff(context, true);
    }

    /**
     * Prompts only when this app is not the default home and "check_launcher_def" is true, and at
     * most once every two hours after a cancel. For example, a cancel at T and a resume at T + 1 h
     * give 3,600,000 < 7,200,000, so nothing shows. Showing clears "check_launcher_def", so each
     * prompt must be requested again. An open sheet blocks a second one.
     */
    public void setAsDefaultLauncher() {
        if (!ContextHelper.isDefaultLauncher(this.context)) {
            // Only show launcher requests every 2 hours (7,200,000 ms)
            long lastPromptTime = getSharedPreferences("app_data", MODE_PRIVATE).getLong("last_default_launcher_prompt", 0);
            long twoHoursInMillis = 2 * 60 * 60 * 1000;
            if (System.currentTimeMillis() - lastPromptTime < twoHoursInMillis) return;

            if (getSharedPreferences(context).getBoolean("check_launcher_def", false)) {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }

                dialog = new BottomSheetDialog(this.context);
                dialog.setContentView(R.layout.activity_set_default_launcher_activity);
                FrameLayout lay = dialog.findViewById(R.id.background_sheet_layout);
                if (lay != null) lay.setBackgroundColor(0);
                ConstraintLayout layout = this.dialog.findViewById(R.id.inner_layout);
                layout.setBackground(AppUtils.roundedBackground(context, 0, false));
                TextView set_default_button = dialog.findViewById(R.id.set_default_button);
                TextView cur_status_tv = dialog.findViewById(R.id.cur_status_tv);
                TextView visit_settings_tv = dialog.findViewById(R.id.visit_settings_tv);
                set_default_button.setTypeface(AppUtils.getTypeface(context));
                cur_status_tv.setTypeface(AppUtils.getTypeface(context));
                visit_settings_tv.setTypeface(AppUtils.getTypeface(context));
                set_default_button.setBackground(AppUtils.getButtonBackground(context));
                ImageView close_button = dialog.findViewById(R.id.close_buttonn);
                close_button.setOnClickListener(new MainActivityClickListener(this, 0));

                // Only a cancel (back or a tap outside) records the prompt time. Closing through a
                // button does not start the two-hour wait.
                this.dialog.setOnCancelListener(d -> {
                    getSharedPreferences("app_data", MODE_PRIVATE).edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
                });
                getSharedPreferences(context).edit().putBoolean("check_launcher_def", false).apply();

                // Click listener 3 handles the set-default button, and click listener 0 handles
                // the close icon.
                set_default_button.setOnClickListener(new MainActivityClickListener(this, 3));
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * With no default home chosen, resolveActivity returns the system chooser, which lives in the
     * "android" package. That counts as not set.
     */
    public static boolean isMyLauncherDefault(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);

        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(i, 0);

        // If activityInfo is null or points to the Android system, it's not set
        if (resolveInfo.activityInfo == null) return false;
        // Only an exact package match with this app counts as default, so another launcher as the
        // default also returns false.
        if ("android".equals(resolveInfo.activityInfo.packageName)) return false;

        // Check if the default package matches your app's package
        return context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * Asks the shared update manager to check for an update. onCreate and initServices both call
     * it.
     */
    public void checkInapp() {
        InAppUpdateManager.getInstance(context).checkForUpdate();
    }
}
