/*
 * Shows a list of labels as plain white TextViews built in code, using the owner fragment's
 * activity and typeface. Each bound row gets its own AppItemClickListener that carries the
 * dialogs, action id, hidden apps list and that row's label, so a click acts on the label shown.
 */
package app.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.ui.activities.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final List items;
    public final Dialog dialog;
    public final HomeFragment owner;
    public final int actionId;
    public final ArrayList hiddenApps;
    public final Dialog confirmDialog;

    public AppListAdapter(HomeFragment owner, List items, Dialog dialog, int actionId, ArrayList hiddenApps, Dialog confirmDialog) {
        this.owner = owner;
        this.items = items;
        this.dialog = dialog;
        this.actionId = actionId;
        this.hiddenApps = hiddenApps;
        this.confirmDialog = confirmDialog;
    }
    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // Items must be Strings, because a row holding any other type fails this cast when it is
        // bound.
        String label = (String) items.get(position);
        textView.setText(label);
        // A fresh listener is attached on every bind, so a recycled row never keeps the label of
        // the position it showed before.
        textView.setOnClickListener(new AppItemClickListener(this, dialog, actionId, hiddenApps, confirmDialog, label));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(owner.activity);
        // Rows span the parent's width, and -2 (WRAP_CONTENT) lets each row's height follow its
        // text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
        textView.setPadding(30, 30, 30, 30);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(owner.typeface);
        return new TextViewHolder(textView);
    }
}
