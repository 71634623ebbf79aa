/*
 * Forwards a long press on a list item to its owning HomeFragment2, along with the item's stored
 * position.
 */
package app.home;

import android.view.View;

public final class ItemLongClickListener
        implements View.OnLongClickListener {
    public final int type;
    public final HomeFragment2 owner;
    public final int position;
    public ItemLongClickListener(HomeFragment2 owner, int position, int type) {
        this.type=type;
        this.owner=owner;
        this.position=position;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = position;
        HomeFragment2 homeFragment2 = owner;
        HomeFragment2 homeFragment = HomeFragment2.instance;
        homeFragment2.onItemLongClick(i);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
