package actions;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.home.ActionClickListener;
import app.home.SearchFragment;
import zennotec.launcher.orbitui.R;

/**
 * Posted 100 ms after a search page option tab is pressed (ActionClickListener 2, 3 and 4 post
 * kinds 27, 28 and 29 for the first, second and third tab): the tab returns to full size, then
 * hands the typed query on, since the page holds nothing else: 27 to a web search, 28 to a Play
 * Store search, 29 to a maps search.
 */
public final class DelayedViewTask implements Runnable {
    public final Object target;
    public final View view;
    public final int kind;
    public final boolean flag;

    public DelayedViewTask(Object target, View view, int kind, boolean flag) {
        this.target = target;
        this.view = view;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        SearchFragment fragment = ((ActionClickListener) target).owner;
        String query = SearchFragment.lastQuery.trim();
        Intent intent;
        switch (kind) {
            case 27:
                intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query);
                break;
            case 28:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
        }
        // The page may have gone while the tab shrank.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), R.string.search_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
