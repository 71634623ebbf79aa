/*
 * Holds the views of one widget row so the adapter can bind them without repeated lookups. The
 * constructor only passes the row view up. Every field therefore stays null until whoever creates
 * the holder assigns it, and the animator is kept across rebinds of the same holder.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A widget row of the widgets page (ItemListAdapter's default type): the frame holding the
 * widget's host view, and the edit-mode controls. pulseAnimator is made on the first edit-mode
 * bind and reused.
 */
public final class ItemPositionProvider extends RecyclerView.ViewHolder {
    public RelativeLayout widgetFrame;
    public RelativeLayout rootLayout;
    public View divider;
    public ImageView actionButton;
    public ImageView moveUpButton;
    public ImageView moveDownButton;
    public ImageView optionsButton;
    public LinearLayout toolbar;
    public LinearLayout actionPanel;
    public ObjectAnimator pulseAnimator;

    public ItemPositionProvider(View view) {
        super(view);
    }
}
