/*
 * Feeds a RecyclerView with one row kind, fixed for the adapter's lifetime by the viewType field
 * rather than by position. onCreateViewHolder inflates and sizes a holder for that kind.
 * onBindViewHolder then fills it from items, reading host and activity for typeface, theme colour,
 * screen dimensions and the edit flag. Every click, long-press and action listener is built with
 * this adapter as its first argument. For widget rows, each string in items carries an app widget
 * id. Its host view is created once and kept while the holder's frame still shows that same id.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.customs.AppGridFragment;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconItem;
import zennotec.launcher.orbitui.ui.customs.IconViewHolder;
import zennotec.launcher.orbitui.ui.customs.ResourceViewHolder;
import zennotec.launcher.orbitui.ui.customs.SettingsClickListener;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.customs.HomeAppClickListener;
import zennotec.launcher.orbitui.ui.customs.AppViewHolder;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.home.PickerHost;
import app.home.ThemeGroup;
import app.home.ColorCardViewHolder;
import app.home.WidgetActionListener;
import app.home.ItemPositionProvider;
import app.home.LayoutConfig;
import app.home.PickerClickListener2;
import app.picker.LongPressListener;

/**
 * Adapter serving six row layouts chosen by viewType. Each type fixes the element class in items
 * and the class of host or activity, and a mismatch fails with ClassCastException. Type 0 holds
 * ShortcutItem with a ShortcutPickerActivity, 1 AppInfo with an AppGridFragment host, 2 Drawable with
 * an EditIconActivity host, 3 IconItem with a ShowAllIcons host, and 4 ThemeGroup with a
 * FragmentActivity. Any other value holds widget strings with a LayoutConfig host.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kind for every position, set once in a constructor. Every override reads this field
     * instead of the view type RecyclerView passes to onCreateViewHolder.
     */
    public final int viewType;

    public final Activity activity;
    public final Object host;
    /**
     * Not final, so the list can be swapped after construction. The constructor keeps the caller's
     * list reference, and each bind reads it by position.
     */
    public ArrayList items;

    public ItemListAdapter(Object obj, Activity act, ArrayList arrayList, int type) {
        this.viewType = type;
        this.host = obj;
        this.activity = act;
        this.items = arrayList;
    }

    /**
     * Fixes viewType to 4 and keeps the picker host, which the type-4 bind and create paths never
     * cast; they use activity instead.
     */
    public ItemListAdapter(FragmentActivity activity, ArrayList arrayList, PickerHost pickerHost) {
        this.viewType = 4;
        this.activity = activity;
        this.items = arrayList;
        this.host = pickerHost;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the same value, so the count is items.size() whatever the row kind,
        // and an empty list shows no rows.
        switch (this.viewType) {
            case 0: return this.items.size();
            case 1: return this.items.size();
            case 2: return this.items.size();
            case 3: return this.items.size();
            case 4: return this.items.size();
            default: return this.items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // For kinds 1, 3 and 5 the id is the position itself, so an item moved to another index
        // gets a new id. Other kinds fall back to RecyclerView's default.
        switch (this.viewType) {
            case 1: return (long) position;
            case 3: return (long) position;
            case 5: return (long) position;
            default: return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Kinds 1, 3 and 5 report each position as its own view type, so a recycled holder is only
        // reused at the same position. onCreateViewHolder ignores this value and still switches on
        // the viewType field.
        switch (this.viewType) {
            case 1:
            case 3:
            case 5: return position;
            default: return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        Object obj = this.host;
        Activity activity = this.activity;

        switch (this.viewType) {
            case 0:
                // Each bind creates a fresh listener carrying the item, replacing the one set by
                // any earlier bind of this holder.
                ShortcutViewHolder themeHolder = (ShortcutViewHolder) itemViewHolder;
                ShortcutItem item = (ShortcutItem) this.items.get(position);

                themeHolder.label.setText(item.label);
                themeHolder.icon.setImageDrawable(item.icon);
               ActionClickListener listener5 = new ActionClickListener(this, 5, item);
                themeHolder.itemView.setOnClickListener(listener5);
               
                break;

            case 1:
                AppViewHolder appHolder = (AppViewHolder) itemViewHolder;
                AppInfo info = (AppInfo) this.items.get(position);

               
                  // Package and class name go to the click listener together with the holder and
                  // the whole item.
                  String pkg = info.packageName;
                    String cls = info.className;

                
                appHolder.icon.setImageDrawable(info.icon);
                appHolder.label.setText(info.label);
                HomeAppClickListener appClick = new HomeAppClickListener(
                    this, pkg, cls, appHolder, info
                );
                appHolder.container.setOnClickListener(appClick);
                break;

            case 2:
                IconViewHolder iconHolder = (IconViewHolder) itemViewHolder;
                iconHolder.icon.setImageDrawable((Drawable) this.items.get(position));
                Drawable currentDrawable = (Drawable) this.items.get(position);
                // The listener gets the position and the constant 0, while kind 3 passes 1; the
                // drawable itself is not handed over.
                SettingsClickListener settingsClick = new SettingsClickListener(
                    this, position, 0
                );
                iconHolder.icon.setOnClickListener(settingsClick);
                break;

            case 3:
                ResourceViewHolder resHolder = (ResourceViewHolder) itemViewHolder;
                Resources resources = null;

                // Resources of the icon-pack package are looked up again on every bind. If the
                // package is not installed, the trace is printed and resources stays null.
                try {
                    resources = ((ShowAllIcons) obj)
                        .getPackageManager()
                        .getResourcesForApplication(ShowAllIcons.iconPackPackageName);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }

                // With null resources the drawable stays null, so the icon is cleared. If
                // getDrawable throws NotFoundException, the set call is skipped, and a recycled
                // holder keeps the icon from its previous bind.
                try {
                    Drawable drawable = null;

                    if (resources != null) {
                        IconItem iconItem = (IconItem) this.items.get(position);
                        drawable = resources.getDrawable(iconItem.iconId);
                    }

                    resHolder.icon.setImageDrawable(drawable);
                } catch (Resources.NotFoundException notFound) {
                    // ignore
                }

                SettingsClickListener resClick = new SettingsClickListener(
                    this, position, 1
                );
                resHolder.icon.setOnClickListener(resClick);
                break;

            case 4:
                ColorCardViewHolder cardHolder = (ColorCardViewHolder) itemViewHolder;
                ThemeGroup group = (ThemeGroup) this.items.get(position);

                TextView nameTxt = cardHolder.title;
                CardView cardView = cardHolder.card;

                nameTxt.setText(group.title);

                // Typeface and theme colour are read from activity, which must be a
                // FragmentActivity on this path.
                Typeface typeface = AppUtils.getTypeface(
                    (FragmentActivity) activity
                );
                cardHolder.title.setTypeface(typeface);

                cardHolder.icon.setImageDrawable(group.icon);

                // Shows the number of entries in the group; for example, a group holding 7 items
                // shows "7".
                cardHolder.countText.setText(
                    String.valueOf(group.items.size())
                );

                // Alpha 128 keeps the theme colour's RGB at about half opacity. If reading the
                // theme colour throws, the fixed fallback colour below is used instead.
                try {
                    int color = AppUtils.getThemeColor(
                        (FragmentActivity) activity
                    );
                    int alpha = 128;

                    cardView.setCardBackgroundColor(
                        Color.argb(
                            alpha,
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    );
                } catch (Exception ignored) {
                    cardView.setCardBackgroundColor(
                        Color.parseColor("#80334455")
                    );
                }

                ActionClickListener colorClick = new ActionClickListener(
                    this, 0xF, group
                );
                cardHolder.itemView.setOnClickListener(colorClick);
                break;

            default:
                ItemPositionProvider pageHolder = (ItemPositionProvider) itemViewHolder;

                // Widget entries are strings split on "//": parts[1] must be an integer widget id,
                // and an optional parts[2] names a size. For example, "w//42//Large" gives id 42
                // and label "large". A string without "//" throws ArrayIndexOutOfBoundsException,
                // and a non-numeric id throws NumberFormatException; neither is caught here.
                String raw = (String) this.items.get(position);
                String[] parts = raw.split("//");

                int widgetId = Integer.parseInt(parts[1]);

                // Reset so a recycled row starts unshifted and fully opaque, whatever state an
                // earlier use left it in.
                pageHolder.rootLayout.setTranslationX(0f);
                pageHolder.rootLayout.setAlpha(1f);

                RelativeLayout container = pageHolder.widgetFrame;
                boolean alreadyAttached = false;

                // The existing child is kept only when it is an AppWidgetHostView for the same id.
                // Otherwise the frame is emptied and a new host view is built, so a plain rebind
                // does not recreate a live widget.
                if (container.getChildCount() > 0) {
                    View child = container.getChildAt(0);

                    if (child instanceof AppWidgetHostView &&
                        ((AppWidgetHostView) child).getAppWidgetId() == widgetId) {

                        alreadyAttached = true;
                    }
                }

                // Provider info is fetched even when the view is reused, because the height
                // calculation below needs its minHeight. It can be null.
                AppWidgetProviderInfo widgetInfo = MyApplication.widgetManager
                    .getAppWidgetInfo(widgetId);

                if (!alreadyAttached) {
                    AppWidgetHostView hostView =
                        MyApplication.startupHelper.createView(
                            ((FragmentActivity) activity).getApplicationContext(),
                            widgetId,
                            widgetInfo
                        );

                    // -1 by -1 is MATCH_PARENT in both directions, so the widget fills its frame.
                    hostView.setLayoutParams(
                        new RelativeLayout.LayoutParams(-1, -1)
                    );

                    container.removeAllViews();
                    container.addView(hostView);
                }

                // The long-press listener goes on whatever child is now first, whether reused or
                // newly created.
                View widgetView = container.getChildAt(0);
                if (widgetView != null) {
                    widgetView.setOnLongClickListener(
                        new LongPressListener(this, 1)
                    );
                }

                // span is the frame height as a percent of screen height, starting at 13.
                int span = 13;

                if (widgetInfo != null) {
                    DisplayMetrics dm =
                        ((FragmentActivity) activity).getResources().getDisplayMetrics();

                    // Unit 1 is DIP, so the provider's minHeight becomes pixels, and its share of
                    // screen height becomes span, capped at 25. For example, 110 dp at density 2
                    // is 220 px, which on a 2000 px tall screen gives 11.
                    int heightPx =
                        (int) TypedValue.applyDimension(
                            1,
                            widgetInfo.minHeight,
                            dm
                        );

                    if (heightPx > 0) {
                        span = (int) (((float) heightPx / dm.heightPixels) * 100f);
                        if (span > 25) span = 25;
                    }
                }

                // Results under 10 fall back to 13; for example, 40 dp at density 2 on a 2000 px
                // screen gives 4. A null provider or zero height also leaves 13.
                if (span < 10) span = 13;

                // A size label overrides the computed span without regard to case: medium 19,
                // large 24, extra large 38. Any other label keeps the computed value, and 38 is
                // above the cap of 25 applied to computed spans.
                if (parts.length == 3) {
                    String label = parts[2].toLowerCase();

                    switch (label) {
                        case "medium": span = 19; break;
                        case "large": span = 24; break;
                        case "extra large": span = 38; break;
                    }
                }

                LayoutConfig layout = (LayoutConfig) obj;

                // Width is widthPercent of screen width, and height is span percent of screen
                // height. For example, 1080 wide at 90 gives 972, and span 19 on a 2000 px screen
                // gives 380.
                int widgetWidth =
                    (layout.screenWidth * layout.widthPercent) / 100;

                int widgetHeight =
                    (span * layout.screenHeight) / 100;

                RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);

                // Top margin is 1% of screen height, which is 20 px on a 2000 px screen.
                lp.setMargins(0, layout.screenHeight / 100, 0, 0);
                container.setLayoutParams(lp);

                // The divider has the frame's width and is screenWidth/200 tall, 5 px at 1080.
                // Rule 3 is BELOW, which places it under the frame, 33 px lower on a 2000 px
                // screen.
                RelativeLayout.LayoutParams dividerLp =
                    new RelativeLayout.LayoutParams(
                        (layout.screenWidth * layout.widthPercent) / 100,
                        layout.screenWidth / 200
                    );

                dividerLp.addRule(3, container.getId());
                dividerLp.setMargins(0, layout.screenHeight / 60, 0, 0);

                pageHolder.divider.setLayoutParams(dividerLp);
                // 4 is INVISIBLE, so the divider keeps its space without being drawn.
                pageHolder.divider.setVisibility(4);

                int highlight =
                    AppUtils.getThemeColor((FragmentActivity) activity);

                // The frame background halves each RGB channel of the theme colour at alpha 150
                // and is outlined with the full colour. For example, channels 134, 183, 254 become
                // 67, 91, 127.
                int bgColor =
                    Color.argb(
                        150,
                        (int) (Color.red(highlight) * 0.5f),
                        (int) (Color.green(highlight) * 0.5f),
                        (int) (Color.blue(highlight) * 0.5f)
                    );

                GradientDrawable bg = new GradientDrawable();
                bg.setColor(bgColor);
                bg.setCornerRadius(60f);
                bg.setStroke(5, highlight);

                container.setBackground(bg);

                // The widget is drawn at 70% opacity over the tinted frame.
                if (container.getChildAt(0) != null) {
                    container.getChildAt(0).setAlpha(0.7f);
                }

                // Edit mode is a static flag on LayoutConfig, so every widget row follows it on
                // its next bind.
                if (LayoutConfig.isEditMode) {

                    // One animator per holder, created on the first edit-mode bind and reused
                    // afterwards. It scales the frame to 0.95 over 1000 ms and back, repeating
                    // without end (-1 is INFINITE, mode 2 is REVERSE).
                    if (pageHolder.pulseAnimator == null) {
                        pageHolder.pulseAnimator =
                            ObjectAnimator.ofPropertyValuesHolder(
                                container,
                                PropertyValuesHolder.ofFloat("scaleX", 0.95f),
                                PropertyValuesHolder.ofFloat("scaleY", 0.95f)
                            );

                        pageHolder.pulseAnimator.setDuration(1000);
                        pageHolder.pulseAnimator.setRepeatCount(-1);
                        pageHolder.pulseAnimator.setRepeatMode(2);
                    }

                    // The running check keeps repeated binds from restarting the pulse mid-cycle.
                    if (!pageHolder.pulseAnimator.isRunning()) {
                        pageHolder.pulseAnimator.start();
                    }

                    // 0 is VISIBLE; the edit controls are shown only while edit mode is on.
                    pageHolder.actionPanel.setVisibility(0);
                    pageHolder.actionButton.setVisibility(0);

                    pageHolder.actionButton.setOnClickListener(
                        new WidgetActionListener(this, pageHolder, 0)
                    );

                    pageHolder.toolbar.setVisibility(0);

                    // Move up is hidden on the first row, and move down on the row at the end of
                    // layout.widgets.
                    pageHolder.moveUpButton.setVisibility(0);
                    pageHolder.moveDownButton.setVisibility(0);
                    if (position == 0) {
                        pageHolder.moveUpButton.setVisibility(8);
                    }

                    if (position == layout.widgets.size() - 1) {
                        pageHolder.moveDownButton.setVisibility(8);
                    }

                    pageHolder.moveUpButton.setOnClickListener(
                        new WidgetActionListener(this, pageHolder, 1)
                    );

                    pageHolder.moveDownButton.setOnClickListener(
                        new WidgetActionListener(this, pageHolder, 2)
                    );

                    pageHolder.optionsButton.setVisibility(0);

                    // Panel and toolbar each get their own GradientDrawable instance, so changing
                    // one background leaves the other untouched.
                    GradientDrawable panelBg = new GradientDrawable();
                    panelBg.setColor(Color.parseColor("#CC111111"));
                    panelBg.setCornerRadius(30f);
                    panelBg.setStroke(2, Color.parseColor("#55ffffff"));

                    pageHolder.actionPanel.setBackground(panelBg);
                    pageHolder.actionPanel.setPadding(10, 10, 10, 10);

                    GradientDrawable toolbarBg = new GradientDrawable();
                    toolbarBg.setColor(Color.parseColor("#CC111111"));
                    toolbarBg.setCornerRadius(30f);
                    toolbarBg.setStroke(2, Color.parseColor("#55ffffff"));

                    pageHolder.toolbar.setBackground(toolbarBg);
                    pageHolder.toolbar.setPadding(10, 10, 10, 10);

                    pageHolder.actionButton.setColorFilter(Color.WHITE);
                    pageHolder.optionsButton.setColorFilter(Color.WHITE);
                    pageHolder.moveUpButton.setColorFilter(Color.WHITE);
                    pageHolder.moveDownButton.setColorFilter(Color.WHITE);

                    // The options listener also receives the parsed widget id along with the
                    // holder.
                    pageHolder.optionsButton.setOnClickListener(
                        new PickerClickListener2(this, pageHolder, widgetId, 2)
                    );

                } else {
                    // Cancel stops the pulse at its current scale, so the scale is reset to 1
                    // explicitly. 8 is GONE for the edit controls.
                    if (pageHolder.pulseAnimator != null) {
                        pageHolder.pulseAnimator.cancel();
                    }

                    container.setScaleX(1f);
                    container.setScaleY(1f);

                    pageHolder.actionButton.setVisibility(8);
                    pageHolder.toolbar.setVisibility(8);
                    pageHolder.optionsButton.setVisibility(8);
                    pageHolder.actionPanel.setVisibility(8);
                }

                break;

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Switches on the viewType field, not i. Where needed, views are sized from the host's
        // screenWidth.
        switch (this.viewType) {
            case 0: {
                // Kind 0 casts activity, not host, to ShortcutPickerActivity, and uses it for
                // inflation, typeface and icon shape.
                ShortcutPickerActivity activity = (ShortcutPickerActivity) this.activity;

                View v =
                    LayoutInflater.from(activity)
                        .inflate(2131492990, viewGroup, false);

                ShortcutViewHolder holder = new ShortcutViewHolder(v);

                holder.label = (TextView) v.findViewById(2131297271);
                holder.icon = (ShapeableImageView) v.findViewById(2131297270);

                holder.label.setTypeface(AppUtils.getTypeface(activity));
                AppUtils.applyIconShape(activity, holder.icon);

                return holder;
            }

            case 1: {
                View view1 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(2131492903, viewGroup, false);

                AppViewHolder appHolder = new AppViewHolder(view1);

                appHolder.icon = (ShapeableImageView) view1.findViewById(2131296380);
                appHolder.label = (TextView) view1.findViewById(2131296381);
                appHolder.container = (ConstraintLayout) view1.findViewById(2131297283);

                // The label font comes from the fragment's typeface field, while icon shaping uses
                // the activity.
                AppGridFragment fragment =
                        ((AppGridFragment) this.host);

                appHolder.label.setTypeface(fragment.typeface);

                AppUtils.applyIconShape(
                        (FragmentActivity) this.activity,
                        appHolder.icon
                );

                return appHolder;
            }
            case 2: {
                View v2 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(2131492960, viewGroup, false);

                IconViewHolder iconHolder = new IconViewHolder(v2);

                TextView label = (TextView) v2.findViewById(2131297370);
                ImageView iconView = (ImageView) v2.findViewById(2131296819);
                iconHolder.icon = iconView;

                RelativeLayout container =
                    (RelativeLayout) v2.findViewById(2131297282);

                EditIconActivity edit =
                    (EditIconActivity) this.host;

                // The icon is 18% of the host's screen width, centred (rule 14 is
                // CENTER_HORIZONTAL), with margins of 1% above and 2% below. At 1080 px that is
                // 194 px square, with margins of 10 and 21.
                int iconSize = edit.screenWidth * 18 / 100;

                RelativeLayout.LayoutParams iconParams =
                    new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.addRule(14);
                iconParams.setMargins(
                    0,
                    edit.screenWidth / 100,
                    0,
                    edit.screenWidth * 2 / 100
                );
                iconView.setLayoutParams(iconParams);

                // Padding is 2% of screen width on every side, which is 21 px at 1080.
                int pad = edit.screenWidth * 2 / 100;
                container.setPadding(pad, pad, pad, pad);

                label.setPadding(0, 0, 0, 0);

                // The label is 28% of screen width (302 px at 1080) and wraps to two centred lines
                // (gravity 17) below the icon. It is then hidden with GONE (8).
                RelativeLayout.LayoutParams labelParams =
                    new RelativeLayout.LayoutParams(
                        edit.screenWidth * 28 / 100,
                        -2
                    );
                labelParams.addRule(14);
                labelParams.addRule(3, iconView.getId());

                label.setGravity(17);
                label.setLayoutParams(labelParams);
                label.setMaxLines(2);
                label.setSingleLine(false);
                label.setVisibility(8);

                return iconHolder;
            }
            case 3: {
                View v3 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(2131492960, viewGroup, false);

                ResourceViewHolder resHolder = new ResourceViewHolder(v3);

                TextView label = (TextView) v3.findViewById(2131297370);
                ImageView iconView = (ImageView) v3.findViewById(2131296819);
                resHolder.icon = iconView;

                RelativeLayout container =
                    (RelativeLayout) v3.findViewById(2131297282);

                ShowAllIcons showAll =
                    (ShowAllIcons) this.host;

                // Same layout steps as kind 2, but the icon is 14% of screen width, which is 151
                // px at 1080.
                int size = showAll.screenWidth * 14 / 100;

                RelativeLayout.LayoutParams iconParams =
                    new RelativeLayout.LayoutParams(size, size);
                iconParams.addRule(14);
                iconParams.setMargins(0,
                    showAll.screenWidth / 100,
                    0,
                    showAll.screenWidth * 2 / 100
                );
                iconView.setLayoutParams(iconParams);

                int pad = showAll.screenWidth * 2 / 100;
                container.setPadding(pad, pad, pad, pad);
                label.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams labelParams =
                    new RelativeLayout.LayoutParams(
                        showAll.screenWidth * 28 / 100,
                        -2
                    );
                labelParams.addRule(14);
                labelParams.addRule(3, iconView.getId());

                label.setGravity(17);
                label.setLayoutParams(labelParams);

                label.setMaxLines(2);
                label.setSingleLine(false);
                label.setVisibility(8);

                return resHolder;
            }

            case 4: {
                // Kind 4 inflates with activity as the context, which must be a FragmentActivity.
                // No sizing is done here.
                View v4 = LayoutInflater.from(
                    (FragmentActivity) this.activity)
                    .inflate(2131492991, viewGroup, false);

                ColorCardViewHolder colorHolder =
                    new ColorCardViewHolder(v4);

                colorHolder.icon =
                    (ImageView) v4.findViewById(2131296380);

                colorHolder.title =
                    (TextView) v4.findViewById(2131296381);

                colorHolder.countText =
                    (TextView) v4.findViewById(2131297513);

                colorHolder.card =
                    (CardView) v4.findViewById(2131297514);

                return colorHolder;
            }
            default: {
                View widgetView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(2131493103, viewGroup, false);

                // This holder only collects its views. Sizes, backgrounds and listeners are all
                // set in onBindViewHolder, because they depend on the widget and on edit mode.
                ItemPositionProvider holder =
                    new ItemPositionProvider(widgetView);

                holder.widgetFrame =
                    (RelativeLayout) widgetView.findViewById(2131297511);

                holder.divider =
                    widgetView.findViewById(2131296863);

                holder.actionButton =
                    (ImageView) widgetView.findViewById(2131297155);

                holder.rootLayout =
                    (RelativeLayout) widgetView.findViewById(2131296888);

                holder.toolbar =
                    (LinearLayout) widgetView.findViewById(2131297458);

                holder.moveUpButton =
                    (ImageView) widgetView.findViewById(2131296750);

                holder.moveDownButton =
                    (ImageView) widgetView.findViewById(2131296749);

                holder.optionsButton =
                    (ImageView) widgetView.findViewById(2131297161);

                holder.actionPanel =
                    (LinearLayout) widgetView.findViewById(2131297157);

                return holder;
            }
        }
    }
}
