package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppInfo;

import java.util.Locale;

/**
 * Posted tasks, by kind: 1 for HomeClickListener, 2 for RefreshTimerTask (the search debounce),
 * 3 for SearchFragment (its updateTask), 4 for the search page's clear button.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // HomeClickListener 4, once the arrow has turned: the search bar takes the panel's
                // place (HomeClickListener2 1).
                if (MainFragment.searchPanel != null) {
                    new HomeClickListener2(1).onClick(MainFragment.searchPanel);
                }
                return;
            case 2:
                applyQuery((SearchFragment) ((RefreshTimerTask) target).holder.value);
                return;
            case 3:
                applyQuery((SearchFragment) target);
                return;
            default: {
                SearchFragment fragment = ((ActionClickListener) target).owner;
                fragment.clearButton.animate().scaleX(1.0f).scaleY(1.0f);
                // The watcher also schedules a filter; clearing here empties the list at once.
                SearchFragment.lastQuery = "";
                if (SearchFragment.searchBox != null) {
                    SearchFragment.searchBox.setText("");
                }
                applyQuery(fragment);
            }
        }
    }

    /**
     * Fills filteredApps (the adapter's list) with the apps whose label contains
     * SearchFragment.lastQuery, ignoring case. An empty query or disabled app search lists
     * nothing; the empty text shows only for a query that matches nothing.
     */
    public static void applyQuery(SearchFragment fragment) {
        // The timer can fire after the view is gone or before it was built.
        if (fragment.filteredApps == null || fragment.allApps == null) {
            return;
        }
        String query = SearchFragment.lastQuery.trim().toLowerCase(Locale.ROOT);
        fragment.filteredApps.clear();
        if (!query.isEmpty() && fragment.appSearchEnabled) {
            for (Object item : fragment.allApps) {
                AppInfo appInfo = (AppInfo) item;
                if (appInfo.label.toLowerCase(Locale.ROOT).contains(query)) {
                    fragment.filteredApps.add(appInfo);
                }
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.emptyLayout != null) {
            boolean noMatch = !query.isEmpty() && fragment.appSearchEnabled && fragment.filteredApps.isEmpty();
            fragment.emptyLayout.setVisibility(noMatch ? View.VISIBLE : View.GONE);
        }
    }
}
