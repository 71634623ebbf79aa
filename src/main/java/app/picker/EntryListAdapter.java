/*
 * One RecyclerView adapter with three modes, fixed by the constructor that is called. The loosely
 * typed fields `owner`, `items`, `data` and `extra` hold different objects in each mode, and every
 * method casts them according to `kind`. Kind 0 lists ToggleState rows for a StyleHelper using
 * code-built rows. Kind 1 shows a HomeFragment's app shortcuts, parsed from "//"-separated
 * strings, with icon, badge and title views built in code. Kind 2, from the no-argument
 * constructor, shows an inflated grid of AppInfo items and marks the ones found in `owner`'s entry
 * list. That constructor sets only `kind`, so the caller must fill the fields before the adapter
 * is used.
 */
package app.picker;


import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.DialogActionListener;

import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.home.AppItemClickListener;
import app.home.AppMenuLongClickListener;
import app.home.AppViewHolder;
import app.home.HomeFragment;
import app.home.IconViewHolder;

import touch.TouchPositionListener;

public final class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 = visibility list, 1 = home shortcuts, 2 = app grid; set once and used by every switch
     * below.
     */
    public final int kind;
    /**
     * Kind 0: the StyleHelper. Kind 1: the HomeFragment. Kind 2: an ArrayList of entry strings,
     * read by `indexOfEntry`.
     */
    public Object owner;
    /**
     * Kind 0: the caller's list. Kind 1: entry strings. Kind 2: AppInfo items.
     */
    public ArrayList items;
    /**
     * Kind 0: the copy that is counted and bound. Kind 1: the FragmentActivity.
     */
    public Object data;
    /**
     * Kind 1: the dialog. Kind 2: the FragmentActivity used for inflating, typefaces and
     * backgrounds.
     */
    public Object extra;
    public EntryListAdapter() {
        this.kind = 2;
    }

    public EntryListAdapter(StyleHelper styleHelper, ArrayList arrayList) {
        super();
        this.kind = 0;
        this.owner = styleHelper;
        this.items = arrayList;
        // Count and binding read this copy, not `items`, so later changes to the caller's list do
        // not show up here by themselves.
        this.data = new ArrayList(arrayList);
    }

    public EntryListAdapter(final HomeFragment homeFragment, FragmentActivity activity, ArrayList arrayList, Dialog dialog) {
        super();
        this.kind = 1;
        this.owner = homeFragment;
        this.data = activity;
        this.items = arrayList;
        this.extra = dialog;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return ((ArrayList) this.data).size();
            case 1:
                return items.size();
            default:
                return items.size();
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.kind) {
            case 0: {
                VisibilityHolder holder = (VisibilityHolder) viewHolder;
                ArrayList shownItems = (ArrayList) this.data;
                ToggleState item = (ToggleState) shownItems.get(i);
                holder.toggleState = item;
                holder.iconView.setImageDrawable(item.icon);
                holder.labelView.setText(item.label);
                holder.indicator.setVisibility(item.visible ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            case 1: {
                AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                // Two formats are accepted. "APP_PACK//com.a//com.a.Main//Mail//10" gives package
                // "com.a", activity "com.a.Main", label "Mail" and user "10".
                // "com.a//com.a.Main//10" gives the same package, activity and user, with no
                // label.
                String[] parts = ((String) items.get(i)).split("//");
                String packageName = "";
                String activityName = "";
                String userId = null;
                if (parts.length > 0) {
                    if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                        packageName = parts[1];
                        activityName = parts[2];
                        if (parts.length > 4) userId = parts[4];
                    } else if (parts.length >= 2) {
                        packageName = parts[0];
                        activityName = parts[1];
                        if (parts.length > 2) userId = parts[2];
                    }
                }

                // An entry that yields no package gets nothing bound or set on its holder.
                if (!packageName.isEmpty()) {
                    FragmentActivity activity = (FragmentActivity) this.data;
                    UserHandle userHandle = AppUtils.getUserHandle(activity, userId);
                    AppUtils.loadAppIcon((FragmentActivity) this.data, packageName, activityName, AppUtils.getIconPack((FragmentActivity) this.data), appViewHolder.iconView, userHandle);
                    float baseRadius = 12.5f;
                    // The radius shrinks as the icon size factor grows; a factor of 1.25 gives
                    // 12.5 / 1.25 = 10.
                    float iconRadius = baseRadius / (float) AppUtils.getIconSizeFactor(activity);
                    AppUtils.applyIconCornerRadius(activity, appViewHolder.iconView, iconRadius);
                    int notificationCount = MyNotificationService.getNotificationCount(packageName);
                    // The badge view doubles as the holder's subtitle and is shown only while the
                    // package has notifications.
                    if (notificationCount > 0) {
                        appViewHolder.subtitleView.setVisibility(View.VISIBLE);
                    } else {
                        appViewHolder.subtitleView.setVisibility(View.GONE);
                    }
                    // Without an explicit label, the text after the last dot is used:
                    // "com.example.mail" shows "mail". A name with no dot is shown whole, since
                    // lastIndexOf returns -1.
                    String label = (parts[0].equals("APP_PACK") && parts.length >= 4) ? parts[3] : packageName.substring(packageName.lastIndexOf(".") + 1);
                    appViewHolder.titleView.setText(label);

                    // The same two-element array is given to both the touch listener and the
                    // long-click listener, so they share it.
                    float[] diffX = new float[]{0f, 0f};
                    appViewHolder.container.setOnTouchListener(new TouchPositionListener(diffX, 2));
                    appViewHolder.container.setOnClickListener(new DialogActionListener(this, packageName, activityName, userHandle, appViewHolder, 2));
                    appViewHolder.container.setOnLongClickListener(new AppMenuLongClickListener(this, appViewHolder, diffX, packageName, activityName, userId));
                }
                break;
            }
            default: {
                IconViewHolder iconHolder = (IconViewHolder) viewHolder;
                AppInfo appInfo = (AppInfo) items.get(i);
                iconHolder.imageView.setImageDrawable(appInfo.icon);
                String appName = appInfo.label;
                iconHolder.labelView.setText(appName);
                iconHolder.labelView.setTypeface(AppUtils.getTypeface((FragmentActivity) this.extra));
                String packageName = appInfo.packageName;
                String activityName = appInfo.className;
                String userRes = appInfo.user.toString();
                // A match in `owner`'s entry list marks the app as already chosen: the badge is
                // shown, the action icon hidden and the row given a rounded background.
                int index = indexOfEntry((ArrayList) this.owner, packageName, activityName, userRes);
                if (index != -1) {
                    iconHolder.badgeView.setVisibility(View.VISIBLE);
                    iconHolder.actionView.setVisibility(View.GONE);
                    iconHolder.itemView.setBackground(AppUtils.createRoundedBackground((FragmentActivity) this.extra, 10, true));
                } else {
                    iconHolder.badgeView.setVisibility(View.GONE);
                    iconHolder.actionView.setVisibility(View.VISIBLE);
                    iconHolder.itemView.setBackground(null);
                }
                iconHolder.itemView.setOnClickListener(new AppItemClickListener(this, packageName, activityName, userRes, appInfo, i));
                AppUtils.applyIconStyle((FragmentActivity) this.extra, iconHolder.imageView);
                break;
            }
        }
    }

    /**
     * Parses each entry with the same two formats used for kind-1 binding and returns the index of
     * the first match, or -1 for no match or an empty list. Package and activity are compared
     * ignoring case. The user is compared exactly, but only when both sides have one, so an entry
     * without a user matches any `userRes`.
     */
    public static int indexOfEntry(ArrayList list, String pkgName, String activityName, String userRes) {
        for (int i = 0; i < list.size(); i++) {
            String[] parts = ((String) list.get(i)).split("//");
            String listPkgName = "";
            String listActivityName = "";
            String listUserRes = "";
            if (parts.length > 0) {
                if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                    listPkgName = parts[1];
                    listActivityName = parts[2];
                    if (parts.length > 4) listUserRes = parts[4];
                } else if (parts.length >= 2) {
                    listPkgName = parts[0];
                    listActivityName = parts[1];
                    if (parts.length > 2) listUserRes = parts[2];
                }
            }
            if (listPkgName.equalsIgnoreCase(pkgName) && listActivityName.equalsIgnoreCase(activityName)) {
                if (!listUserRes.isEmpty() && !userRes.isEmpty() && !listUserRes.equals(userRes)) continue;
                return i;
            }
        }
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0: {
                StyleHelper styleHelper = (StyleHelper) this.owner;
                Context context = styleHelper.context;
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(styleHelper.dpToPx(16), styleHelper.dpToPx(12), styleHelper.dpToPx(16), styleHelper.dpToPx(12));
                // 16 is Gravity.CENTER_VERTICAL.
                layout.setGravity(16);
                layout.setBackgroundColor(Color.TRANSPARENT);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new VisibilityHolder(this, layout);
            }
            case 1: {
                final FragmentActivity activity = (FragmentActivity) this.data;

                final LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setGravity(Gravity.CENTER);
                final HomeFragment homeFragment = (HomeFragment) this.owner;
                // On a 1080x2000 screen, `verticalSpace` is 40 (20 above and 20 below) and
                // `marginH` is 18.
                final int verticalSpace = (int) (homeFragment.screenHeight * 0.02);
                final int marginH = homeFragment.screenWidth / 60;
                ViewGroup.MarginLayoutParams rootParams = new RecyclerView.LayoutParams(-1, -2);
                rootParams.setMargins(marginH, verticalSpace / 2, marginH, verticalSpace / 2);
                root.setLayoutParams(rootParams);

                // Icon Container
                RelativeLayout iconContainer = new RelativeLayout(activity);
                iconContainer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                root.addView(iconContainer);

                // Icon ImageView
                ShapeableImageView iconView = new ShapeableImageView(activity);
                int screenWidth = homeFragment.screenWidth;
                // One eighth of the screen width, e.g. 1080 / 8 = 135 px.
                final int iconSize = screenWidth / 8;
                RelativeLayout.LayoutParams lParams;
                lParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconView.setLayoutParams(lParams);
                // A generated id is needed because the badge's ALIGN_TOP and ALIGN_END rules refer
                // to the icon by id.
                final int iconId = View.generateViewId();
                iconView.setId(iconId);
                iconContainer.addView(iconView);

                // Badge (Notification Dot)
                int badgeBase = homeFragment.screenWidth;
                int badgeScaled = badgeBase * 4;
                // Four percent of the screen width; multiplying before dividing keeps integer
                // precision, so 1080 gives 4320 / 100 = 43.
                final int badgeSize = badgeScaled / 100;

                TextView badgeView = new TextView(activity);
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconId);
                badgeParams.addRule(RelativeLayout.ALIGN_END, iconId);
                badgeView.setLayoutParams(badgeParams);
                badgeView.setBackground(AppUtils.getBadgeDrawable(activity));
                badgeView.setVisibility(View.GONE);

                badgeView.setVisibility(View.GONE);
                // The tag lets the badge be found by "BADGE" with findViewWithTag.
                badgeView.setTag("BADGE");
                iconContainer.addView(badgeView);

                // Title TextView
                TextView titleView = new TextView(activity);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(10);
                titleView.setGravity(Gravity.CENTER);
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTypeface(AppUtils.getTypeface(activity));

                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.setMargins(5, 5, 5, 0);
                titleView.setLayoutParams(titleParams);
                final int titleId = View.generateViewId();
                titleView.setId(titleId);
                root.addView(titleView);

                AppViewHolder holder = new AppViewHolder(root);
                holder.container = root;
                holder.iconView = iconView;
                holder.titleView = titleView;
                // Stored as `subtitleView`, which is the view `onBindViewHolder` shows or hides by
                // notification count.
                holder.subtitleView = badgeView;
                return holder;
            }
            default: {
                FragmentActivity activity = (FragmentActivity) this.extra;
                // Inflated with the parent for its layout params but not attached; RecyclerView
                // attaches it itself.
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.layout_app_grid_item, parent, false);
                final IconViewHolder viewHolder = new IconViewHolder(layoutView);
                viewHolder.imageView = layoutView.findViewById(R.id.iv_app_icon);
                viewHolder.labelView = layoutView.findViewById(R.id.tv_app_name);
                viewHolder.badgeView = layoutView.findViewById(R.id.iv_badge_icon);
                viewHolder.actionView = layoutView.findViewById(R.id.iv_action_icon);
                return viewHolder;
            }
        }
    }
}
