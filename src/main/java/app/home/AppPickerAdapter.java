/*
 * Binds AppInfo rows for two picker screens, chosen once by the viewType field. Mode 0 shows a
 * plain row whose click goes to an ActionClickListener, and any other value shows a row whose
 * check mark follows the owner's selectedKeys set. Both modes cast the stored activities to the
 * matching picker activity, so viewType must match the screen that created the adapter. The
 * adapter also serves the alphabet fast scroller: getSections builds the letter list and fills
 * sectionPositions, which getPositionForSection then reads, so getSections has to run first.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.MultiAppItemClickListener;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Fixed per adapter; onCreateViewHolder switches on this field and ignores its own viewType
     * argument.
     */
    public final int viewType;

    /**
     * In multi mode, owner supplies selectedKeys; activity is used for inflating rows, the
     * typeface and the icon shape.
     */
    public final AppCompatActivity owner;

    public final AppCompatActivity activity;

    public ArrayList items;

    /**
     * Start position of each section, parallel to the array getSections returns; null until
     * getSections first runs.
     */
    public ArrayList sectionPositions;

    /**
     * Set only where a picker fills one home slot directly: HomeAppClickListener mode 1 writes
     * the picked app into "home_apps_list" at position through prefs.
     */
    public AppPrefs prefs;

    public int position;

    public AppPickerAdapter(AppCompatActivity owner, AppCompatActivity activity, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.owner = owner;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {

        switch (viewType) {
            case 0: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        switch (viewType) {
            case 0: {
 // The cast holds because onCreateViewHolder builds an AppPickerViewHolder for the same viewType.
 AppPickerViewHolder holder = (AppPickerViewHolder) itemViewHolder;
                Object item = this.items.get(position);
                AppInfo appInfo = (AppInfo) item;

                // Bind title
                String label = appInfo.label;
                holder.titleView.setText(label);

                // Bind icon
                Drawable icon = appInfo.icon;
                ShapeableImageView iconView = holder.iconView;
                iconView.setImageDrawable(icon);
                AppUtils.applyIconShape((AppPickerActivity) this.activity, holder.iconView);
                // Click listener for the whole row
                ActionClickListener clickListener = new ActionClickListener(this, 7, appInfo);
                holder.itemView.setOnClickListener(clickListener);
                break;
            }
            default: {
 MultiAppPickerViewHolder holder = (MultiAppPickerViewHolder) itemViewHolder;
                Object item = this.items.get(position);
                AppInfo appInfo = (AppInfo) item;

                // Bind title
                String label = appInfo.label;
                holder.titleView.setText(label);

                // Bind icon
                Drawable icon = appInfo.icon;
                ShapeableImageView iconView = holder.iconView;
                iconView.setImageDrawable(icon);
                AppUtils.applyIconShape((MultiAppPickerActivity) this.activity, holder.iconView);

                // The key format "package|class" matches the keys PickerClickListener builds from
                // home_apps_list entries.
                String key = appInfo.packageName + "|" + appInfo.className;
                boolean isSelected = ((MultiAppPickerActivity) this.owner).selectedKeys.contains(key);

                // Visibility is set in both branches because recycled holders keep whatever the
                // previous row left.
                if (isSelected) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }

                // Click listener for the whole row
                MultiAppItemClickListener clickListener = new MultiAppItemClickListener(this, key, holder, 10);
                // The row listener receives the same key used for the check mark and this holder.
                holder.itemView.setOnClickListener(clickListener);
                break;
            }
        }
    }

    /**
     * Mode 0 indexes sectionPositions without checks, so it throws before getSections runs or for
     * an index past the last section; other modes return 0 in those cases.
     */
    @Override
    public final int getPositionForSection(int sectionIndex) {
        switch (viewType) {
            case 0: {
                Object obj;
                obj = this.sectionPositions.get(sectionIndex);

                return (Integer) obj;
            }
            default: {
                return this.sectionPositions != null && sectionIndex < this.sectionPositions.size() ? (Integer) this.sectionPositions.get(sectionIndex) : 0;
            }
        }
    }

    @Override
    public final int getSectionForPosition(int position) {

        switch (viewType) {
            case 0: {

                return 0;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Walks items in list order and records a letter, with its position, the first time an
     * uppercased first character appears. For example, labels "apple", "Avast", "box" give
     * sections [A, B] and positions [0, 2]. Mode 0 calls charAt(0) on every label, so an empty
     * label throws; other modes skip empty labels. Each call rebuilds sectionPositions.
     */
    @Override
    public final Object[] getSections() {

        switch (viewType) {
            case 0: {
                ArrayList sections = new ArrayList(26);
                this.sectionPositions = new ArrayList(26);
                int count = this.items.size();

                for (int position = 0; position < count; ++position) {
                    String letter = String.valueOf(((AppInfo) this.items.get(position)).label.charAt(0));
                    letter = letter.toUpperCase();
                    if (!sections.contains(letter)) {
                        sections.add(letter);
                        this.sectionPositions.add(position);
                    }
                }

                Object[] result = sections.toArray(new String[0]);
                return result;
            }
            default: {
                ArrayList sections = new ArrayList(26);
                this.sectionPositions = new ArrayList(26);
                int count = this.items.size();

                for (int position = 0; position < count; ++position) {
                    if (!((AppInfo) this.items.get(position)).label.isEmpty()) {
                        String letter = String.valueOf(((AppInfo) this.items.get(position)).label.charAt(0));
                        letter = letter.toUpperCase();
                        if (!sections.contains(letter)) {
                            sections.add(letter);
                            this.sectionPositions.add(position);
                        }
                    }
                }

                Object[] result = sections.toArray(new String[0]);
                return result;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates a different row layout per mode; only the multi layout has the check view.
        switch (this.viewType) {
            case 0: {
                AppPickerActivity activity2 = (AppPickerActivity) this.activity;
                View view = LayoutInflater.from(activity2).inflate(R.layout.react_label_item, viewGroup, false);
                AppPickerViewHolder pickerHolder = new AppPickerViewHolder(view);
                TextView titleView = pickerHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                pickerHolder.iconView = (ShapeableImageView) view.findViewById(R.id.item_icon);
                // The typeface is fetched once per created holder, not on every bind.
                titleView.setTypeface(AppUtils.getTypeface(activity2));
                return pickerHolder;
            }
            default: {
                MultiAppPickerActivity activity3 = (MultiAppPickerActivity) this.activity;
                View view = LayoutInflater.from(activity3).inflate(R.layout.react_multi_app_item, viewGroup, false);
                MultiAppPickerViewHolder multiHolder = new MultiAppPickerViewHolder(view);
                TextView titleView = multiHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                multiHolder.iconView = (ShapeableImageView) view.findViewById(R.id.item_icon);
                multiHolder.checkView =  view.findViewById(R.id.check);
                titleView.setTypeface(AppUtils.getTypeface(activity3));
                return multiHolder;
            }
        }
    }
}
