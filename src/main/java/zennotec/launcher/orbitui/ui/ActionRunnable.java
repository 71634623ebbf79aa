/*
 * Performs one deferred step, picked by an integer code when run, for the launcher's home screen,
 * billing page or settings page. The constructor only stores its three arguments and all work
 * happens in run. Run casts primary and payload to whatever the chosen case needs, so a code
 * paired with the wrong object types fails with ClassCastException. Several cases share state
 * outside this class: the settings-page exits write AppUtils.hasPendingAction,
 * AppUtils.pendingAction and MainFragment.isShowing before finishing the page, and others read or
 * write shared-preference keys such as the assistant package, click sound and voice assistant
 * options. Dialog cases build and style their views first, then attach listeners that carry the
 * follow-up work.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import com.android.billingclient.api.ProductDetails;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.home.MainFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Runs one of many actions by code. The type of primary depends on the code: MainActivity,
 * BillingCallbacks, SettingsClickListener, or ClickHost for the default. Payload is only read by codes 0, 1
 * and 8.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 16 have their own cases and every other value reaches
     * the default voice-assistant sheet.
     */
    public final int action;
    /**
     * Host object whose page or activity the case acts on; it is cast, never checked, so it must
     * match the code.
     */
    public final Object primary;
    /**
     * Extra argument: SharedPreferences for code 0, a product list for code 1 and the tapped View
     * for code 8. Other codes ignore it, so any value, including null, is accepted there.
     */
    public final Object payload;

    public ActionRunnable(Object primary, int action, Object payload) {
        this.action = action;
        this.primary = primary;
        this.payload = payload;
    }

    /**
     * Nothing here records that a run happened, so running the same instance twice repeats its
     * effects, for example opening a second dialog.
     */
    @Override
    public final void run() {
        Object obj = this.payload;
        Object obj2 = this.primary;
        switch (this.action) {
            case 0:
                // The first run comes first: while it is pending or showing, the tutorial waits
                // for MainActivity.onFirstRunDone to ask again.
                if (MainActivity.isFirstRunPending((MainActivity) obj2)) {
                    break;
                }
                // When tutorial mode is already on, nothing starts a second flow. Otherwise the
                // flow is started first and only then is the shown flag saved with apply, which
                // writes asynchronously.
                if (!MainActivity.isTutorialMode) {
                    ((MainActivity) obj2).startTutorialFlow();
                    ((SharedPreferences) obj).edit().putBoolean("tutorial_shown_v1", true).apply();
                    break;
                }
                break;
            case 1:
                BillingCallbacks billingCallbacks = (BillingCallbacks) obj2;
                // Both checks must pass before any view is touched, because the page may already
                // be closing or destroyed by the time this runs.
                if (!billingCallbacks.page.isFinishing()) {
                    NewBillingPage newBillingPage = billingCallbacks.page;
                    if (!newBillingPage.isDestroyed()) {
                        // Swaps the loading spinner for the content and enables buying once
                        // product data has arrived.
                        newBillingPage.progressBar.setVisibility(View.GONE);
                        newBillingPage.contentLayout.setVisibility(View.VISIBLE);
                        newBillingPage.purchaseButton.setEnabled(true);
                        // The payload must be an ArrayList; its items are appended to whatever
                        // purchaseList already holds.
                        newBillingPage.purchaseList.addAll((ArrayList) obj);
                        if (newBillingPage.purchaseList.size() > 0) {
                            // Only the first product feeds the price that is shown, cached and
                            // logged; an empty list skips straight to the size log.
                            ProductDetails productItem = (ProductDetails) newBillingPage.purchaseList.get(0);
                            if (productItem != null) {
                                productItem.getOneTimePurchaseOfferDetails();
                                ProductDetails.OneTimePurchaseOfferDetails productDetails = productItem.getOneTimePurchaseOfferDetails();
                                // A first product without a one-time offer throws
                                // NullPointerException here, before anything is saved.
                                Objects.requireNonNull(productDetails);
                                NewBillingPage context = newBillingPage.self;
                                SharedPreferences.Editor edit = MainActivity.getSharedPreferences(context).edit();
                                String str = productDetails.getFormattedPrice();
                                // The store's formatted price string is cached under in_app_price
                                // exactly as returned.
                                edit.putString("in_app_price", str).apply();
                                Bundle bundle = new Bundle();
                                StringBuilder sb = new StringBuilder();
                                sb.append("price_");
                                sb.append(str);
                                // The price is prefixed for the analytics parameter, so a
                                // formatted price of "2,99 €" is logged as "price_2,99 €".
                                bundle.putString("billing_page_money", sb.toString());
                                newBillingPage.analytics.logEvent("billing_page_view", bundle);
                                TextView textView = newBillingPage.priceText;
                                // When priceText is null the price is still cached and logged,
                                // just not displayed.
                                if (textView != null) {
                                    textView.setText(str);
                                }
                            }
                        }
                        // Logged on every run that passes the page checks, including when the list
                        // is empty.
                        Log.d("pd_size", newBillingPage.purchaseList.size() + " number of products");
                        break;
                    }
                }
                break;
            case 2:
                SettingsPage settingsPage = ((SettingsClickListener) obj2).page;
                settingsPage.startActivity(new Intent(settingsPage.self, IconPackActivity.class));
                break;
            case 3:
                SettingsClickListener settingsHost = (SettingsClickListener) obj2;
                // Codes 3 to 6 differ only in the number stored in AppUtils.pendingAction (2, 7, 3
                // and 4). The flag, the number and the cleared MainFragment.isShowing are all set
                // before finish, so they are in place for code that runs after this page closes.
                AppUtils.hasPendingAction = true;
                AppUtils.pendingAction = 2;
                MainFragment.isShowing = false;
                settingsHost.page.finish();
                break;
            case 4:
                SettingsClickListener settingsHost2 = (SettingsClickListener) obj2;
                AppUtils.hasPendingAction = true;
                AppUtils.pendingAction = 7;
                MainFragment.isShowing = false;
                settingsHost2.page.finish();
                break;
            case 5:
                SettingsClickListener settingsHost3 = (SettingsClickListener) obj2;
                AppUtils.hasPendingAction = true;
                AppUtils.pendingAction = 3;
                MainFragment.isShowing = false;
                settingsHost3.page.finish();
                break;
            case 6:
                SettingsClickListener settingsHost4 = (SettingsClickListener) obj2;
                AppUtils.hasPendingAction = true;
                AppUtils.pendingAction = 4;
                MainFragment.isShowing = false;
                settingsHost4.page.finish();
                break;
            case 7:
                SettingsPage settingsPage2 = ((SettingsClickListener) obj2).page;
                settingsPage2.startActivity(new Intent(settingsPage2.self, LockedAppsActivity.class));
                break;
            case 8:
                // Gives tap feedback on the view passed as payload, then builds an assistant
                // chooser dialog.
                AppUtils.tapFeedback((View) obj);
                SettingsPage settingsPage3 = ((SettingsClickListener) obj2).page;
                SettingsPage context2 = settingsPage3.self;
                Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager packageManager = context2.getPackageManager();
                // Handlers of the voice-command intent come first, followed by handlers of the
                // assist intent appended to the same list. An app matching both intents is listed
                // once per match.
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
                queryIntentActivities.addAll(packageManager.queryIntentActivities(new Intent("android.intent.action.ASSIST"), 65536));
                Dialog dialog = new Dialog(context2);
                dialog.setContentView(R.layout.vasistant_chooser);
                Typeface typeface = AppUtils.getTypeface(context2);
                TextView textView2 = (TextView) dialog.findViewById(R.id.header_text);
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.myradioGroup);
                Button button = (Button) dialog.findViewById(R.id.ok);
                Button button2 = (Button) dialog.findViewById(R.id.cancel);
                ((LinearLayout) dialog.findViewById(R.id.container_assistant)).setBackground(AppUtils.roundedBackground(context2, 20, true));
                textView2.setTypeface(typeface);
                button.setTypeface(typeface);
                button.setBackground(AppUtils.positiveButtonBackground(context2));
                button2.setBackground(AppUtils.negativeButtonBackground(context2));
                button2.setTypeface(typeface);
                PackageManager packageManager2 = context2.getPackageManager();
                // The saved assistant package is compared against each entry's package name to
                // pre-check the current choice; with no match, nothing starts checked.
                String string = MainActivity.getSharedPreferences(context2).getString("assistant_pkg", "");
                for (int i = 0; i < queryIntentActivities.size(); i++) {
                    ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                    RadioButton radioButton = new RadioButton(context2);
                    // Radio ids are the list indexes. The list is handed to DialogActionListener below
                    // and must keep this order.
                    radioButton.setId(i);
                    radioButton.setText(resolveInfo.loadLabel(packageManager2).toString());
                    radioButton.setTypeface(typeface);
                    radioButton.setTextColor(-1);
                    radioButton.getButtonDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    if (string != null && string.equals(resolveInfo.activityInfo.packageName)) {
                        radioButton.setChecked(true);
                    }
                    radioGroup.addView(radioButton);
                }
                // The OK listener receives the group and this same list, so it can map the checked
                // id back to a ResolveInfo. Cancel only dismisses the dialog.
                button.setOnClickListener(new DialogActionListener(radioGroup, queryIntentActivities, context2, packageManager2, dialog, 0));
                button2.setOnClickListener(new DismissDialogListener(dialog, 0));
                // Window styling is applied before show, while the size change below is applied
                // after show, on a copy of the current attributes.
                AppUtils.styleWindow(dialog.getWindow());
                dialog.show();
                Window window = dialog.getWindow();
                // If the dialog has no window, its size stays at the default.
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    // Width is 90% of the screen width, truncated to an int: a screen 1080 px wide
                    // gives 972 px.
                    layoutParams.width = (int) (((double) context2.getResources().getDisplayMetrics().widthPixels) * 0.9d);
                    layoutParams.height = -2;
                    window.setAttributes(layoutParams);
                    break;
                }
                break;
            case 9:
                SettingsClickListener settingsHost5 = (SettingsClickListener) obj2;
                // Any failure to open the page, such as no app handling the link, is swallowed
                // without a message.
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://vendor.example/privacypolicy.html"));
                    settingsHost5.page.startActivity(intent2);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 10:
                Context context3 = ((SettingsClickListener) obj2).page.self;
                // Opens the store listing for this app's own package name.
                AppUtils.openStoreListing(context3, context3.getPackageName());
                break;
            case 11:
                SettingsPage settingsPage4 = ((SettingsClickListener) obj2).page;
                try {
                    // If no app can open the developer page, the exception is caught and the store
                    // listing for a fixed package name opens instead.
                    settingsPage4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    break;
                } catch (Exception e2) {
                    AppUtils.openStoreListing(settingsPage4.self, "zennotec.launcher.scifi");
                    break;
                }
            case 12:
                SettingsPage settingsPage5 = ((SettingsClickListener) obj2).page;
                BottomSheetDialog dialog2 = new BottomSheetDialog(settingsPage5.self);
                dialog2.setContentView(R.layout.chat_access_dialog);
                // Views are looked up after show through the dialog. Each lookup assumes the
                // layout holds that id, otherwise the calls that follow throw
                // NullPointerException.
                dialog2.show();
                ((ConstraintLayout) dialog2.findViewById(R.id.chat_access_container_ll)).setBackground(AppUtils.roundedBackground(settingsPage5.self, 0, false));
                TextView textView3 = (TextView) dialog2.findViewById(R.id.chat_who);
                TextView textView4 = (TextView) dialog2.findViewById(R.id.chat_action_btn);
                textView3.setTypeface(settingsPage5.typeface);
                textView4.setTypeface(settingsPage5.typeface);
                textView4.setBackground(AppUtils.positiveButtonBackground(settingsPage5.self));
                // The action button's follow-up work is handed to ClickHost with code 2.
                textView4.setOnClickListener(new ClickHost(settingsPage5, 2));
                break;
            case 13:
                SettingsClickListener settingsHost6 = (SettingsClickListener) obj2;
                Intent intent3 = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                SettingsPage settingsPage10 = settingsHost6.page;
                // The setup request goes out as an in-process local broadcast, so only receivers
                // registered with LocalBroadcastManager get it; the settings page then finishes.
                LocalBroadcastManager.getInstance(settingsPage10.self).sendBroadcast(intent3);
                settingsPage10.finish();
                break;
            case 14:
                SettingsPage settingsPage6 = ((SettingsClickListener) obj2).page;
                BottomSheetDialog dialog3 = new BottomSheetDialog(settingsPage6.self);
                dialog3.setContentView(R.layout.click_sounds_dialog);
                dialog3.show();
                TextView textView5 = (TextView) dialog3.findViewById(R.id.click_sounds_heading);
                RadioGroup radioGroup2 = (RadioGroup) dialog3.findViewById(R.id.click_sound_RG);
                RadioButton radioButton2 = (RadioButton) dialog3.findViewById(R.id.fx1);
                RadioButton radioButton3 = (RadioButton) dialog3.findViewById(R.id.fx2);
                RadioButton radioButton4 = (RadioButton) dialog3.findViewById(R.id.fx3);
                RadioButton radioButton5 = (RadioButton) dialog3.findViewById(R.id.fx4);
                RadioButton radioButton6 = (RadioButton) dialog3.findViewById(R.id.fx5);
                RadioButton radioButton7 = (RadioButton) dialog3.findViewById(R.id.fx0);
                textView5.setTypeface(settingsPage6.typeface);
                radioButton7.setTypeface(settingsPage6.typeface);
                radioButton2.setTypeface(settingsPage6.typeface);
                radioButton3.setTypeface(settingsPage6.typeface);
                radioButton4.setTypeface(settingsPage6.typeface);
                radioButton5.setTypeface(settingsPage6.typeface);
                radioButton6.setTypeface(settingsPage6.typeface);
                // A missing value reads as 1, which checks fx2.
                int soundEffect = MainActivity.getSharedPreferences(settingsPage6.self).getInt("click_sound_effect", 1);
                // silentClickSound is tested before the numbered values, so it wins if it equals
                // one of them. Values 0 to 4 map to fx1 through fx5, and anything else falls back
                // to fx1.
                if (soundEffect == AppUtils.silentClickSound) {
                    radioButton7.setChecked(true);
                } else if (soundEffect == 0) {
                    radioButton2.setChecked(true);
                } else if (soundEffect == 1) {
                    radioButton3.setChecked(true);
                } else if (soundEffect == 2) {
                    radioButton4.setChecked(true);
                } else if (soundEffect == 3) {
                    radioButton5.setChecked(true);
                } else if (soundEffect == 4) {
                    radioButton6.setChecked(true);
                } else {
                    radioButton2.setChecked(true);
                }
                // The listener is attached only after the initial check, so restoring the saved
                // choice does not fire it.
                radioGroup2.setOnCheckedChangeListener(new CheckedListener(settingsPage6, 2));
                break;
            case 15:
                SettingsPage settingsPage7 = ((SettingsClickListener) obj2).page;
                // Shows the accessibility warning string briefly; nothing else changes.
                Toast.makeText(settingsPage7.self, settingsPage7.getString(R.string.accessibility_warning), Toast.LENGTH_SHORT).show();
                break;
            case 16:
                SettingsPage settingsPage8 = ((SettingsClickListener) obj2).page;
                settingsPage8.startActivity(new Intent(settingsPage8.self, UnreadNotificationBadge.class));
                break;
            default:
                // Reached by any code other than 0 to 16; primary must then be a ClickHost.
                SettingsPage settingsPage9 = ((ClickHost) obj2).page;
                SettingsPage context4 = settingsPage9.self;
                BottomSheetDialog dialog4 = new BottomSheetDialog(context4);
                dialog4.setContentView(R.layout.voice_assistant_dialog);
                dialog4.show();
                Typeface voiceTypeface = AppUtils.getTypeface(context4);
                TextView textView6 = (TextView) dialog4.findViewById(R.id.voice_assistant_heading);
                Switch soundSwitch = (Switch) dialog4.findViewById(R.id.voice_assistant_sound_Switch);
                RadioGroup radioGroup3 = (RadioGroup) dialog4.findViewById(R.id.voice_assistant_RG);
                RadioButton radioButton8 = (RadioButton) dialog4.findViewById(R.id.fx1);
                RadioButton radioButton9 = (RadioButton) dialog4.findViewById(R.id.fx2);
                textView6.setTypeface(voiceTypeface);
                soundSwitch.setTypeface(voiceTypeface);
                radioButton8.setTypeface(voiceTypeface);
                radioButton9.setTypeface(voiceTypeface);
                // Sound defaults to on; when it is off, the voice choice group is hidden.
                if (MainActivity.getSharedPreferences(context4).getBoolean("isVoiceAssistantSoundOn", true)) {
                    soundSwitch.setChecked(true);
                    radioGroup3.setVisibility(View.VISIBLE);
                } else {
                    soundSwitch.setChecked(false);
                    radioGroup3.setVisibility(View.GONE);
                }
                // The toggle listener is given the group and is attached after the switch is set,
                // so restoring the saved state does not trigger it.
                soundSwitch.setOnCheckedChangeListener(new VoiceSoundToggleListener(context4, radioGroup3));
                // Male voice is the default and checks fx1; a stored false checks fx2.
                if (MainActivity.getSharedPreferences(context4).getBoolean("isVoiceAssistantMale", true)) {
                    radioButton8.setChecked(true);
                } else {
                    radioButton9.setChecked(true);
                }
                // As with the switch, the group listener is attached only after the saved choice
                // is restored.
                radioGroup3.setOnCheckedChangeListener(new CheckedListener(context4, 0));
                break;
        }
    }
}
