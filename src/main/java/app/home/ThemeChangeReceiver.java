/*
 * Reacts to broadcasts on behalf of a SearchFragment, with type choosing the work. Type 0 posts a
 * PageDelayedTask to the UI thread when the fragment has both an adapter and an activity. Type 1
 * reapplies the font and search box background, rebuilds the app list from the drawer's items
 * minus hidden packages, and attaches a fresh adapter. Any other type just refreshes the existing
 * adapter.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;

import androidx.recyclerview.widget.RecyclerView;
import app.launcher.tasks.PageDelayedTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeChangeReceiver
        extends BroadcastReceiver {
    public final int type;
    public final SearchFragment owner;
    public ThemeChangeReceiver(SearchFragment owner, int typ) {
        super();
        this.type=typ;
        this.owner=owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type){
            case 0:

                SearchFragment searchFragment=this.owner;
                if (searchFragment.adapter == null) {
                    break;
                }
                if (searchFragment.getActivity() == null) {
                    break;
                }
                searchFragment.getActivity().runOnUiThread(new PageDelayedTask(this,26));
                break;
            case 1:

                searchFragment=this.owner;
                // Fonts are reapplied only while the search box exists; the other labels are
                // expected to exist along with it.
                if (SearchFragment.searchBox != null) {
                    searchFragment.typeface = AppUtils.getTypeface(context);
                    SearchFragment.searchBox.setTypeface(searchFragment.typeface);
                    searchFragment.suggestionsTitle.setTypeface(searchFragment.typeface);
                    searchFragment.emptyText.setTypeface(searchFragment.typeface);
                    searchFragment.suggestionsText.setTypeface(searchFragment.typeface);
                    searchFragment.firstTabLabel.setTypeface(searchFragment.typeface);
                    searchFragment.secondTabLabel.setTypeface(searchFragment.typeface);
                    searchFragment.thirdTabLabel.setTypeface(searchFragment.typeface);
                }
                // On a 1080 px wide screen the new outline is 5 px wide with 108 px corners.
                GradientDrawable bg = new GradientDrawable();
                bg.setStroke(searchFragment.screenWidth / 200, AppUtils.getStrokeColor(context));
                bg.setCornerRadius(searchFragment.screenWidth * 10 / 100);
                SearchFragment.searchContainer.setBackground(bg);

                // Each early break stops before the adapter is rebuilt. Once filteredApps has been
                // cleared, a later break leaves the list empty until something refills it.
                if (searchFragment.filteredApps == null) {
                    break;
                }
                searchFragment.filteredApps.clear();
                if (searchFragment.allApps == null) {
                    break;
                }
                searchFragment.allApps.clear();
                if (AppDrawerFragment.appItems == null) {
                    break;
                }
                searchFragment.allApps.addAll(AppDrawerFragment.appItems);
                // For each hidden package, every app with that name (compared ignoring case) is
                // removed. Iterator.remove lets the loop delete while iterating without a
                // ConcurrentModificationException.
                ArrayList local = new ArrayList();
                local.addAll(AppUtils.getHiddenPackages(context));
                for (int j = 0; j < local.size(); j++) {
                    Iterator iterator = searchFragment.allApps.iterator();
                    while (iterator.hasNext()) {
                        if (((AppInfo) iterator.next()).packageName.equalsIgnoreCase((String) local.get(j))) {
                            iterator.remove();
                        }
                    }
                }
                searchFragment.recyclerView.setAdapter(null);
                // The new adapter is given filteredApps, which is empty at this point.
                searchFragment.adapter = new AppListAdapter3(searchFragment, context, searchFragment.filteredApps, AppUtils.getListMode(context));
                searchFragment.recyclerView.setAdapter(searchFragment.adapter);
                // The query still typed is matched again against the reloaded list.
                DelayedAction.applyQuery(searchFragment);
                break;

            default:
                RecyclerView.Adapter adapter = this.owner.adapter;
                // Any type other than 0 and 1 only redraws the current rows from the data the
                // adapter already holds.
                if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
