/*
 * Drives the ringer screen: an arc seek bar tied to the ring stream volume, three ringer mode
 * icons, and icons for power, lock, notification, camera, flashlight, sound and mic actions.
 * Volume changes go straight to AudioManager, and the label is redrawn from the level actually
 * read back. Changing the ringer mode needs do-not-disturb policy access; without it, both
 * setRingerMode and onOptionClicked open a bottom sheet asking for it. Several views are static so
 * other classes can reach them, and onDestroyView clears them only if they still belong to this
 * instance.
 */
package app.home;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.ConfirmClickListener;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import data.AppDataManager;

public class RingerSettingsFragment extends Fragment {
    public AudioManager audioManager;
    public FragmentActivity host;
    public Typeface typeface;
    /**
     * These are static and shared across instances; each onCreateView overwrites them with its own
     * views.
     */
    public static TextView valueLabel;
    public static ArcSeekBar arcSeekBar;
    public static ImageView silentIcon,normalIcon,vibrateIcon;
    public ImageView powerIcon,lockIcon,notificationIcon,
            flashlightIcon,cameraIcon,soundIcon, micIcon;





    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a FragmentActivity, or the cast throws; onCreate relies on host
        // being set here.
        this.host = (FragmentActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so host is already set, and before onCreateView, which
        // needs audioManager.
        audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_screen_ringer_settings, container, false);

        typeface = AppUtils.getTypeface(host);
        valueLabel = rootView.findViewById(R.id.volume_value_text);
        arcSeekBar = rootView.findViewById(R.id.volume_arc_seekbar);
        ConstraintLayout seekBarLayout = rootView.findViewById(R.id.seekbar_selected_layout);
        ImageView vibrationIcon = rootView.findViewById(R.id.arc_seekbar_vibrate_icon), normalVolumeIcon = rootView.findViewById(R.id.arc_seekbar_normal_volume_icon),
                silentVolumeIcon = rootView.findViewById(R.id.arc_seekbar_silent_volume_icon);
        silentIcon = rootView.findViewById(R.id.arc_seekbar_silent_mode_icon);
        normalIcon = rootView.findViewById(R.id.arc_seekbar_normal_mode_icon);
        vibrateIcon = rootView.findViewById(R.id.arc_seekbar_vibrate_mode_icon);

        ConstraintLayout clickAblesLayout = rootView.findViewById(R.id.screen_pulse_clickables_layout);
        notificationIcon = rootView.findViewById(R.id.img_screen_notification);
        lockIcon = rootView.findViewById(R.id.img_screen_lock);
        powerIcon = rootView.findViewById(R.id.img_screen_power);

        flashlightIcon = rootView.findViewById(R.id.img_search_flashlight);
        cameraIcon = rootView.findViewById(R.id.img_search_camera);
        soundIcon = rootView.findViewById(R.id.img_search_sound);
        micIcon = rootView.findViewById(R.id.img_search_mic);

        valueLabel.setTypeface(typeface);
        arcSeekBar.setProgressColor(AppUtils.getAccentColor(host));
        // The arc is the ring volume: it starts at the current level, and a drag sets it.
        arcSeekBar.setMaxProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        // Sets the arc's starting position and label before the listener exists, so this first
        // update does not write the volume back.
        showVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        arcSeekBar.setOnProgressChangedListener(volume -> {
            try {
                // Flag 0 changes the level without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
            } catch (SecurityException e) {
                // Leaving silent mode this way needs do-not-disturb access.
                requestPolicyAccess();
            }
            // Reading the level back, rather than echoing the drag, lets the arc snap back when
            // the write was refused or not taken as asked.
            showVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        });
        silentIcon.setOnClickListener(new HomeActionClickListener(this,4));
        vibrateIcon.setOnClickListener(new HomeActionClickListener(this,5));
        normalIcon.setOnClickListener(new HomeActionClickListener(this,6));
        // Long-press codes follow RingerModeLongClickListener: 0 is silent, 1 is vibrate, and 2
        // falls through to its normal branch.
        silentIcon.setOnLongClickListener(new RingerModeLongClickListener(this, 0));
        normalIcon.setOnLongClickListener(new RingerModeLongClickListener(this, 2));
        vibrateIcon.setOnLongClickListener(new RingerModeLongClickListener(this, 1));


        powerIcon.setOnClickListener(new HomeActionClickListener(this,7));
        lockIcon.setOnClickListener(new HomeActionClickListener(this,9));
        notificationIcon.setOnClickListener(new HomeActionClickListener(this,8));


        cameraIcon.setOnClickListener(new HomeActionClickListener(this,0));
        flashlightIcon.setOnClickListener(new HomeActionClickListener(this,1));
        soundIcon.setOnClickListener(new HomeActionClickListener(this,2));
        micIcon.setOnClickListener(new HomeActionClickListener(this,3));

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The static views go with this view, unless a newer instance has replaced them.
        if (getView() != null && getView().findViewById(R.id.volume_arc_seekbar) == arcSeekBar) {
            valueLabel = null;
            arcSeekBar = null;
            silentIcon = normalIcon = vibrateIcon = null;
        }
    }

    /**
     * Uses the static views, so it must run while this instance's view is the current one. The
     * label is an integer percent: volume 5 of max 7 gives 500 / 7 = 71, shown as 71%.
     */
    private void showVolume(int volume) {
        arcSeekBar.setProgress(volume);
        valueLabel.setText(100 * volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) + "%");
    }

    /**
     * An open popup takes priority: the press only dismisses it and the mode stays as it is.
     * Without policy access, the request sheet opens instead. Mode names match ignoring case, and
     * any other string changes nothing.
     */
    public final void setRingerMode(String mode) {
        if (CustomDialogs.popupWindow != null) {
            if (CustomDialogs.popupWindow.isShowing()) {
                CustomDialogs.popupWindow.dismiss();
                return;
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isAllowed = mNotificationManager.isNotificationPolicyAccessGranted();
        if (!isAllowed) {
            requestPolicyAccess();
        } else if (mode.equalsIgnoreCase("Silent")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        } else if (mode.equalsIgnoreCase("Vibrate")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        } else if (mode.equalsIgnoreCase("Normal")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Shows the sheet before looking up its views. Those views come from the layout set just
     * above, and each cast assumes its id exists there. Only the yes button gets a listener, which
     * is given this fragment and the dialog.
     */
    public final void requestPolicyAccess() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.host);
        dialog.setContentView(R.layout.layout_item_dnd_confirmation);
        dialog.show();
        ((ConstraintLayout) dialog.findViewById(R.id.confirm_dialog_lay)).setBackground(AppUtils.getDialogBackground(this.host, 0, false));
        TextView mTxt = (TextView) dialog.findViewById(R.id.confirm_dialog_title);
        TextView mtxtMsg = (TextView) dialog.findViewById(R.id.confirm_dialog_message);
        TextView mtxtYes = (TextView) dialog.findViewById(R.id.confirm_dialog_yes_tv);
        mTxt.setTypeface(this.typeface);
        mtxtMsg.setTypeface(this.typeface);
        mtxtYes.setTypeface(this.typeface);
        mtxtYes.setBackground(AppUtils.getButtonBackground(this.host));
        mtxtYes.setOnClickListener(new ConfirmClickListener(this, dialog,4,false));
    }

    /**
     * Runs the same popup and access checks as setRingerMode; once access is granted, it only
     * shows a long toast with a string resource.
     */
    public final void onOptionClicked() {
        if (CustomDialogs.popupWindow != null) {
            if (CustomDialogs.popupWindow.isShowing()) {
                CustomDialogs.popupWindow.dismiss();
                return;
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isAllowed = mNotificationManager.isNotificationPolicyAccessGranted();
        if (!isAllowed) {
            requestPolicyAccess();
        } else {
            Toast.makeText(host,getString(R.string.end_number_smaller), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Runs the power action through AppDataManager when action permission is granted. Otherwise it
     * asks for permission, but only while the fragment is still attached, since getActivity
     * returns null after detaching.
     */
    public static void triggerPowerAction(RingerSettingsFragment fragment) {
        if (AppUtils.hasActionPermission(fragment.host)) {
            AppDataManager.performAction(fragment.host, "power");
        } else if (fragment.getActivity() != null) {
            AppUtils.requestActionPermission(fragment.getActivity());
        }
    }

    /**
     * Same flow as triggerPowerAction, with the notification action key.
     */
    public static void triggerNotificationAction(RingerSettingsFragment fragment) {
        if (AppUtils.hasActionPermission(fragment.host)) {
            AppDataManager.performAction(fragment.host, "notification");
        } else if (fragment.getActivity() != null) {
            AppUtils.requestActionPermission(fragment.getActivity());
        }
    }

    /**
     * Same flow as triggerPowerAction, with the lock action key.
     */
    public static void triggerLockAction(RingerSettingsFragment fragment) {
        if (AppUtils.hasActionPermission(fragment.host)) {
            AppDataManager.performAction(fragment.host, "lock");
        } else if (fragment.getActivity() != null) {
            AppUtils.requestActionPermission(fragment.getActivity());
        }
    }
}
