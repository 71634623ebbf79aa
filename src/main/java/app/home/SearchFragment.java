/*
 * Builds a search screen as a fragment. onAttach keeps the activity and the screen size, and
 * onCreate registers three local broadcast receivers, which onDestroy unregisters. onCreateView
 * inflates the layout and copies AppDrawerFragment.appItems without hidden packages into allApps.
 * It sizes views as percentages of the screen, wires click and text listeners, binds a horizontal
 * RecyclerView to filteredApps and places a RecentAppsFragment in the container. Several fields
 * are static, so they are shared across instances and replaced each time a view is created.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import listeners.SearchTextWatcher;

public class SearchFragment extends androidx.fragment.app.Fragment {


    public TextView firstTabLabel;
    public TextView secondTabLabel;
    public TextView thirdTabLabel;

    /**
     * Static and recreated in each onCreateView together with updateTask, so other code reaches
     * the latest instances through the class.
     */
    public static Handler handler;
    public static DelayedAction updateTask;
    public static RelativeLayout searchContainer;
    public LinearLayout searchPanel;

    /**
     * Static and reassigned on every onCreateView, so it always points at the most recently
     * inflated search box.
     */
    public static CustomEditText searchBox;
    public LinearLayout backButton;
    public ImageView clearButton;

    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public RelativeLayout fragmentContainer;
    public Typeface typeface;
    /**
     * The result icons' size in percent of the screen width (AppListAdapter3), not a colour.
     */
    public int screenHeight, themeColor = 14, screenWidth;

    public androidx.fragment.app.FragmentActivity activity;
    public boolean appSearchEnabled = true;


    /**
     * Shared across instances and starts empty.
     */
    public static String lastQuery = "";
    public Timer timer;
    /**
     * allApps is the searchable set after hidden packages are removed. filteredApps is the list
     * handed to the adapter.
     */
    public ArrayList allApps, filteredApps;
    public final ArrayList pendingApps = new ArrayList();
    public AppListAdapter3 adapter;

    public RecyclerView recyclerView;
    public LinearLayout optionLayout3, optionLayout2, optionLayout1, optionsRow, emptyLayout, suggestionsLayout, suggestionsRow;

    public TextView emptyText;

    public static LinearLayout resultsLayout;
    public TextView suggestionsText, suggestionsTitle;

    public ImageView optionIcon1, optionIcon2, optionIcon3;

    public static float downX, downY;
    public static long lastClickTime;


    public static String selectedQuery = "";
    public static String pendingQuery = "";
    public static int selectedPosition = 0;

    /**
     * The receivers are kept as fields so the same instances registered in onCreate can be passed
     * to unregisterReceiver in onDestroy.
     */
    public final ThemeChangeReceiver appsChangedReceiver = new ThemeChangeReceiver(this, 2);
    public final ThemeChangeReceiver notificationReceiver = new ThemeChangeReceiver(this, 0);

    public final ThemeChangeReceiver searchReceiver = new ThemeChangeReceiver(this, 1);
    public final SearchTextWatcher textWatcher = new SearchTextWatcher(this, 9);

    static {
        new ArrayList<>();
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a FragmentActivity, or this cast throws ClassCastException.
        // onAttach runs before onCreate, so activity is set before the receivers are registered
        // with it.
        activity = (androidx.fragment.app.FragmentActivity) context;

        // Raw pixel sizes; every size and padding below is a percentage of these with integer
        // division. For example, a width of 1080 gives 33% = 356 px columns and 8% = 86 px icons.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens in onCreate and removal in onDestroy, so the receivers live for the
        // fragment, not for its view.
        LocalBroadcastManager.getInstance(activity).registerReceiver(searchReceiver,
                new IntentFilter("search_apps_update"));

        // Both this receiver and the next are registered for the same action, so each such
        // broadcast reaches both.
        LocalBroadcastManager.getInstance(activity).registerReceiver(appsChangedReceiver,
                new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

        LocalBroadcastManager.getInstance(activity).registerReceiver(notificationReceiver,
                new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493074, container, false);
        typeface = zennotec.launcher.orbitui.ui.AppUtils.getTypeface(activity);
        searchBox = (CustomEditText) rootView.findViewById(2131297211);

        // The box starts fully transparent with no background. A DelayedAction is posted on the
        // current (main) thread's looper to run 200 ms later.
        searchBox.setAlpha(0);
        searchBox.setBackgroundColor(Color.TRANSPARENT);
        new Handler().postDelayed(new zennotec.launcher.orbitui.ui.customs.DelayedAction(18), 200);

        handler = new Handler();
        updateTask = new DelayedAction(this, 3);

        // New lists are made for every view. If AppDrawerFragment.appItems is null, allApps stays
        // empty.
        allApps = new ArrayList();
        filteredApps = new ArrayList();
        if (AppDrawerFragment.appItems != null) {
            allApps.clear();
            allApps.addAll(AppDrawerFragment.appItems);
        }

        ArrayList hidden = new ArrayList();
        hidden.addAll(zennotec.launcher.orbitui.ui.AppUtils.getHiddenPackages(activity));

        // drop hidden apps from the searchable list
        for (int i = 0; i < hidden.size(); i++) {
            // For each hidden package a fresh iterator scans all apps and removes case-insensitive
            // matches. Iterator.remove avoids ConcurrentModificationException, and the cost is
            // hidden count times app count.
            Iterator<zennotec.launcher.orbitui.ui.AppInfo> iterator = allApps.iterator();
            while (iterator.hasNext()) {
                zennotec.launcher.orbitui.ui.AppInfo a = iterator.next();
                if (a.packageName.equalsIgnoreCase((String) hidden.get(i))) {
                    iterator.remove();
                }
            }
        }

        // Any stored value other than "yes", in any case, turns app search off. A missing key
        // defaults to "yes", so search is on.
        if (MainActivity.getSharedPreferences(activity).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes")) {
            appSearchEnabled = true;

        } else {
            appSearchEnabled = false;

        }


        ImageView backButtonIcon = (ImageView) rootView.findViewById(2131297213);
        backButton = (LinearLayout) rootView.findViewById(2131296888);
        // For example, a screen height of 2340 gives 46 px of top padding.
        backButton.setPadding(0, 2 * screenHeight / 100, 0, 0);
        backButton.setOnClickListener(new ActionClickListener(this,0));

        fragmentContainer = (RelativeLayout) rootView.findViewById(2131297142);

        searchPanel = (LinearLayout) rootView.findViewById(2131297209);

        searchContainer = (RelativeLayout) rootView.findViewById(2131297214);
        clearButton = (ImageView) rootView.findViewById(2131296919);
        // -1 is MATCH_PARENT. The height is 6% of the screen height, while the margins come from
        // the width: 3% on each side and 2% below.
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, (6 * screenHeight / 100));
        searchParams.setMargins(3 * screenWidth / 100, 0, 3 * screenWidth / 100, 2 * screenWidth / 100);
        searchContainer.setLayoutParams(searchParams);

        clearButton.setOnClickListener(new ActionClickListener(this,1));

        suggestionsRow = (LinearLayout) rootView.findViewById(2131297220);
        suggestionsTitle = (TextView) rootView.findViewById(2131297221);
        optionsRow = (LinearLayout) rootView.findViewById(2131297206);
        suggestionsRow.setPadding(0, 0, 0, 0);
        optionsRow.setPadding(0, 2 * screenHeight / 100, 0, 0);

        optionLayout1 = (LinearLayout) rootView.findViewById(2131296492);
        optionLayout2 = (LinearLayout) rootView.findViewById(2131296495);
        optionLayout3 = (LinearLayout) rootView.findViewById(2131296498);

        optionIcon1 = (ImageView) rootView.findViewById(2131296493);
        optionIcon2 = (ImageView) rootView.findViewById(2131296496);
        optionIcon3 = (ImageView) rootView.findViewById(2131296499);

        firstTabLabel = (TextView) rootView.findViewById(2131296494);
        secondTabLabel = (TextView) rootView.findViewById(2131296497);
        thirdTabLabel = (TextView) rootView.findViewById(2131296500);

        // -2 is WRAP_CONTENT. Three columns of 33% each leave about 1% of the width unused.
        optionLayout1.setLayoutParams(new LinearLayout.LayoutParams(33 * screenWidth / 100, -2));
        optionLayout2.setLayoutParams(new LinearLayout.LayoutParams(33 * screenWidth / 100, -2));
        optionLayout3.setLayoutParams(new LinearLayout.LayoutParams(33 * screenWidth / 100, -2));

        optionIcon1.setLayoutParams(new LinearLayout.LayoutParams(8 * screenWidth / 100, 8 * screenWidth / 100));
        optionIcon2.setLayoutParams(new LinearLayout.LayoutParams(8 * screenWidth / 100, 8 * screenWidth / 100));
        optionIcon3.setLayoutParams(new LinearLayout.LayoutParams(8 * screenWidth / 100, 8 * screenWidth / 100));

        firstTabLabel.setText(2131821053);
        secondTabLabel.setText(2131821250);
        thirdTabLabel.setText(2131820943);

        firstTabLabel.setTypeface(typeface);
        secondTabLabel.setTypeface(typeface);
        thirdTabLabel.setTypeface(typeface);

        suggestionsLayout = (LinearLayout) rootView.findViewById(2131296571);
        suggestionsText = (TextView) rootView.findViewById(2131296574);
        suggestionsText.setTypeface(typeface);

        RecyclerView sugg

                = (RecyclerView) rootView.findViewById(2131296573);



        emptyLayout = (LinearLayout) rootView.findViewById(2131296388);
        emptyText = (TextView) rootView.findViewById(2131296389);

        searchBox.setHint(2131821463);
        searchBox.setHintTextColor(Color.parseColor("#efefef"));
        searchBox.setTextColor(Color.parseColor("#efefef"));
        searchBox.setTypeface(typeface);
        // 17 is Gravity.CENTER, the bitwise OR of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1).
        searchBox.setGravity(17);
        searchBox.setCursorVisible(false);


        recyclerView = (RecyclerView) rootView.findViewById(2131296387);

        // The adapter is given filteredApps, which is still empty here, plus the list mode stored
        // in AppUtils.
        adapter = new AppListAdapter3(this, activity, filteredApps, zennotec.launcher.orbitui.ui.AppUtils.getListMode(activity));

        recyclerView.setAdapter(adapter);
        // A horizontal orientation makes results scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);



        searchBox.addTextChangedListener(textWatcher);

        searchPanel.setPadding(2 * screenWidth / 100, screenHeight / 100, 2 * screenWidth / 100, screenHeight / 100);
        emptyText.setPadding(0, 2 * screenWidth / 100, 0, 2 * screenWidth / 100);
        suggestionsText.setPadding(0, screenWidth / 100, 0, screenWidth / 100);

        emptyText.setTypeface(typeface);
        emptyLayout.setVisibility(View.GONE);
        suggestionsLayout.setVisibility(View.GONE);
        suggestionsText.setVisibility(View.GONE);

        // The option layouts use ActionClickListener modes 2, 3 and 4; the back and clear buttons
        // use 0 and 1.
        optionLayout1.setOnClickListener(new ActionClickListener(this,2));
        optionLayout2.setOnClickListener(new ActionClickListener(this,3));
        optionLayout3.setOnClickListener(new ActionClickListener(this,4));


        if (MainActivity.getSharedPreferences(activity).getString("isSearchSugEnabled", "yes").equalsIgnoreCase("yes")) {
            suggestionsRow.setVisibility(View.VISIBLE);

        } else {
            suggestionsRow.setVisibility(View.GONE);

        }
        suggestionsRow.setVisibility(View.GONE);


        RecentAppsFragment frag = new RecentAppsFragment();
        // The transaction targets the same container id that fragmentContainer was found by. The
        // child fragment manager ties the recents fragment's lifecycle to this fragment, and the
        // "RECENT_FRAG" tag lets it be looked up.
        fragmentContainer.removeAllViews();
        androidx.fragment.app.FragmentManager fragMan = getChildFragmentManager();
        fragmentTransaction = fragMan.beginTransaction();

        fragmentTransaction.replace(2131297142, frag, "RECENT_FRAG");
        // commitAllowingStateLoss() still commits if state was already saved, and accepts that the
        // change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        return rootView;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // activity is assigned only in onAttach. The check keeps the unregister calls from running
        // when it was never set.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(appsChangedReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(searchReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
        }
    }

}
