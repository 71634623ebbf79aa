/*
 * Builds the categories page as a FrameLayout holding a RecyclerView of cards, with a ProgressBar
 * centred over it until the adapter first reports a full data change. onCreateView sets the fields
 * every helper reads (context, handler, listStore, styleHelper), registers the broadcast receiver,
 * then queues the category build on a single-thread executor. That executor outlives the view and
 * is shut down only in onDestroy. Selection state (selectionMode, selected) lives here, and
 * changing it redraws the cards through styleHelper. onDestroyView unregisters the receiver and
 * closes every dialog the page opened.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.home.HomePagerFragment;
import picker.PickerCallback;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/**
 * Page 2 of the home pager ("f2"): the categories, each with its installed apps. The list is
 * built off the main thread by BackgroundTask 0 from MAIN_CAT_LIST (seeded from the bundled
 * lists on first use) and handed to styleHelper on the main thread (TaskRunnable 20). "reload_cat"
 * builds it again; a notification count change redraws the badges (PickerCallback).
 */
public final class PickerFragment extends Fragment {
    public Context context;
    public FragmentActivity activity;
    public AppPrefs listStore;
    public Handler handler;
    /** The list of category cards; BackgroundTask 1 fades its children in. */
    public RecyclerView rootView;
    public Dialog activeDialog;
    public ExecutorService executor;
    public StyleHelper styleHelper;
    public PickerCallback callback;
    public boolean selectionMode;
    /** The keys ("APP_PACK//..." lines) of the apps selected in selection mode, at most six. */
    public final ArrayList<String> selected = new ArrayList<>();
    /** Shown until the first categories arrive. */
    public ProgressBar progressView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = requireContext();
        this.activity = requireActivity();
        this.listStore = new AppPrefs(this.context);
        this.handler = new Handler(Looper.getMainLooper());
        // The executor survives onDestroyView, so a view rebuilt later reuses the same worker
        // instead of creating a second one; once onDestroy nulls it, the next onCreateView makes a
        // fresh one.
        if (this.executor == null) {
            // One worker: a reload queued behind a running build never races it.
            this.executor = Executors.newSingleThreadExecutor();
        }
        // StyleHelper copies context and activity from this fragment in its constructor, so it
        // must be created after both are assigned above.
        this.styleHelper = new StyleHelper(this);

        RecyclerView list = new RecyclerView(this.context);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(this.context));
        // With clipToPadding off, the 32 dp top and 8 dp bottom padding act as scroll space: the
        // first card starts below the gap, but cards scroll up through it.
        list.setClipToPadding(false);
        list.setPadding(0, this.styleHelper.dpToPx(32), 0, this.styleHelper.dpToPx(8));
        list.setAdapter(this.styleHelper);
        this.rootView = list;
        FrameLayout page = new FrameLayout(this.context);
        page.addView(list);
        this.progressView = new ProgressBar(this.context);
        page.addView(this.progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // TaskRunnable 20 hands the built list over with notifyDataSetChanged.
        this.styleHelper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hideProgress();
            }
        });

        this.callback = new PickerCallback(this);
        // One receiver instance handles both the notification count action and reload_cat, and
        // onDestroyView must unregister this same instance.
        IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
        filter.addAction("reload_cat");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.callback, filter);

        // The build runs on the worker thread while the page is returned at once; the ProgressBar
        // stays visible until the result is handed over.
        this.executor.execute(new BackgroundTask(this, 0));
        return page;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Kind 3 animates the cards in only while the home pager shows this page.
        if (this.rootView != null && HomePagerFragment.viewPager != null) {
            this.handler.post(new BackgroundTask(this, 3));
        }
    }

    @Override
    public final void onDestroyView() {
        // The receiver is removed first so no broadcast reaches this fragment after its view is
        // gone; nulling callback makes a repeated onDestroyView skip the unregister.
        if (this.callback != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.callback);
            this.callback = null;
        }
        if (this.activeDialog != null && this.activeDialog.isShowing()) {
            this.activeDialog.dismiss();
        }
        // A copy is iterated because DismissHandler takes each dialog out of openDialogs when it
        // is dismissed, which would otherwise change the live list while it is being walked.
        for (Dialog dialog : new ArrayList<>(this.styleHelper.openDialogs)) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // shutdown lets an already queued build finish but accepts no new tasks.
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
        super.onDestroy();
    }

    /**
     * Appends one bundled category to lines: its "CAT_NAME//name" header, then the asset's
     * "APP_PACK//pkg##activity##extra" lines as written (blank lines dropped).
     */
    public final void loadCategory(String name, String assetFile, ArrayList lines) throws IOException {
        // The header is added before the asset is opened, so if opening or reading throws
        // IOException, the caller's list already holds this header and any lines read so far;
        // try-with-resources still closes the reader.
        lines.add("CAT_NAME//" + name);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.context.getAssets().open(assetFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means a line of only spaces counts as blank, and surrounding
                // spaces never reach the stored line.
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
    }

    public final void hideProgress() {
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    /** A deselected app's category card is drawn again without its mark. */
    public final void removeCategory(String name) {
        // Every position whose name matches is notified, so two categories sharing a name both
        // redraw; if none match, nothing happens.
        for (int i = 0; i < this.styleHelper.groups.size(); i++) {
            if (((Category) this.styleHelper.groups.get(i)).name.equals(name)) {
                this.styleHelper.notifyItemChanged(i);
            }
        }
    }

    /** The cards are drawn again with the current selection. */
    public final void updateSelection() {
        this.styleHelper.notifyDataSetChanged();
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    /** Entering or leaving selection mode redraws the cards; leaving it drops the selection. */
    public final void setSelectionMode(boolean selectionMode) {
        // styleHelper is null before onCreateView, so the flag and the selection can be set then
        // without a redraw.
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            this.selected.clear();
        }
        if (this.styleHelper != null) {
            this.styleHelper.notifyDataSetChanged();
        }
    }
}
