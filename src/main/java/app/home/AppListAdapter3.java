/*
 * Binds a list of AppInfo entries to rows inflated from one layout, in an icon mode or a text-only
 * mode fixed at construction. onCreateViewHolder builds each row once. It adds a notification
 * badge TextView over the icon and sizes every part as a percentage of the SearchFragment's screen
 * width. onBindViewHolder then fills the label and icon for each position, shows or hides the icon
 * container and badge, and attaches a new AppTouchListener. The SearchFragment supplies screen
 * size, the themeColor percentage and the typeface, and must hold those values before rows are
 * created.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class AppListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list. Every element is cast to AppInfo on bind, so an element of any other type throws
     * ClassCastException when its row is bound.
     */
    public final ArrayList items;
    /**
     * Fixed for the adapter's life. When true, rows show only the label, with no icon or badge.
     */
    public final boolean textMode;
    public final Context context;
    /**
     * Read for screenWidth, screenHeight, themeColor and typeface while rows are sized, padded and
     * styled.
     */
    public final SearchFragment config;

    public AppListAdapter3(SearchFragment searchFragment, Context context, ArrayList arrayList, boolean textMode) {
        this.config = searchFragment;
        this.items = arrayList;
        this.context = context;
        this.textMode = textMode;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only AppViewHolder2 instances.
        AppViewHolder2 appViewHolder2 = (AppViewHolder2) itemViewHolder;
        AppInfo appInfo = (AppInfo) this.items.get(position);
        appViewHolder2.titleView.setText(appInfo.label);
        Drawable drawable = appInfo.icon;
        ShapeableImageView shapeableImageView = appViewHolder2.iconView;
        // The icon is set in both modes. Text mode then hides it below.
        shapeableImageView.setImageDrawable(drawable);
        View textView = appViewHolder2.subtitleView;
        boolean textMode = this.textMode;
        View relativeLayout = appViewHolder2.layout;
        if (!textMode) {
            Drawable drawable2 = appInfo.icon;
            if (relativeLayout != null) {
                // Visibility 0 is View.VISIBLE and 8 is View.GONE. A recycled row may come from
                // either state, so each branch sets every view it uses. Text color and padding
                // never need undoing because textMode never changes for an adapter.
                relativeLayout.setVisibility(0);
            }
            shapeableImageView.setVisibility(0);
            shapeableImageView.setImageDrawable(drawable2);
            // Show the badge only when the app has notifications
            if (MyNotificationService.getNotificationCount(appInfo.packageName) > 0) {
                // Only the badge's visibility changes. Its text is not set in this class, so it
                // shows just its background.
                textView.setVisibility(0);
            } else {
                textView.setVisibility(8);
            }
        } else {
            if (relativeLayout != null) {
                relativeLayout.setVisibility(8);
            }
            shapeableImageView.setVisibility(8);
            textView.setVisibility(8);
            int textColor = AppUtils.getTextColor(this.context);
            TextView textView2 = appViewHolder2.titleView;
            textView2.setTextColor(textColor);
            // Padding is 2% of the screen on each axis with integer division. A 1080 x 2400 screen
            // gives 21 px left and right and 48 px top and bottom.
            int horizontalPadding = this.config.screenWidth * 2 / 100;
            int verticalPadding = this.config.screenHeight * 2 / 100;
            textView2.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        // The position is captured at bind time. If items move without a rebind, the listener
        // keeps the old index.
        AppTouchListener appTouchListener = new AppTouchListener(this, appInfo, position, appViewHolder2, 1);
        appViewHolder2.container.setOnTouchListener(appTouchListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131492981, viewGroup, false);
        AppViewHolder2 appViewHolder2 = new AppViewHolder2(inflate);
        TextView textView2 = (TextView) inflate.findViewById(2131297356);
        appViewHolder2.titleView = textView2;
        ShapeableImageView shapeableImageView = (ShapeableImageView) inflate.findViewById(2131296796);
        appViewHolder2.iconView = shapeableImageView;
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131296888);
        appViewHolder2.container = linearLayout;
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(2131296578);
        appViewHolder2.layout = relativeLayout;
        ImageView imageView = (ImageView) inflate.findViewById(2131296397);
        Context context = this.context;
        // The badge is built in code rather than inflated. Rules 6 and 19 are ALIGN_TOP and
        // ALIGN_END, which pin it to the top and end edges of the icon view inside the
        // RelativeLayout.
        TextView textView = new TextView(context);
        appViewHolder2.subtitleView = textView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(6, 2131296796);
        layoutParams.addRule(19, 2131296796);
        layoutParams.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(AppUtils.getBadgeBackground(context));
        // White 8 sp centered text: unit 2 is sp and gravity 17 is CENTER.
        textView.setTextColor(-1);
        textView.setTextSize(2, 8.0f);
        textView.setGravity(17);
        // The badge is a square 4% of the screen width, with side padding of width/200. On a 1080
        // px screen that is 43 x 43 px with 5 px padding.
        int width = this.config.screenWidth / 200;
        textView.setPadding(width, 0, width, 0);
        int width2 = (4 * this.config.screenWidth) / 100;
        textView.getLayoutParams().width = width2;
        textView.getLayoutParams().height = width2;
        textView.setVisibility(8);
        // Without the RelativeLayout, the badge stays in the holder but is never added to the view
        // hierarchy, so toggling its visibility shows nothing.
        if (relativeLayout != null) {
            relativeLayout.addView(textView);
        }
        AppUtils.applyIconShape(context, shapeableImageView);
        if (relativeLayout != null) {
            // themeColor is used as a percentage of screen width for the icon's square side. With
            // themeColor 12 on a 1080 px screen that is 129 px, with margins of 32 left, 10 top
            // and bottom and 21 right.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((this.config.themeColor * this.config.screenWidth) / 100, (this.config.themeColor * this.config.screenWidth) / 100);
            int marginLeft = (this.config.screenWidth * 3) / 100;
            int marginVertical = this.config.screenWidth / 100;
            int marginRight = (this.config.screenWidth * 2) / 100;
            layoutParams2.setMargins(marginLeft, marginVertical, marginRight, marginVertical);
            relativeLayout.setLayoutParams(layoutParams2);
            // The container carries the size and margins, so the icon fills it with MATCH_PARENT
            // and the badge can sit over its corner.
            shapeableImageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        } else {
            // When the layout has no container, the same size and margins go straight onto the
            // icon.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((this.config.themeColor * this.config.screenWidth) / 100, (this.config.themeColor * this.config.screenWidth) / 100);
            int marginLeft = (this.config.screenWidth * 3) / 100;
            int marginVertical = this.config.screenWidth / 100;
            int marginRight = (this.config.screenWidth * 2) / 100;
            layoutParams3.setMargins(marginLeft, marginVertical, marginRight, marginVertical);
            shapeableImageView.setLayoutParams(layoutParams3);
        }
        // The label is two percentage points wider than the icon (themeColor + 2), one line long
        // and ellipsized at the end.
        textView2.setLayoutParams(new LinearLayout.LayoutParams(((this.config.themeColor + 2) * this.config.screenWidth) / 100, -2));
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setGravity(17);
        textView2.setMaxLines(1);
        textView2.setPadding((this.config.screenWidth * 3) / 100, 0, this.config.screenWidth / 100, 0);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        int margin = this.config.screenWidth / 100;
        layoutParams4.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(layoutParams4);
        // The trailing image is a square 5% of the screen width. Rule 21 is ALIGN_PARENT_END, and
        // it has a 3% end margin and 70% opacity.
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((this.config.screenWidth * 5) / 100, (this.config.screenWidth * 5) / 100);
        layoutParams5.addRule(21);
        layoutParams5.setMargins(0, 0, (this.config.screenWidth * 3) / 100, 0);
        imageView.setLayoutParams(layoutParams5);
        imageView.setAlpha(0.7f);
        textView2.setTypeface(this.config.typeface);
        // Only text mode gives the row container a background. Icon-mode rows keep the layout's
        // own background.
        if (this.textMode) {
            linearLayout.setBackground(AppUtils.getItemBackground(this.context));
        }
        return appViewHolder2;
    }
}
