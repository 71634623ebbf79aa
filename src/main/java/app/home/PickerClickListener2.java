/*
 * One click listener class with three behaviors chosen by kind. Kinds 0 and 1 come from
 * HomeFragment2's slot bottom sheet: host is the fragment and payload is the sheet. The sheet is
 * dismissed before the app or icon picker starts with request codes 101–104 or 111–114, the codes
 * HomeFragment2.onActivityResult handles. Any other kind resizes a widget on a widget page: host
 * is an ItemListAdapter, payload gives the row position, and slot holds the widget id.
 */
package app.home;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class PickerClickListener2 implements View.OnClickListener {
    /**
     * 0 and 1 select the two pickers; any other value selects the widget resize.
     */
    public final int kind;
    /**
     * HomeFragment2 for kinds 0 and 1, ItemListAdapter otherwise. It is cast on each click, so a
     * mismatch throws ClassCastException.
     */
    public final Object host;
    public final Object payload;
    // Slot number, or the app widget id for the resize action
    public final int slot;

    public PickerClickListener2(Object host, Object payload, int slot, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        int slot = this.slot;
        Object payload = this.payload;
        Object host = this.host;
        switch (kind) {
            case 0: {
                HomeFragment2 fragment = (HomeFragment2) host;
                ((BottomSheetDialog) payload).dismiss();
                // Slots 1 to 3 map to 101 to 103, and every other slot maps to 104. The options
                // bundle is null.
                fragment.startActivityForResult(new Intent(fragment.activity, AppPickerActivity.class),
                        slot == 1 ? 101 : slot == 2 ? 102 : slot == 3 ? 103 : 104, null);
                return;
            }
            case 1: {
                HomeFragment2 fragment = (HomeFragment2) host;
                ((BottomSheetDialog) payload).dismiss();
                fragment.startActivityForResult(new Intent(fragment.activity, IconPickerActivity.class),
                        slot == 1 ? 111 : slot == 2 ? 112 : slot == 3 ? 113 : 114, null);
                return;
            }
            default: {
                ItemListAdapter adapter = (ItemListAdapter) host;
                view.performHapticFeedback(1);
                int position = ((ItemPositionProvider) payload).getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, meaning the row is not bound; the click then
                // does nothing.
                if (position != -1) {
                    LayoutConfig page = (LayoutConfig) adapter.host;
                    // Entries are split on //, and a three-part entry's third part is its size.
                    String[] parts = ((String) page.widgets.get(position)).split("//");
                    // Step to the next widget size, wrapping back to small
                    String size;
                    // The cycle is small, medium, large, extra large, then small again. An
                    // unrecognized size gives small, and an entry without three parts gives
                    // medium.
                    if (parts.length == 3) {
                        String current = parts[2];
                        size = "small";
                        if (!current.equalsIgnoreCase("small")) {
                            if (current.equalsIgnoreCase("medium")) {
                                size = "large";
                            } else if (current.equalsIgnoreCase("large")) {
                                size = "extra large";
                            }
                        } else {
                            size = "medium";
                        }
                    } else {
                        size = "medium";
                    }
                    // The entry is rebuilt from the widget id and the new size, then the whole
                    // list is saved under widget_page.
                    String entry = "TAG_WIDGET//" + slot + "//" + size;
                    page.widgets.set(position, entry);
                    page.prefs.putList("widget_page", page.widgets);
                    // Widget height as a percentage of the screen height
                    int heightPercent = size.equalsIgnoreCase("medium") ? 19
                            : size.equalsIgnoreCase("large") ? 24 : size.equalsIgnoreCase("extra large") ? 38 : 13;
                    try {
                        // Options are sent only when the static widgetManager exists. A failure is
                        // only logged, and the row is still refreshed below.
                        if (MyApplication.widgetManager != null) {
                            DisplayMetrics displayMetrics = ((FragmentActivity) adapter.activity).getResources()
                                    .getDisplayMetrics();
                            int heightPx = (int) (heightPercent * displayMetrics.heightPixels / 100.0F);
                            int widthPx = (int) (displayMetrics.widthPixels * 70 / 100.0F);
                            float density = displayMetrics.density;
                            int heightDp = (int) (heightPx / density);
                            int widthDp = (int) (widthPx / density);
                            Bundle bundle = new Bundle();
                            bundle.putInt("appWidgetMinWidth", widthDp);
                            bundle.putInt("appWidgetMaxWidth", widthDp);
                            bundle.putInt("appWidgetMinHeight", heightDp);
                            bundle.putInt("appWidgetMaxHeight", heightDp);
                            MyApplication.widgetManager.updateAppWidgetOptions(slot, bundle);
                        }
                    } catch (Exception e) {
                        Log.e("WidgetResize", "Failed to update options", e);
                    }
                    // Rebinds the row so it shows the new size.
                    page.widgetAdapter.notifyItemChanged(position);
                }
                return;
            }
        }
    }
}
