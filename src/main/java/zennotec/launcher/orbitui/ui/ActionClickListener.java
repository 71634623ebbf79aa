/*
 * Sends clicks from many unrelated views through one View.OnClickListener. The constructor stores
 * a kind code, a target and a payload, and onClick switches on the kind to cast target and payload
 * to the types that kind expects. Each case stands alone, so the creator must pair each kind with
 * a target and payload of matching types, or the casts throw ClassCastException at click time. The
 * actions include opening news links, setting the app locale, returning picks from app, icon and
 * shortcut pickers, binding app widgets, fetching a weather location, and animating presses and
 * dialog closes. Any kind outside 0 to 15 takes the media-widget default case.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutItem;
import zennotec.launcher.orbitui.ui.activities.WallpaperAdapter;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.Objects;

import app.home.AppPickerAdapter;
import home.ConfirmFragment;
import home.ConfirmListener;
import app.home.HomeFragment2;
import app.home.IconItem;
import app.home.LayoutConfig;
import app.home.PickerHost;
import app.home.ThemeGroup;
import app.home.WeatherFragment;
import home.WidgetEntry;
import home.WidgetListAdapter;
import media.OptionHolder;
import picker.PressAnimator;
import picker.PressEndAction;
import picker.PressTarget;
import tasks.DismissTask;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 15 each have a case, and every other value
     * reaches the default.
     */
    public final int kind;
    /**
     * The object the action runs against, usually the adapter, fragment or dialog that created
     * this listener; its real type depends on kind.
     */
    public final Object target;
    /**
     * Data bound to the clicked row when the listener is built, such as the article, app, icon,
     * intent or view to act on.
     */
    public final Object payload;

    /**
     * The parameter order differs from the field order: target comes first, then kind, then
     * payload.
     */
    public ActionClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MultiModeAdapter multiModeAdapter = (MultiModeAdapter) this.target;
                // getClass() dereferences the adapter, so a null target fails here with
                // NullPointerException before any work is done.
                multiModeAdapter.getClass();
                NewsArticle newsArticle = (NewsArticle) this.payload;
                // An article with a null link ignores the click.
                if (newsArticle.getLink() != null) {
                    // In news mode the adapter's items field holds the NewsActivity, so the
                    // ACTION_VIEW intent for the link is started from that activity.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(newsArticle.getLink()));
                    ((NewsActivity) multiModeAdapter.items).startActivity(intent);
                    return;
                }
                return;
            case 1:
                OptionsAdapter optionsAdapter = (OptionsAdapter) this.target;
                OptionItem optionItem = (OptionItem) this.payload;
                optionsAdapter.getClass();
                // An empty language tag takes the empty locale list (system default) instead of parsing an empty string.
                LocaleListCompat locales = optionItem.languageTag.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(optionItem.languageTag);
                Objects.requireNonNull(locales);
                // The chosen locale list applies to the whole app through AppCompatDelegate, and
                // only then is the language dialog dismissed.
                AppCompatDelegate.setApplicationLocales(locales);
                optionsAdapter.dialog.dismiss();
                return;
            case 2:
                // Both wallpaper screens handle the click in a static helper that gets the
                // activity, the wallpaper string and the clicked view.
                LiveWallpaperActivity.onWallpaperClick((LiveWallpaperActivity) this.target, (String) this.payload, view);
                return;
            case 3:
                ParallaxWallpaperActivity.onWallpaperClick((ParallaxWallpaperActivity) this.target, (String) this.payload, view);
                return;
            case 4:
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) this.target;
                // Hands the tapped wallpaper item to the listener held by the adapter.
                wallpaperAdapter.listener.onWallpaperClicked((WallpaperItem) this.payload);
                return;
            case 5:
                ItemListAdapter itemListAdapter = (ItemListAdapter) this.target;
                itemListAdapter.getClass();
                ShortcutPickerActivity shortcutPickerActivity = (ShortcutPickerActivity) itemListAdapter.host;
                shortcutPickerActivity.getClass();
                // CREATE_SHORTCUT is addressed explicitly to the chosen package and class, and its
                // result returns to ShortcutPickerActivity under request code 1001.
                Intent intent2 = new Intent("android.intent.action.CREATE_SHORTCUT");
                ShortcutItem shortcutItem = (ShortcutItem) this.payload;
                intent2.setClassName(shortcutItem.packageName, shortcutItem.className);
                // If the target activity cannot be started, startActivityForResult throws, and the
                // catch shows a short toast instead of crashing.
                try {
                    shortcutPickerActivity.startActivityForResult(intent2, 1001);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(shortcutPickerActivity, "Could not open shortcut picker", 0).show();
                    return;
                }
            case 6:
                PressAnimator pressAnimator = (PressAnimator) this.target;
                // The current scale is read first so the press shrinks relative to it. For
                // example, a view at 1.0 goes to 0.85 over 80 ms, and one already at 1.2 goes to
                // 1.02.
                float scaleX = view.getScaleX();
                float scaleY = view.getScaleY();
                // PressEndAction receives the starting scales and the PressTarget, so the end
                // action has them once the shrink finishes.
                view.animate().scaleX(scaleX * 0.85f).scaleY(0.85f * scaleY).setDuration(80L).withEndAction(new PressEndAction(pressAnimator, view, scaleX, scaleY, (PressTarget) this.payload)).start();
                return;
            case 7:
                AppPickerAdapter appPickerAdapter = (AppPickerAdapter) this.target;
                appPickerAdapter.getClass();
                // The pick returns as RESULT_OK (-1) with package, activity and user handle under
                // fixed extra keys, and then the picker finishes.
                Intent intent3 = new Intent();
                AppInfo appInfo = (AppInfo) this.payload;
                intent3.putExtra("package_name", appInfo.packageName);
                intent3.putExtra("activity_name", appInfo.className);
                intent3.putExtra("user_handle", appInfo.user);
                AppPickerActivity appPickerActivity = (AppPickerActivity) appPickerAdapter.owner;
                appPickerActivity.setResult(-1, intent3);
                appPickerActivity.finish();
                return;
            case 8:
                HomeFragment2 homeFragment2 = (HomeFragment2) this.target;
                // AppUtils.beforeLeaving runs on the host activity before the payload intent is
                // launched from that activity.
                AppUtils.beforeLeaving(homeFragment2.activity);
                homeFragment2.activity.startActivity((Intent) this.payload);
                return;
            case 9:
                ConfirmFragment confirmFragment = (ConfirmFragment) this.target;
                confirmFragment.getClass();
                // Builds a confirmation from string resources. Only the positive button acts,
                // through ConfirmListener with the payload string. The negative button has a null
                // listener, so it only closes the dialog.
                new AlertDialog.Builder(confirmFragment.context).setTitle(confirmFragment.getString(2131821301)).setMessage(confirmFragment.getString(2131821300)).setPositiveButton(confirmFragment.getString(2131821215), new ConfirmListener(confirmFragment, (String) this.payload)).setNegativeButton(confirmFragment.getString(2131820686), null).show();
                return;
            case 10:
                // Plays a 200 ms zoom-out on the card. When the animation ends, it runs a
                // DismissTask built from the dialog.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(new DismissTask((Dialog) this.target, 29)).playOn((CardView) this.payload);
                return;
            case 11:
                // In icon mode the adapter's host is the IconPickerActivity.
                IconPickerActivity iconPickerActivity = (IconPickerActivity) ((MultiModeAdapter) this.target).host;
                AppUtils.beforeLeaving(iconPickerActivity);
                // The icon's unicode, brand flag and name go back as RESULT_OK extras before the
                // picker finishes.
                Intent intent4 = new Intent();
                IconItem iconItem = (IconItem) this.payload;
                intent4.putExtra("icon_unicode", iconItem.unicode);
                intent4.putExtra("icon_is_brand", iconItem.isBrand);
                intent4.putExtra("icon_name", iconItem.name);
                iconPickerActivity.setResult(-1, intent4);
                iconPickerActivity.finish();
                return;
            case 12:
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                // When getContext() returns null the click does nothing.
                if (weatherFragment.getContext() != null) {
                    // A result of 0 fetches the location straight away; anything else calls requestPermissions with
                    // request code 1001 for coarse location.
                    if (ContextCompat.checkSelfPermission(weatherFragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        weatherFragment.fetchLocation((EditText) this.payload);
                        return;
                    } else {
                        weatherFragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                        return;
                    }
                }
                return;
            case 13:
                WeatherFragment weatherFragment2 = (WeatherFragment) this.target;
                // The fragment must still be attached and have a context, because getString and
                // the toast need them. Otherwise the click does nothing.
                if (weatherFragment2.isAdded() && weatherFragment2.getContext() != null) {
                    // Resets the location to the AppUtils default, hides the payload image (GONE)
                    // and shows a long toast.
                    weatherFragment2.setLocation(AppUtils.defaultLocation(weatherFragment2.getContext()));
                    ((ImageView) this.payload).setVisibility(8);
                    Toast.makeText(weatherFragment2.getContext(), weatherFragment2.getString(2131821483), 1).show();
                    return;
                }
                return;
            case 14:
                WidgetEntry widgetEntry = (WidgetEntry) this.payload;
                PickerHost pickerHost = ((WidgetListAdapter) this.target).callback;
                LayoutConfig layoutConfig = pickerHost.page;
                layoutConfig.getClass();
                try {
                    // Both static MyApplication objects must exist. If either is null, the click
                    // does nothing and the dialog stays open.
                    if (MyApplication.startupHelper != null && MyApplication.widgetManager != null) {
                        // Each click allocates a new widget id. When bindAppWidgetIdIfAllowed
                        // returns true, the widget is added to the page at once and the picker
                        // dialog closes.
                        int allocateAppWidgetId = MyApplication.startupHelper.allocateAppWidgetId();
                        boolean bindAppWidgetIdIfAllowed = MyApplication.widgetManager.bindAppWidgetIdIfAllowed(allocateAppWidgetId, widgetEntry.info.provider);
                        Dialog dialog = pickerHost.dialog;
                        if (bindAppWidgetIdIfAllowed) {
                            layoutConfig.addWidget(allocateAppWidgetId, widgetEntry.info);
                            dialog.dismiss();
                            return;
                        }
                        // When the bind is refused, the system bind screen is launched with the id
                        // and the provider. pendingWidgetId records the id before request 2023
                        // starts.
                        Intent intent5 = new Intent("android.appwidget.action.APPWIDGET_BIND");
                        intent5.putExtra("appWidgetId", allocateAppWidgetId);
                        intent5.putExtra("appWidgetProvider", widgetEntry.info.provider);
                        layoutConfig.pendingWidgetId = allocateAppWidgetId;
                        Log.d("WidgetPage", "Requesting bind for widgetId: " + allocateAppWidgetId + " provider: " + widgetEntry.info.provider);
                        layoutConfig.startActivityForResult(intent5, 2023, null);
                        dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    Log.e("WidgetLaunch", "Widget binding failed", e6);
                    Toast.makeText(layoutConfig.context, "Unable to bind widget.", 0).show();
                    return;
                }
            case 15:
                PickerHost pickerHost2 = (PickerHost) ((ItemListAdapter) this.target).host;
                LayoutConfig layoutConfig2 = pickerHost2.page;
                layoutConfig2.getClass();
                Dialog dialog2 = pickerHost2.dialog;
                // Reuses the open picker dialog: its group list is hidden, and its list view
                // becomes a two-column grid of this group's widgets. The heading shows the
                // upper-cased title, so a title of clock reads CLOCK WIDGETS.
                RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(2131297519);
                TextView textView = (TextView) dialog2.findViewById(2131297512);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(2131296367);
                ThemeGroup themeGroup = (ThemeGroup) this.payload;
                textView.setText(themeGroup.title.toUpperCase() + " WIDGETS");
                linearLayout.setVisibility(8);
                recyclerView.setLayoutManager(new GridLayoutManager(layoutConfig2.context, 2));
                // A new PickerHost wraps the same page and dialog, so tapping a widget in this
                // grid takes the kind 14 path.
                recyclerView.setAdapter(new WidgetListAdapter(layoutConfig2.context, themeGroup.items, new PickerHost(layoutConfig2, dialog2)));
                return;
            default:
                // The target is an OptionHolder whose owner is the MediaWidgetActivity, and the
                // payload list is shown in that activity's container.
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) ((OptionHolder) this.target).owner;
                mediaWidgetActivity.showItems(mediaWidgetActivity.container, (ArrayList) this.payload);
                return;
        }
    }
}
