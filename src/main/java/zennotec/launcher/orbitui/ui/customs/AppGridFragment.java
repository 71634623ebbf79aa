/*
 * Shows the drawer's shared app list as a five-column grid. onAttach must run before onCreateView,
 * because the host activity it casts and stores is used for the background, icon pack, typeface
 * and adapter. When AppDrawerFragment.appItems is still null, the view is returned with no layout
 * manager or adapter, so the grid stays empty.
 */
package zennotec.launcher.orbitui.ui.customs;

import runnables.DeferredTask;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AppDrawerFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

public class AppGridFragment extends Fragment {
    public FragmentActivity hostActivity;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Typeface typeface;

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Throws ClassCastException if the hosting Context is not a FragmentActivity.
        this.hostActivity = (FragmentActivity) ctx;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        ConstraintLayout c_l_main = view.findViewById(R.id.cl_view);
        c_l_main.setBackground(AppUtils.createBackground(hostActivity, 0, false));
        // Called only for its side effect; the returned icon pack is discarded here.
        AppUtils.getIconPack(hostActivity);
        this.recyclerView = view.findViewById(R.id.rv_apps);
        this.typeface = AppUtils.getTypeface(hostActivity);
        this.progressBar = view.findViewById(R.id.progressBar);
        // Reads a static list held by AppDrawerFragment, so the grid shows whatever that fragment
        // has loaded by this point.
        if (AppDrawerFragment.appItems != null) {
            int numberOfColumns = 5;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, numberOfColumns);
            recyclerView.setLayoutManager(gridLayoutManager);
            ItemListAdapter adapter = new ItemListAdapter(this, hostActivity, AppDrawerFragment.appItems, 1);
            recyclerView.setAdapter(adapter);
            // The no-argument Handler is bound to the calling thread's Looper, which is the main
            // thread during onCreateView, so the DeferredTask runs there 1.5 s after the grid is
            // set up.
            new Handler().postDelayed(new DeferredTask(this, 26), 1500);
        }
        return view;
    }
}
