/*
 * Launches a shortcut app for HomeFragment2, with type choosing the target: 0 is web search, 1 the
 * browser, 2 messaging, 3 the in-app voice assistant, 4 the dialer, and any other value the
 * camera. Every case first calls beforeShortcutAction. Most cases check resolveActivity before
 * starting an intent, so a device with no matching app gets no launch instead of an
 * ActivityNotFoundException. Several cases try a second intent when the first has no handler.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class ShortcutClickListener
        implements View.OnClickListener {
    public final int type;
    public final HomeFragment2 owner;
    public ShortcutClickListener(HomeFragment2 owner, int typ) {
        this.type=typ;
        this.owner=owner;
    }



    @Override
    public final void onClick(View view) {
        switch (this.type){
            case 0:

                HomeFragment2 homeFragment=this.owner;
                AppUtils.beforeShortcutAction(homeFragment.activity);
                try {
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    if (intent.resolveActivity(homeFragment.activity.getPackageManager()) != null) {
                        homeFragment.startActivity(intent);
                    } else {
                        // This fallback starts without a resolve check; the catch below keeps a
                        // missing browser from throwing out of onClick.
                        homeFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:

                homeFragment=this.owner;
                AppUtils.beforeShortcutAction(homeFragment.activity);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                // With no browser installed, the tap does nothing beyond beforeShortcutAction.
                if (intent.resolveActivity(homeFragment.activity.getPackageManager()) != null) {
                    homeFragment.startActivity(intent);
                }

                break;
            case 2:

                homeFragment=this.owner;
                AppUtils.beforeShortcutAction(homeFragment.activity);
                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_MESSAGING");
                if (intent.resolveActivity(homeFragment.activity.getPackageManager()) != null) {
                    homeFragment.startActivity(intent);
                } else {
                    // The second try targets any activity that accepts the mms-sms MIME type.
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setType("vnd.android-dir/mms-sms");
                    if (intent.resolveActivity(homeFragment.activity.getPackageManager()) != null) {
                        homeFragment.startActivity(intent);
                    }
                }


                break;

                case 3:
                homeFragment=this.owner;
                AppUtils.beforeShortcutAction(homeFragment.activity);
                // The explicit intent names a class in this app, so it starts without a resolve
                // check.
                MainFragment.setActive(false);
                homeFragment.startActivity(new Intent(homeFragment.activity, VoiceAssistant.class));
                break;
                case 4:
                homeFragment=this.owner;
                AppUtils.beforeShortcutAction(homeFragment.activity);
                // ACTION_DIAL opens the dialer without placing a call, so no call permission is
                // needed.
                intent = new Intent(Intent.ACTION_DIAL);
                if (intent.resolveActivity(homeFragment.activity.getPackageManager()) != null) {
                    homeFragment.startActivity(intent);
                }
                break;
            default:
                HomeFragment2 app = this.owner;
                AppUtils.beforeShortcutAction(app.activity);
                // Prefers the still-camera app itself; if none handles it, falls back to an image
                // capture request.
                Intent intentCamera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                if (intentCamera.resolveActivity(app.activity.getPackageManager()) != null) {
                    app.startActivity(intentCamera);
                } else {
                    intentCamera= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intentCamera.resolveActivity(app.activity.getPackageManager()) != null) {
                        app.startActivity(intentCamera);
                    }
                }

        }
    }
}
