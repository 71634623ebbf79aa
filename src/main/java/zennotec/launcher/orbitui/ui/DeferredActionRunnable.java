/*
 * Runs one deferred UI action chosen by an integer code, holding only that code and an untyped
 * target whose class depends on the code. run() casts target to the type that code expects and
 * reaches the host screen through that object's fields (activity, page, host and so on), so a
 * caller must pair each code with the right target or the cast throws ClassCastException. Actions
 * include the default-launcher settings prompt, an icon pack dialog and pack switch, a purchase
 * through the Play Billing client, a feedback mail, a language picker, settings navigation and the
 * sound and clock format sheets. Any code without its own case opens the billing page through a
 * ClickHost target. MainActivityClickListener posts one of these to a view with a 250 ms delay.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.IconCache;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;

import launcherutil.ContextHelper;

import app.home.MainFragment;

import java.util.ArrayList;
import java.util.List;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 21 have their own cases, and any other value takes
     * the default branch.
     */
    public final int action;
    /**
     * Listener or screen the action works on; its required class is fixed by action, and a
     * mismatch surfaces only when run() casts it.
     */
    public final Object target;

    public DeferredActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = target;
        switch (action) {
            // Opens the system default-launcher settings, then dismisses the main activity's
            // prompt dialog only if it exists and is still showing, so a dialog already closed is
            // left alone.
            case 0: {
                MainActivityClickListener listener = (MainActivityClickListener) obj;
                ContextHelper.openDefaultLauncherSettings(listener.activity.context);
                Dialog dialog = listener.activity.dialog;
                if (dialog != null && dialog.isShowing()) {
                    listener.activity.dialog.dismiss();
                }
                break;
            }
            // Refreshes the hidden apps list; the listener's activity field must actually be a
            // HiddenAppsActivity for this cast to succeed.
            case 1:
                ((HiddenAppsActivity) ((ListItemClickListener) obj).activity).refreshList();
                break;
            case 2: {
                IconPackActivity activity = ((IconPackButtonListener) obj).activity;
                // Scales the pressed view back to full size over 150 ms, undoing its press effect
                // before the dialog opens.
                activity.pressedView.animate().scaleX(1.0F).setDuration(150L);
                activity.pressedView.animate().scaleY(1.0F).setDuration(150L);
                IconPackActivity context = activity.context;
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.view_model_row_item_layout);
                // Window is 90% of screen width and 80% of screen height with integer truncation,
                // e.g. 972 by 1536 on a 1080 by 1920 screen.
                dialog.getWindow().setLayout(activity.screenWidth * 90 / 100, activity.screenHeight * 80 / 100);
                ((LinearLayout) dialog.findViewById(R.id.pack_mani_for_transform)).setBackground(AppUtils.roundedBackground(activity.context, 10, true));
                View preview = (ShapeableImageView) dialog.findViewById(R.id.modal_for_dynamic_img);
                // The preview is a square 20% of screen width with a 5% margin on every side, e.g.
                // 216 px and 54 px on a 1080 px wide screen.
                int size = activity.screenWidth * 20 / 100;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size, size);
                int margin = activity.screenWidth * 5 / 100;
                params.setMargins(margin, margin, margin, margin);
                preview.setLayoutParams(params);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#80fbfbfb"));
                preview.setBackground(background);
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.extra_option_has_text_input);
                RadioButton firstButton = (RadioButton) dialog.findViewById(R.id.cardview_to_set_action_link);
                TextView secondButton = (RadioButton) dialog.findViewById(R.id.recycler_view_for_current_item_preycle);
                TextView text1 = (TextView) dialog.findViewById(R.id.dialog_switch_actual_wallpaper);
                TextView text2 = (TextView) dialog.findViewById(R.id.other_holder);
                TextView text3 = (TextView) dialog.findViewById(R.id.other_holder_top);
                TextView text4 = (TextView) dialog.findViewById(R.id.wallpaperPreviewImage);
                text1.setTypeface(activity.typeface);
                text2.setTypeface(activity.typeface);
                text3.setTypeface(activity.typeface);
                text4.setTypeface(activity.typeface);
                firstButton.setTypeface(activity.typeface);
                secondButton.setTypeface(activity.typeface);
                SeekBar seekBar1 = (SeekBar) dialog.findViewById(R.id.verticalSlabMiddleView);
                SeekBar seekBar2 = (SeekBar) dialog.findViewById(R.id.verticalSlabLeftView);
                SeekBar seekBar3 = (SeekBar) dialog.findViewById(R.id.verticalSlabRightView);
                SeekBar seekBar4 = (SeekBar) dialog.findViewById(R.id.horizontalSlabMiddleView);
                // All four sliders run from 0 to 90; each SeekBarListener gets the shared preview
                // plus its own index 0 to 3, so every slider acts on the same image.
                seekBar1.setMax(90);
                seekBar2.setMax(90);
                seekBar3.setMax(90);
                seekBar4.setMax(90);
                // The first option is checked before the group's listener is attached, so this
                // initial state does not fire CheckedChangeListener.
                firstButton.setChecked(true);
                TextView getMore = (TextView) dialog.findViewById(R.id.get_more_json);
                getMore.setTypeface(activity.typeface);
                getMore.setBackground(AppUtils.buttonBackground(activity.context));
                getMore.setOnClickListener(new ActionClickListener2(activity, dialog, 3));
                // Listeners are attached only after every view has been configured, and the dialog
                // is shown last.
                radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(activity, 0));
                seekBar1.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 0));
                seekBar2.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 1));
                seekBar3.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 2));
                seekBar4.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 3));
                dialog.show();
                break;
            }
            case 3: {
                // Applies an icon pack choice; the special pack name get_more instead opens a
                // store search for free icon packs.
                IconPackSelectListener listener = (IconPackSelectListener) obj;
                IconPackActivity activity = (IconPackActivity) listener.host;
                // With no context left on the activity, the selection does nothing at all.
                if (activity.context != null) {
                    String packName = listener.packName;
                    if (packName.equalsIgnoreCase("get_more")) {
                        Intent intent;
                        try {
                            // Tries the store app's own URI first; only when no activity can
                            // handle it is the web search page opened instead.
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=icon pack free"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/search?q=icon pack free"));
                            activity.startActivity(intent);
                        }
                    } else {
                        Dialog dialog = (Dialog) listener.dialog;
                        // Position 0 is the built-in default pack and needs no unlock; any other
                        // pack needs AppUtils.isUnlocked, otherwise the unlock dialog is shown and
                        // no setting changes.
                        if (listener.position == 0) {
                            // Invalidates the icon cache and replaces the saved custom icon list
                            // with an empty one, so icons are rebuilt from the default set.
                            IconCache.loaded = false;
                            IconCache.icons.clear();
                            AppPrefs prefs = new AppPrefs(activity.context);
                            String key = AppUtils.iconListKey;
                            prefs.getList(key);
                            prefs.putList(key, new ArrayList<>());
                            MainActivity.getSharedPreferences(activity.context).edit().putString("icon_pack_str", "default_app").apply();
                            activity.packChanged = true;
                            dialog.dismiss();
                            activity.currentPack = "default_app";
                            activity.reloadPacks();
                            activity.loadIcons("default_app");
                        } else if (AppUtils.isUnlocked(activity.context)) {
                            // Custom icons are drawable ids of the pack they came from: another
                            // pack drops them, as the default icons do.
                            if (!packName.equals(AppUtils.getIconPack(activity.context))) {
                                new AppPrefs(activity.context).putList(AppUtils.iconListKey, new ArrayList<>());
                            }
                            // Saves the pack under icon_pack_str, invalidates the icon cache, sets
                            // the row's background to transparent (colour 0), then marks
                            // packChanged and reloads the pack list and icons before dismissing
                            // the dialog.
                            MainActivity.getSharedPreferences(activity.context).edit().putString("icon_pack_str", packName).apply();
                            IconCache.loaded = false;
                            IconCache.icons.clear();
                            ((LinearLayout) listener.itemView).setBackgroundColor(0);
                            activity.packChanged = true;
                            activity.currentPack = packName;
                            activity.reloadPacks();
                            activity.loadIcons(activity.currentPack);
                            dialog.dismiss();
                        } else {
                            AppUtils.showUnlockDialog(activity);
                        }
                    }
                }
                break;
            }
            case 4: {
                // Starts the purchase of the first listed product, but leaves immediately if the
                // page is finishing or destroyed, so nothing is logged or launched on a dead
                // activity.
                NewBillingPage page = (NewBillingPage) ((FinishOrAnimateListener) obj).activity;
                if (page.isFinishing() || page.isDestroyed()) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("billing_page_click", "purchase_button");
                // The click is logged before any checks, so it is recorded even when the purchase
                // cannot start.
                page.analytics.logEvent("purchase_button_click", bundle);
                // Fades the purchase button back to full opacity over 300 ms.
                page.purchaseButton.animate().alpha(1.0F).setDuration(300L);
                // An empty product list stops here without any message.
                if (page.purchaseList.size() <= 0) {
                    break;
                }
                ProductDetails product = (ProductDetails) page.purchaseList.get(0);
                BillingClient billingClient = page.billingClient;
                // A null client or a false isReady() shows the not-ready toast and stops here.
                if (billingClient == null || !billingClient.isReady()) {
                    Toast.makeText(page.self, "Billing client not ready", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A null first entry also stops silently, after the readiness check.
                if (product == null) {
                    break;
                }
                try {
                    // Wraps the single product into billing flow params and launches the purchase
                    // screen over the page; any exception while building or launching is printed
                    // and reported with an error toast.
                    BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build();
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(productParams)).build();
                    page.billingClient.launchBillingFlow(page, flowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(page.self, page.getString(R.string.error_occurred_while_processing), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5: {
                // Fades the news list in to full opacity, skipped when the list is null.
                View view = ((NewsActivity) obj).recyclerView;
                if (view != null) {
                    view.animate().alpha(1.0f);
                }
                break;
            }
            case 6: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                String versionName;
                try {
                    // Reads the installed version name; any failure falls back to Unknown so the
                    // mail can still be built.
                    versionName = page.context.getPackageManager().getPackageInfo(page.context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                    versionName = "Unknown";
                }
                // Body starts with two blank lines for the user's text, followed by a section with
                // the device, Android release and app version.
                String body = "\n\n--------------------------------\nPlease do not delete this section:\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid Version: " + Build.VERSION.RELEASE + "\nApp Version: " + versionName;
                Intent intent = new Intent("android.intent.action.SENDTO");
                // A SENDTO intent with a bare mailto URI targets mail apps; recipient, subject and
                // body travel as extras.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Orbit Sci-Fi Launcher");
                intent.putExtra("android.intent.extra.TEXT", body);
                try {
                    // When no app can handle the chooser, a toast reports that no email client is
                    // installed.
                    page.context.startActivity(Intent.createChooser(intent, "Send Feedback via..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(page.context, "No email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 7: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                // names and codes are parallel arrays of 25 entries; index 0 pairs System Default
                // with an empty code.
                String[] names = new String[]{"System Default", "English", "Español", "Euskara", "Français", "Italiano", "Deutsch", "Português", "Pусский", "Türkçe", "हिंदी", "中文 (Simplified)", "日本語", "한국어", "العربية", "فارسی", "עברית", "Tiếng Việt", "Bahasa Indonesia", "Polski", "Română", "Ελληνικά", "Magyar", "Čeština", "Svenska"};
                // Hebrew and Indonesian use the legacy codes iw and in.
                String[] codes = new String[]{"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"};
                ArrayList items = new ArrayList<>();
                // Per-app locales set through AppCompat; the list is empty when the app follows
                // the system language.
                LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
                String currentTag;
                if (!locales.isEmpty()) {
                    currentTag = locales.get(0).toLanguageTag();
                } else {
                    currentTag = "";
                }

                // The bound 25 must match the length of both arrays.
                for (int i = 0; i < 25; ++i) {
                    String code = codes[i];
                    boolean selected = false;
                    // System Default is marked only when no app locale is set; other entries match
                    // by prefix of the first locale's tag, so pt-BR marks Português, and since no
                    // code prefixes another at most one entry is marked.
                    if (code.isEmpty()) {
                        selected = locales.isEmpty();
                    } else if (!locales.isEmpty()) {
                        selected = currentTag.startsWith(code);
                    }

                    String name = names[i];
                    OptionItem item = new OptionItem();
                    item.label = name;
                    item.languageTag = code;
                    item.selected = selected;
                    items.add(item);
                }

                // Shows the options in a full-screen dialog, handing the dialog to OptionsAdapter
                // along with the items.
                Dialog dialog = new Dialog(page.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.theme_view_row);
                TextView title = (TextView) dialog.findViewById(R.id.view_all_btn_show);
                title.setTypeface(AppUtils.getTypeface(page.context));
                RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.pack_mani_for_transform);
                // The value given to roundedBackground is 4% of screen width, e.g. 43 on a 1080 px
                // wide screen.
                root.setBackground(AppUtils.roundedBackground(page.context, page.screenWidth * 4 / 100, false));
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(page.context, RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(new OptionsAdapter(page.context, items, dialog));
                dialog.show();
                break;
            }
            case 8: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                Intent intent = new Intent(page.context, ThemeActivity.class);
                page.startActivity(intent);
                break;
            }
            case 9:
                ContextHelper.openDefaultLauncherSettings(((SettingsClickListener) obj).page.context);
                break;
            case 10: {
                // Sends the local toggle_weather broadcast with force_home set while the settings
                // page is still alive, then opens the multi-app picker and finishes settings.
                Intent intent = new Intent("toggle_weather");
                intent.putExtra("force_home", true);
                SettingsPage page = ((SettingsClickListener) obj).page;
                LocalBroadcastManager.getInstance(page.context).sendBroadcast(intent);
                intent = new Intent(page.context, MultiAppPickerActivity.class);
                page.startActivity(intent);
                page.finish();
                break;
            }
            case 11:
                // Records a pending switch to page 0 and clears MainFragment.isShowing before
                // finishing settings, leaving the page change to code that reads
                // pendingPageChange.
                AppUtils.pendingPageChange = true;
                AppUtils.pendingPage = 0;
                MainFragment.isShowing = false;
                ((SettingsClickListener) obj).page.finish();
                break;
            case 12:
                // Same as code 11 but with page 8 as the pending page.
                AppUtils.pendingPageChange = true;
                AppUtils.pendingPage = 8;
                MainFragment.isShowing = false;
                ((SettingsClickListener) obj).page.finish();
                break;
            case 13: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                page.startActivity(new Intent(page.context, WallpaperActivity.class));
                break;
            }
            case 14: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                page.startActivity(new Intent(page.context, LiveWallpaperActivity.class));
                break;
            }
            // Here target is the SettingsPage itself rather than a listener.
            case 15:
                ((SettingsPage) obj).refreshViews();
                break;
            case 16: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                page.startActivity(new Intent(page.context, HiddenAppsActivity.class));
                break;
            }
            case 17: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                // Opens the store page for this app's package name with .prime appended.
                AppUtils.openStorePage(page.context, page.context.getPackageName() + ".prime");
                break;
            }
            case 18: {
                SettingsPage page = ((SettingsClickListener) obj).page;
                BottomSheetDialog sheet = new BottomSheetDialog(page.context);
                sheet.setContentView(R.layout.other_container_nav_item_eflect_expand);
                // The sheet is shown before its views are looked up and styled.
                sheet.show();
                LinearLayout root = (LinearLayout) sheet.findViewById(R.id.pack_mani_for_transform);
                root.setBackground(AppUtils.roundedBackground(page.context, 0, false));
                TextView title = (TextView) sheet.findViewById(R.id.cab_input);
                RadioGroup radioGroup = (RadioGroup) sheet.findViewById(R.id.popup_with_icon_list);
                RadioButton button0 = (RadioButton) sheet.findViewById(R.id.on);
                RadioButton button1 = (RadioButton) sheet.findViewById(R.id.off);
                RadioButton button2 = (RadioButton) sheet.findViewById(R.id.subtle);
                RadioButton button3 = (RadioButton) sheet.findViewById(R.id.custom);
                RadioButton button4 = (RadioButton) sheet.findViewById(R.id.monotone);
                RadioButton button5 = (RadioButton) sheet.findViewById(R.id.revised);
                title.setTypeface(page.typeface);
                button5.setTypeface(page.typeface);
                button0.setTypeface(page.typeface);
                button1.setTypeface(page.typeface);
                button2.setTypeface(page.typeface);
                button3.setTypeface(page.typeface);
                button4.setTypeface(page.typeface);
                // The stored choice defaults to 1 when unset; AppUtils.extraSoundEffect is tested
                // first so it wins even if it equals one of 0 to 4, and any unmatched value checks
                // button0.
                int soundEffect = MainActivity.getSharedPreferences(page.context).getInt("util_sound_effect", 1);
                if (soundEffect == AppUtils.extraSoundEffect) {
                    button5.setChecked(true);
                } else if (soundEffect == 0) {
                    button0.setChecked(true);
                } else if (soundEffect == 1) {
                    button1.setChecked(true);
                } else if (soundEffect == 2) {
                    button2.setChecked(true);
                } else if (soundEffect == 3) {
                    button3.setChecked(true);
                } else if (soundEffect == 4) {
                    button4.setChecked(true);
                } else {
                    button0.setChecked(true);
                }
                // Attached after the saved choice is restored, so that initial check does not
                // trigger the listener.
                radioGroup.setOnCheckedChangeListener(new VoiceSettingsListener(page, 1));
                break;
            }
            case 19: {
                // Clock format sheet; here target must be a ClickHost.
                SettingsPage page = ((ClickHost) obj).page;
                BottomSheetDialog sheet = new BottomSheetDialog(page.context);
                sheet.setContentView(R.layout.playstore_view);
                sheet.show();
                View root = (LinearLayout) sheet.findViewById(R.id.typeCls);
                TextView title = (TextView) sheet.findViewById(R.id.noText);
                RadioGroup radioGroup = (RadioGroup) sheet.findViewById(R.id.type);
                RadioButton button12h = (RadioButton) sheet.findViewById(R.id.on);
                RadioButton button24h = (RadioButton) sheet.findViewById(R.id.off);
                root.setBackground(AppUtils.roundedBackground(page.context, 0, false));
                title.setTypeface(page.typeface);
                button12h.setTypeface(page.typeface);
                button24h.setTypeface(page.typeface);
                // time_12_24 true, which is also the default when unset, checks the first button;
                // false checks the second.
                if (MainActivity.getSharedPreferences(page.context).getBoolean("time_12_24", true)) {
                    button12h.setChecked(true);
                } else {
                    button24h.setChecked(true);
                }
                radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
                break;
            }
            case 20:
                u4.NotificationBadges.applySetting(((SettingsPage) ((SettingsSwitchListener) obj).host).context);
                break;
            // Closes the widget dialog held by the listener.
            case 21:
                ((BottomWidgetTypeListener) obj).widgetDialog.dismiss();
                break;
            // Every code without its own case lands here and opens the billing page; target must
            // be a ClickHost.
            default: {
                SettingsPage page = ((ClickHost) obj).page;
                page.startActivity(new Intent(page.context, NewBillingPage.class));
            }
        }
    }
}
