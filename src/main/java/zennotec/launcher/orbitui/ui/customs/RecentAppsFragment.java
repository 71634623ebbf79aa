/*
 * Shows up to ten apps in a horizontal RecyclerView built in code. reload is the only place the
 * list is built: it filters the shared AppDrawerFragment.appItems to entries with a lastUpdated
 * value, sorts them newest first, trims them to MAX_APPS and hands them to a fresh adapter. A
 * Reloader registered for two local actions calls reload. It is registered in onCreate and
 * unregistered in onDestroy, so it also hears broadcasts while no view exists.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AppDrawerFragment;
import app.home.AppListAdapter3;
import app.home.SearchFragment;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The search page's child (tag "RECENT_FRAG"): the most recently installed apps, newest first,
 * from the drawer's list (AppInfo.lastUpdated holds the first install time and nothing else reads
 * it). Rows are the search page's own (AppListAdapter3), so a tap opens the app the same way. The
 * list is rebuilt when the apps are reloaded ("search_apps_update") and on "RELOAD_RECENT_FRAGMENT"
 * (sent after the icon style changes and when the settings' new-apps switch changes).
 */
public final class RecentAppsFragment extends Fragment {
    public static final int MAX_APPS = 10;
    /**
     * A raw list of AppInfo, reused across reloads. The adapter is given this same list object.
     */
    public final ArrayList recentApps = new ArrayList();
    /**
     * One receiver instance serves both actions, so the single unregister in onDestroy removes
     * both.
     */
    public final Reloader reloader = new Reloader(this);
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        manager.registerReceiver(reloader, new IntentFilter("RELOAD_RECENT_FRAGMENT"));
        manager.registerReceiver(reloader, new IntentFilter("search_apps_update"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        // Height WRAP_CONTENT, so a list with no apps takes no room.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        reload();
        return recyclerView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloader);
    }

    /**
     * Entries without an install date (the built-in settings and DIY entries) are left out. A
     * broadcast that comes before the view exists is dropped: onCreateView builds the list anyway.
     */
    public final void reload() {
        // Also guards broadcasts that arrive after onCreate but before onCreateView.
        if (recyclerView == null) {
            return;
        }
        // Cleared before the switch is read, so a hidden list is also emptied.
        recentApps.clear();
        // The settings switch "isNewAppsEnabled" ("yes" unless turned off) shows or hides the list.
        boolean shown = !"no".equals(MainActivity.getSharedPreferences(requireContext()).getString("isNewAppsEnabled", "yes"));
        recyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        // appItems is null until the drawer has loaded its apps; the list then stays empty.
        if (shown && AppDrawerFragment.appItems != null) {
            for (Object item : AppDrawerFragment.appItems) {
                if (((AppInfo) item).lastUpdated != null) {
                    recentApps.add(item);
                }
            }
        }
        // Comparator.comparing would throw on a null key, which is why entries without lastUpdated
        // were filtered out above.
        Collections.sort(recentApps, Comparator.comparing((Object item) -> ((AppInfo) item).lastUpdated).reversed());
        // Drops from the end, the oldest: 13 entries lose the last three.
        while (recentApps.size() > MAX_APPS) {
            recentApps.remove(recentApps.size() - 1);
        }
        // A new adapter on every reload instead of a change notice. The parent is cast to
        // SearchFragment, so this fragment must be a child of the search page.
        recyclerView.setAdapter(new AppListAdapter3((SearchFragment) getParentFragment(), requireContext(), recentApps, false));
    }

    public static final class Reloader extends BroadcastReceiver {
        public final RecentAppsFragment fragment;

        public Reloader(RecentAppsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            fragment.reload();
        }
    }
}
