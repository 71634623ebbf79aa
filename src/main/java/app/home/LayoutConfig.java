/*
 * Builds the widgets page in code: a title, a RecyclerView of saved widget rows fed by
 * ItemListAdapter, a round add button and a centred spinner. The saved entries are one ArrayList
 * shared by the adapter and addWidget, which appends to it, saves "widget_page" and notifies the
 * adapter. Installed providers are read on a single background executor that lives from the first
 * onCreateView to onDestroy. Results come back through a main-thread Handler. Edit mode is a
 * static flag read by the swipe helper and the adapter; the "edit_mode_off" receiver only rebinds
 * the rows.
 */
package app.home;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.launcher.tasks.TaskRunnable;
import home.WidgetEntry;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/**
 * Page 0 of the outer pager: the widgets the user placed, saved
 * in "widget_page" as "TAG_WIDGET//id//size" and shown as rows (ItemListAdapter's default type).
 * The add button opens the picker (TaskRunnable 24 with the installed widgets grouped by app); a
 * chosen widget comes back through addWidget, directly or after the system's bind screen (request
 * 2023). A long press on a widget turns edit mode on; MainActivity's back key turns it off and
 * sends "edit_mode_off", which redraws the rows.
 */
public final class LayoutConfig extends Fragment {
    /** Edit mode of the widget rows (ItemListAdapter reads it on every bind). */
    public static boolean isEditMode;
    /** Turned with the outer pager's scroll (HomePageChangeListener): the add button. */
    public static View rotatingView;

    public Context context;
    public FragmentActivity activity;
    public AppPrefs prefs;
    /**
     * Reassigned in onCreateView from "widget_page", and the same instance is given to the
     * adapter; addWidget changes it in place.
     */
    public ArrayList widgets = new ArrayList();
    public ItemListAdapter widgetAdapter;
    public View progressView;
    public int screenWidth;
    public int screenHeight;
    /** A widget row's width in percent of the screen width. */
    public int widthPercent = 90;
    /** The id waiting for the user's answer on the bind screen, -1 when none. */
    public int pendingWidgetId = -1;
    /**
     * Created per view and used only to bring picker results back to the main thread.
     */
    public Handler handler;
    /**
     * One thread, so two picker loads never run at once; it is shut down and cleared in onDestroy.
     */
    public ExecutorService executor;

    /**
     * Registered in onCreateView and removed in onDestroyView; the rows are rebound so their edit
     * controls follow isEditMode.
     */
    public final BroadcastReceiver editModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (widgetAdapter != null) {
                widgetAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Converts dp to whole pixels: at density 2.75, dp(32) = 88 and dp(56) = 154.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.context.getResources().getDisplayMetrics()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = requireContext();
        this.activity = requireActivity();
        this.prefs = new AppPrefs(this.context);
        this.handler = new Handler(Looper.getMainLooper());
        // Kept if it survives from an earlier view of this same fragment, since only onDestroy
        // shuts it down.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Reread on every view creation, so the page shows what was last saved.
        this.widgets = this.prefs.getList("widget_page");

        FrameLayout root = new FrameLayout(this.context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(this.context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(0, dp(32), 0, 0);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this.context);
        title.setText(R.string.widgets);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20f);
        title.setTypeface(AppUtils.getTypeface(this.context), Typeface.BOLD);
        title.setPadding(dp(20), 0, dp(20), dp(8));
        column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(this.context);
        list.setLayoutManager(new LinearLayoutManager(this.context));
        list.setClipToPadding(false);
        // Room under the last row for the add button.
        list.setPadding((this.screenWidth * (100 - this.widthPercent)) / 200, 0, 0, dp(96));
        this.widgetAdapter = new ItemListAdapter(this, this.activity, this.widgets, 5);
        list.setAdapter(this.widgetAdapter);
        // In edit mode a row swiped sideways is removed (TaskRunnable 25 saves the page).
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return isEditMode;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // Posted rather than run inside the callback, so the removal happens after
                // ItemTouchHelper finishes with the swiped holder.
                list.post(new TaskRunnable(widgetAdapter, 25, holder));
            }
        }).attachToRecyclerView(list);
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        ImageView addButton = new ImageView(this.context);
        addButton.setImageResource(R.drawable.plus_icon);
        addButton.setColorFilter(Color.WHITE);
        addButton.setPadding(dp(14), dp(14), dp(14), dp(14));
        GradientDrawable addBackground = new GradientDrawable();
        addBackground.setShape(GradientDrawable.OVAL);
        addBackground.setColor(AppUtils.resolveColor(AppUtils.getAccentColor(this.context)));
        addButton.setBackground(addBackground);
        addButton.setContentDescription(getString(R.string.widgets));
        // A 56 dp circle, 24 dp above the bottom, over the list's 96 dp bottom padding.
        FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(dp(56), dp(56), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addParams.bottomMargin = dp(24);
        root.addView(addButton, addParams);
        addButton.setOnClickListener(v -> openPicker());
        // Overwritten by each new view; onDestroyView clears it only while it still belongs to
        // this fragment's context.
        rotatingView = addButton;

        ProgressBar progress = new ProgressBar(this.context);
        // Starts hidden; its visibility also serves as openPicker's busy flag.
        progress.setVisibility(View.GONE);
        root.addView(progress, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER));
        this.progressView = progress;

        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.editModeReceiver, new IntentFilter("edit_mode_off"));
        return root;
    }

    @Override
    public final void onDestroyView() {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.editModeReceiver);
        // A page built later may already have replaced the static view; that one is left alone.
        if (rotatingView != null && rotatingView.getContext() == this.context) {
            rotatingView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Loads already queued may still finish, but their posts find the fragment gone and
        // return.
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the spinner and reads the installed widgets off the main thread; the picker opens on
     * the main thread (TaskRunnable 24), or a toast says there are none.
     */
    public final void openPicker() {
        // A second tap while a load is running is ignored.
        if (this.progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        this.progressView.setVisibility(View.VISIBLE);
        this.executor.execute(() -> {
            ArrayList groups;
            try {
                groups = loadWidgetGroups();
            } catch (RuntimeException e) {
                Log.e("WidgetPage", "Widget providers not read", e);
                groups = new ArrayList();
            }
            // Copied to a final local because the lambda below cannot capture the reassigned
            // variable.
            final ArrayList result = groups;
            this.handler.post(() -> {
                // The result can arrive after the fragment has left; then nothing is shown.
                if (!isAdded()) {
                    return;
                }
                // TaskRunnable 24 hides the spinner only when it opens the picker.
                this.progressView.setVisibility(View.GONE);
                new TaskRunnable(this, 24, result).run();
            });
        });
    }

    /**
     * The installed widget providers of every profile, one ThemeGroup per app with the app's label
     * and icon, the apps sorted by label.
     */
    public final ArrayList loadWidgetGroups() {
        // The application's shared manager when it is set, else the system one for this context.
        AppWidgetManager manager = MyApplication.widgetManager != null ? MyApplication.widgetManager : AppWidgetManager.getInstance(this.context);
        PackageManager packageManager = this.context.getPackageManager();
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        // Keyed by package in insertion order, so every provider of one app, from any profile,
        // lands in the same group.
        LinkedHashMap<String, ThemeGroup> byPackage = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : providers) {
            // Incomplete provider entries are skipped rather than grouped under a null package.
            if (info == null || info.provider == null) {
                continue;
            }
            String packageName = info.provider.getPackageName();
            ThemeGroup group = byPackage.get(packageName);
            if (group == null) {
                String title = packageName;
                Drawable icon = null;
                try {
                    title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                    icon = packageManager.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // A provider whose app cannot be read keeps its package name as title.
                }
                // A blank label would give an empty header, so the package name stands in.
                if (title.trim().isEmpty()) {
                    title = packageName;
                }
                group = new ThemeGroup(title, icon, new ArrayList());
                byPackage.put(packageName, group);
            }
            group.items.add(new WidgetEntry(info));
        }
        ArrayList<ThemeGroup> groups = new ArrayList<>(byPackage.values());
        // Case-insensitive, and Collections.sort is stable, so apps with equal labels keep the
        // order the providers came in.
        Collections.sort(groups, (a, b) -> a.title.compareToIgnoreCase(b.title));
        return groups;
    }

    /**
     * Puts a bound widget at the end of the page, saved at once. New widgets start "small", which
     * keeps the height the widget asks for.
     */
    public final void addWidget(int widgetId, AppWidgetProviderInfo info) {
        this.pendingWidgetId = -1;
        // For example, id 57 becomes "TAG_WIDGET//57//small".
        this.widgets.add("TAG_WIDGET//" + widgetId + "//small");
        this.prefs.putList("widget_page", this.widgets);
        if (this.widgetAdapter != null) {
            this.widgetAdapter.notifyItemInserted(this.widgets.size() - 1);
            // The row before it loses its "last row" state (its down arrow).
            if (this.widgets.size() > 1) {
                this.widgetAdapter.notifyItemChanged(this.widgets.size() - 2);
            }
        }
        // info serves only this log line; a null info logs the id alone.
        Log.d("WidgetPage", "Added widget " + widgetId + (info != null ? " " + info.provider : ""));
    }

    /** The answer of the system's bind screen (ActionClickListener 14, request 2023). */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2023) {
            return;
        }
        // The returned id wins. With no data or no extra, the id remembered before the bind screen
        // opened is used.
        int widgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.pendingWidgetId) : this.pendingWidgetId;
        // -1 means no id is known, so there is nothing to add or give back.
        if (widgetId == -1) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            AppWidgetManager manager = MyApplication.widgetManager != null ? MyApplication.widgetManager : AppWidgetManager.getInstance(this.context);
            // addWidget clears pendingWidgetId as it adds.
            addWidget(widgetId, manager.getAppWidgetInfo(widgetId));
        } else {
            // Refused: the allocated id is given back.
            if (MyApplication.startupHelper != null) {
                // Only when startupHelper exists; otherwise the id is not given back.
                MyApplication.startupHelper.deleteAppWidgetId(widgetId);
            }
            this.pendingWidgetId = -1;
        }
    }
}
