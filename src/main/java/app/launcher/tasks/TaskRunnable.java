/*
 * Runs one small job selected by the integer kind, casting target and payload to whatever that
 * kind expects, so a wrong pairing fails with a ClassCastException when the job runs. Kind 12
 * builds the full launcher app list across user profiles and posts a kind 13 job to the main
 * looper, and that job publishes the list into AppDrawerFragment's static fields and broadcasts
 * that it is ready. Other kinds update views, adapters and dialogs for the picker, home, widget
 * and settings screens. Every kind without its own case falls into the default branch, which
 * recounts a package's notifications in MyNotificationService's shared map.
 */
package app.launcher.tasks;



import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.LabelMapper;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiAppItemClickListener;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.InterstitialLoadCallback;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import app.home.AppDrawerFragment;
import app.home.AppViewHolder;
import home.DialogBackKeyListener;
import home.HomeBadgeListener;
import app.home.HomeFragment;
import app.home.ItemPositionProvider;
import app.home.LayoutConfig;
import app.home.ThemeGroup;
import home.WidgetDialogCloseListener;
import app.home.PickerHost;

import app.picker.EntryListAdapter;
import picker.PickerCallback;
import app.picker.AppEntry;
import picker.PickerEntryAdapter;
import app.picker.PickerFragment;
import app.picker.Category;
import app.picker.StyleHelper;

import app.util.CircleIconUtils;


import com.google.android.gms.ads.AdRequest;
import ads.AdGracePeriod;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import icons.IconLoader;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import sorting.KeyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); any value other than 8 to 15 or 19 to 25 runs the
     * notification-count branch.
     */
    public final int kind;
    /**
     * Main object the job acts on. Its runtime type depends on kind: a view, activity, fragment,
     * adapter, listener, service or, for kind 13, the loaded app list.
     */
    public final Object target;
    /**
     * Second argument for the job, also cast per kind: a drawable, dialog, preferences, context,
     * string, list, view holder or notification.
     */
    public final Object payload;

    /**
     * Takes target before kind, so a call reads as new TaskRunnable(target, kind, payload).
     */
    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Starts at zero and is reused twice: as the item cursor in kind 21 and as the
        // notification count in the default branch.
        int index = 0;
        switch (this.kind) {
            case 8: {
                ImageView view = (ImageView) this.target;
                // A null window token means the view is not attached to a window, so the drawable
                // is dropped rather than set on a detached view.
                if (view.getWindowToken() != null) {
                    view.setImageDrawable((LayerDrawable) payload);
                }
                return;
            }
            case 9: {
                ImageView view = (ImageView) this.target;
                if (view.getWindowToken() != null) {
                    view.setImageDrawable((Drawable) payload);
                }
                return;
            }
            // Kinds 10 and 11 just forward target and payload to static MainActivity helpers.
            case 10:
                MainActivity.openAccessibilitySettings((MainActivity) this.target, (Dialog) payload);
                return;
            case 11:
                MainActivity.sendPaidInstallPing((MainActivity) this.target, (SharedPreferences) payload);
                return;
            case 12: {
                AppInfo info = (AppInfo) this.target;
                info.getClass();
                // Uses the application context, so the loader holds no reference to an activity.
                Context context = ((Context) payload).getApplicationContext();
                // These three settings are read once, before the loop, and then apply to every app
                // icon built below.
                boolean iconsHidden = AppUtils.areIconsHidden(context);
                boolean iconSyncMode = MainActivity.getSharedPreferences(context).getBoolean("icon_sync_mode", false);
                int accentColor = MainActivity.getSharedPreferences(context).getInt("COLOR_2", Color.parseColor(AppUtils.defaultAccentColor));
                ArrayList apps = new ArrayList();
                String iconPrefix = AppUtils.getIconPrefix(context);
                // If either service is unavailable, nothing is loaded and no kind 13 job is
                // posted, so the drawer keeps its previous list.
                LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
                UserManager userManager = (UserManager) context.getSystemService("user");
                if (launcherApps != null && userManager != null) {
                    ArrayList hiddenPackages = AppUtils.getHiddenPackages(context);
                    // Errors are handled per scope. A failure while listing or iterating a
                    // profile's packages logs an error and moves on to the next profile. A failure
                    // inside one package logs a warning and skips only that package's remaining
                    // activities. A profile that finishes normally leaves through continue
                    // profiles, which skips the error log at the end of the loop body.
                    profiles: for (UserHandle userHandle : userManager.getUserProfiles()) {
                        Exception profileError;
                        packageBlock: {
                            Iterator packageIterator;
                            try {
                                packageIterator = AppUtils.getPackagesForUser(context, userHandle).iterator();
                            } catch (Exception iteratorError) {
                                profileError = iteratorError;
                                break packageBlock;
                            }
                            packages: while (true) {
                                String packageName;
                                try {
                                    if (!packageIterator.hasNext()) {
                                        // The normal exit for a profile. Jumping to the next
                                        // profile bypasses the Log.e below, which is reached only
                                        // through a break.
                                        continue profiles;
                                    }
                                    packageName = (String) packageIterator.next();
                                } catch (Exception packageError) {
                                    profileError = packageError;
                                    break;
                                }
                                Exception activityError;
                                activityBlock: {
                                    Iterator<LauncherActivityInfo> activityIterator;
                                    try {
                                        activityIterator = launcherApps.getActivityList(packageName, userHandle).iterator();
                                    } catch (Exception listError) {
                                        activityError = listError;
                                        break activityBlock;
                                    }
                                    while (true) {
                                        LauncherActivityInfo activityInfo;
                                        AppInfo appInfo;
                                        try {
                                            if (!activityIterator.hasNext()) {
                                                // The normal exit for a package. It goes straight to
                                                // the next package and skips the warning log.
                                                continue packages;
                                            }
                                            activityInfo = activityIterator.next();
                                            appInfo = new AppInfo();
                                            appInfo.label = activityInfo.getLabel().toString();
                                            appInfo.packageName = activityInfo.getComponentName().getPackageName();
                                            appInfo.className = activityInfo.getComponentName().getClassName();
                                        } catch (Exception infoError) {
                                            activityError = infoError;
                                            // This plain break, like the others inside iconBlock,
                                            // leaves the activity loop rather than the labelled
                                            // block. Control then reaches the warning log for this
                                            // package.
                                            break;
                                        }
                                        iconBlock: {
                                            // Picks the icon in priority order. Hidden icons give
                                            // null. Otherwise, when sync mode is off, line-icons
                                            // mode wraps the loaded icon in a circle and any other
                                            // mode uses the loaded icon as it is. Sync mode
                                            // instead builds an icon tinted with the accent
                                            // colour.
                                            if (iconsHidden) {
                                                try {
                                                    appInfo.icon = null;
                                                } catch (Exception infoError) {
                                                    activityError = infoError;
                                                    break;
                                                }
                                            } else {
                                                if (!iconSyncMode) {
                                                    SharedPreferences sharedPreferences;
                                                    try {
                                                        sharedPreferences = MainActivity.getSharedPreferences(context);
                                                    } catch (Exception infoError) {
                                                        activityError = infoError;
                                                        break;
                                                    }
                                                    try {
                                                        if (sharedPreferences.getBoolean("line_icons_mode", false)) {
                                                            // The package/class string is passed along with the
                                                            // icon, so each circle icon can be keyed to its
                                                            // component.
                                                            appInfo.icon = CircleIconUtils.createCircleIcon(context, AppUtils.loadAppIcon(context, appInfo.packageName, appInfo.className, iconPrefix, userHandle), appInfo.packageName + "/" + appInfo.className, AppUtils.getLineIconStyle(context));
                                                            break iconBlock;
                                                        }
                                                        appInfo.icon = AppUtils.loadAppIcon(context, appInfo.packageName, appInfo.className, iconPrefix, userHandle);
                                                        break iconBlock;
                                                    } catch (Exception infoError) {
                                                        activityError = infoError;
                                                        break;
                                                    }
                                                }
                                                try {
                                                    appInfo.icon = IconLoader.createTintedIcon(accentColor, context, appInfo.packageName);
                                                } catch (Exception infoError) {
                                                    activityError = infoError;
                                                    break;
                                                }
                                            }
                                        }
                                        try {
                                            // Uses the first install time, even though the field
                                            // is named lastUpdated.
                                            appInfo.lastUpdated = new Date(activityInfo.getFirstInstallTime());
                                            appInfo.user = userHandle;
                                            // Apps from other profiles are labelled and badged as clones
                                            if (!userHandle.equals(android.os.Process.myUserHandle())) {
                                                appInfo.label += " (Clone)";
                                                appInfo.icon = AppUtils.addCloneBadge(context, appInfo.icon);
                                            }
                                            // Hidden packages are dropped only here, after their
                                            // icons have been built, so they still cost an icon
                                            // load.
                                            if (!hiddenPackages.contains(appInfo.packageName)) {
                                                apps.add(appInfo);
                                            }
                                            // Moves on to the next activity. Only an exception in
                                            // this block reaches the break below.
                                            continue;
                                        } catch (Exception infoError) {
                                            activityError = infoError;
                                        }
                                        break;
                                    }
                                }
                                try {
                                    // After this warning the packages loop goes on to the next
                                    // package. Only a failure of the logging call itself ends the
                                    // profile.
                                    Log.w("PInfo", "Error getting activities for package " + packageName, activityError);
                                } catch (Exception logError) {
                                    profileError = logError;
                                    break;
                                }
                            }
                        }
                        Log.e("PInfo", "Error getting apps for profile " + userHandle, profileError);
                    }
                    // Sort the combined list (clones included) by label
                    Collections.sort(apps, Comparator.comparing(new LabelMapper(), new KeyComparator(5)));
                    // These two built-in entries are not part of the sort. Inserting DIY at index
                    // 0 and then settings at index 0 leaves settings first and DIY second, ahead
                    // of all sorted apps.
                    AppInfo settingsShortcut = new AppInfo();
                    settingsShortcut.label = context.getString(R.string.settings);
                    // Uses a fixed package name with no matching class, so these entries can be
                    // told apart from installed apps by name.
                    settingsShortcut.packageName = "orbit_settings_shortcut";
                    settingsShortcut.className = "";
                    settingsShortcut.user = android.os.Process.myUserHandle();
                    // The settings entry is flagged isHidden while the DIY entry is flagged
                    // isSystem.
                    settingsShortcut.isHidden = true;
                    settingsShortcut.icon = context.getDrawable(R.drawable.setting_icon);
                    AppInfo diyShortcut = new AppInfo();
                    diyShortcut.label = context.getString(R.string.diy);
                    diyShortcut.packageName = "orbit_diy_shortcut";
                    diyShortcut.className = "";
                    diyShortcut.user = android.os.Process.myUserHandle();
                    diyShortcut.isSystem = true;
                    diyShortcut.icon = context.getDrawable(R.drawable.plus_icon);
                    apps.add(0, diyShortcut);
                    apps.add(0, settingsShortcut);
                    // Hand the loaded list to the main thread
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(apps, 13, context));
                } else {
                    Log.e("PInfo", "LauncherApps or UserManager not available");
                }
                return;
            }
            case 13: {
                ArrayList apps = (ArrayList) this.target;
                Context context = (Context) payload;
                try {
                    // Fills the shared list in place rather than replacing it. Any adapter that
                    // was already given this list object therefore sees the new contents.
                    if (AppDrawerFragment.appItems == null) {
                        AppDrawerFragment.appItems = new ArrayList();
                    }
                    AppDrawerFragment.appItems.clear();
                    AppDrawerFragment.appItems.addAll(apps);
                    View loadingView = AppDrawerFragment.loadingAnimation;
                    // The loading view is hidden only when the container also exists. Otherwise it
                    // stays as it is.
                    if (loadingView != null && AppDrawerFragment.containerLayout != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    RecyclerView.Adapter adapter = AppDrawerFragment.appAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    View containerView = AppDrawerFragment.containerLayout;
                    if (containerView != null) {
                        containerView.setVisibility(View.VISIBLE);
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
                    // The first run (MainActivity's ReloadReceiver 1) starts once the apps are
                    // loaded. Sent synchronously: its check must read first_time_app_launch before
                    // the write below clears it.
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("load_first_time"));
                    // Runs only if every step above succeeds. An exception is logged and skips the
                    // rest of the try block.
                    AppInfo.loading = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + apps.size());
                } catch (Exception e) {
                    Log.e("PInfo", "Error updating UI with loaded apps", e);
                }
                boolean appsReady = AppUtils.appsReady;
                // Runs even when the UI update failed. It comes after the synchronous
                // load_first_time broadcast, so that receiver still reads the old value.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("first_time_app_launch", false).apply();
                return;
            }
            case 14: {
                SettingsPage settingsPage = (SettingsPage) this.target;
                // The flag is set before the settings screen opens, so the page can recognise the
                // user's return from it.
                settingsPage.waitingForAccessibility = true;
                settingsPage.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                ((Dialog) payload).dismiss();
                return;
            }
            case 15:
                ((VoiceAssistant) this.target).spokenText.setText((String) payload);
                return;
            case 19: {
                Dialog dialog = (Dialog) payload;
                PickerFragment picker = (PickerFragment) this.target;
                picker.getClass();
                // Dismissal errors are ignored on purpose, so the progress is still hidden and the
                // toast can still be shown.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                picker.hideProgress();
                // The toast needs both a stored activity and an attached fragment. Otherwise the
                // failure is silent.
                if (picker.activity != null && picker.isAdded()) {
                    Toast.makeText(picker.activity, R.string.something_went_wrong_try_again, 0).show();
                }
                return;
            }
            case 20: {
                PickerFragment picker = (PickerFragment) this.target;
                // Skipped when the fragment is detached or has no style helper, in which case the
                // new groups are dropped.
                if (picker.isAdded()) {
                    StyleHelper helper = picker.styleHelper;
                    if (helper != null) {
                        helper.groups = (ArrayList) payload;
                        helper.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 21: {
                StyleHelper helper = ((PickerCallback) this.target).fragment.styleHelper;
                String packageName = (String) payload;
                // A null package name changes nothing.
                if (packageName == null) {
                    helper.getClass();
                } else {
                    // Each group is refreshed at most once. The break stops the scan of that
                    // group's apps at the first match. For example, a package that appears in
                    // groups 0 and 2 notifies positions 0 and 2.
                    for (int groupIndex = 0; groupIndex < helper.groups.size(); groupIndex++) {
                        for (AppEntry entry : (ArrayList<AppEntry>) ((Category) helper.groups.get(groupIndex)).apps) {
                            if (packageName.equals(entry.packageName)) {
                                helper.notifyItemChanged(groupIndex);
                                break;
                            }
                        }
                    }
                    PickerEntryAdapter listAdapter = helper.entryAdapter;
                    if (listAdapter != null) {
                        // Unlike the group scan, every list item whose package matches is
                        // refreshed. The loop returns once index reaches the item count.
                        while (true) {
                            ArrayList items = listAdapter.items;
                            if (index >= items.size()) {
                                return;
                            }
                            if (((AppEntry) items.get(index)).packageName.equals(packageName)) {
                                listAdapter.notifyItemChanged(index);
                            }
                            index++;
                        }
                    }
                }
                return;
            }
            case 22: {
                HomeFragment home = ((HomeBadgeListener) this.target).fragment;
                ViewGroup group = HomeFragment.getAppsContainer();
                if (group != null) {
                    for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                        View childAt = group.getChildAt(childIndex);
                        // Only RelativeLayout children tagged as home app cells are checked. A
                        // cell matches when its content description equals the payload string,
                        // ignoring case.
                        if ("HOME_APPS_STILL_TAG".equals(childAt.getTag()) && (childAt instanceof RelativeLayout)) {
                            String contentDescription = (String) childAt.getContentDescription();
                            if (contentDescription != null) {
                                String label = (String) payload;
                                if (contentDescription.equalsIgnoreCase(label)) {
                                    View view = (TextView) ((RelativeLayout) childAt).findViewWithTag("BADGE_VIEW");
                                    if (view != null) {
                                        // The badge is shown for a count above zero and hidden
                                        // otherwise. A count that has been removed from the map
                                        // therefore hides it.
                                        if (MyNotificationService.getNotificationCount(label) > 0) {
                                            view.setVisibility(View.VISIBLE);
                                        } else {
                                            view.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The popup list is refreshed only while its dialog is on screen.
                    if (home.popupAdapter != null) {
                        Dialog dialog = home.popupDialog;
                        if (dialog != null && dialog.isShowing()) {
                            home.popupAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            case 23: {
                EntryListAdapter adapter = (EntryListAdapter) this.target;
                adapter.getClass();
                int position = ((AppViewHolder) payload).getBindingAdapterPosition();
                // -1 is RecyclerView's NO_POSITION, returned when the holder is no longer bound,
                // so nothing is removed.
                if (position != -1) {
                    ArrayList items = adapter.items;
                    items.remove(position);
                    RecyclerView.Adapter notifier = adapter;
                    notifier.notifyItemRemoved(position);
                    // Rebinds the items from the removed position onward, so they show their
                    // shifted positions.
                    notifier.notifyItemRangeChanged(position, items.size());
                }
                return;
            }
            case 24: {
                LayoutConfig layoutConfig = (LayoutConfig) this.target;
                layoutConfig.getClass();
                ArrayList entries = (ArrayList) payload;
                // An empty list shows a toast and no dialog.
                if (!entries.isEmpty()) {
                    Dialog dialog = new Dialog(layoutConfig.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.item_list);
                    TextView titleView = (TextView) dialog.findViewById(R.id.listTitle);
                    ImageView closeView = (ImageView) dialog.findViewById(R.id.cancelPopup);
                    titleView.setTypeface(AppUtils.getTypeface(layoutConfig.activity));
                    titleView.setText(layoutConfig.getString(R.string.widgets));
                    closeView.setColorFilter(-1);
                    ((RelativeLayout) dialog.findViewById(R.id.rlListTitle)).setBackgroundColor(-16777216);
                    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list);
                    LinearLayout indexLayout = (LinearLayout) dialog.findViewById(R.id.indexLayout);
                    recyclerView.setLayoutManager(new LinearLayoutManager(layoutConfig.activity));
                    ItemListAdapter listAdapter = new ItemListAdapter(layoutConfig.activity, entries, new PickerHost(layoutConfig, dialog));
                    recyclerView.setAdapter(listAdapter);
                    FragmentActivity activity = layoutConfig.activity;
                    indexLayout.removeAllViews();
                    // Build the side index from the first letter of each entry
                    ArrayList letters = new ArrayList();
                    for (ThemeGroup item : (ArrayList<ThemeGroup>) entries) {
                        String letter = item.title.substring(0, 1).toUpperCase();
                        if (!letters.contains(letter)) {
                            letters.add(letter);
                        }
                    }
                    Typeface typeface = AppUtils.getTypeface(activity);
                    for (String letter : (ArrayList<String>) letters) {
                        TextView letterView = new TextView(activity);
                        letterView.setText(letter);
                        letterView.setTypeface(typeface);
                        letterView.setTextColor(Color.LTGRAY);
                        letterView.setTextSize(10.0f);
                        letterView.setPadding(2, 3, 2, 3);
                        letterView.setGravity(Gravity.CENTER);
                        // Each letter view jumps the list to the first entry starting with that
                        // letter.
                        letterView.setOnClickListener(new MultiAppItemClickListener(entries, letter, recyclerView, 12));
                        indexLayout.addView(letterView);
                    }
                    // One close listener serves both the close icon and the back key, so both
                    // close the dialog the same way.
                    WidgetDialogCloseListener closeListener = new WidgetDialogCloseListener(layoutConfig, recyclerView, titleView, listAdapter, indexLayout, dialog);
                    closeView.setOnClickListener(closeListener);
                    // The progress view is hidden before the dialog is shown.
                    layoutConfig.progressView.setVisibility(View.GONE);
                    dialog.show();
                    dialog.setOnKeyListener(new DialogBackKeyListener(closeListener));
                    if (layoutConfig.getActivity() != null && !AppUtils.isPremium(layoutConfig.activity)) {
                        FragmentActivity activityContext = layoutConfig.activity;
                        // An interstitial load starts only when no grace period is active, no load
                        // is in progress and no ad is cached. Setting loadInProgress before the
                        // call blocks a second load while this one is pending.
                        if (!AdGracePeriod.isActive(activityContext) && !AdGracePeriod.loadInProgress && AdGracePeriod.loadedAd == null) {
                            AdGracePeriod.loadInProgress = true;
                            InterstitialAd.load(activityContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialLoadCallback());
                        }
                    }
                } else {
                    Toast.makeText(layoutConfig.activity, "No widgets found or failed to load.", 0).show();
                }
                return;
            }
            case 25: {
                ItemListAdapter adapter = (ItemListAdapter) this.target;
                adapter.getClass();
                ItemPositionProvider provider = (ItemPositionProvider) payload;
                int position = provider.getBindingAdapterPosition();
                LayoutConfig layout = (LayoutConfig) adapter.host;
                // Removes the widget only for a bound position within range. It then saves the
                // shortened list under widget_page, so the removal persists.
                if (position != -1 && position < layout.widgets.size()) {
                    layout.widgets.remove(position);
                    layout.prefs.putList("widget_page", layout.widgets);
                    layout.widgetAdapter.notifyItemRemoved(position);
                    RecyclerView.Adapter base = layout.widgetAdapter;
                    int size = layout.widgets.size();
                    base.notifyItemRangeChanged(position, size);
                } else {
                    // For an invalid position, the row's translation and alpha are reset and the
                    // whole list is rebound, so the row shows in place again.
                    View itemView = provider.itemView;
                    itemView.setTranslationX(0.0f);
                    itemView.setAlpha(1.0f);
                    layout.widgetAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                ConcurrentHashMap counts = MyNotificationService.notificationCounts;
                MyNotificationService service = (MyNotificationService) this.target;
                service.getClass();
                StatusBarNotification notification = (StatusBarNotification) payload;
                String packageName = notification.getPackageName();
                // Ongoing notifications are ignored entirely. They change no count and send no
                // broadcast.
                if (!notification.isOngoing()) {
                    try {
                        StatusBarNotification[] activeNotifications = service.getActiveNotifications();
                        // Counts this package's active, non-ongoing notifications. For example,
                        // three active ones with one ongoing give a count of 2. If the array is
                        // null, the count stays 0 and the package is removed from the map.
                        if (activeNotifications != null) {
                            int length = activeNotifications.length;
                            int count = 0;
                            for (; index < length; index++) {
                                StatusBarNotification current = activeNotifications[index];
                                if (current.getPackageName().equals(packageName) && !current.isOngoing()) {
                                    count++;
                                }
                            }
                            index = count;
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                        // Any failure here returns before the map update and the broadcast.
                        return;
                    }
                    ConcurrentHashMap countsMap = MyNotificationService.notificationCounts;
                    // A positive count is stored and zero removes the entry, so the map holds only
                    // packages with pending notifications.
                    if (index > 0) {
                        try {
                            countsMap.put(packageName, index);
                        } catch (Exception error) {
                            error.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            countsMap.remove(packageName);
                        } catch (Exception error) {
                            error.printStackTrace();
                            return;
                        }
                    }
                    try {
                        Log.d("MyNotificationService", "Notification Update: " + packageName + " Count: " + index);
                        // Listeners receive only the package name and must read the count from the
                        // shared map.
                        Intent intent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
                        intent.putExtra("package_name", packageName);
                        LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
