/*
 * Keeps a badge switch and an access line in step with the stored setting and the system state.
 * setupViews binds both once, and the switch saves and re-applies the setting on each change.
 * onResume recomputes the access line every time the screen returns.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import u4.NotificationBadges;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The unread badge settings screen, opened from settings (ActionRunnable 16): the notification
 * badge setting and the notification-listener access MyNotificationService needs.
 */
public final class UnreadNotificationBadge extends AppCompatActivity {
    public Switch badgeSwitch;
    public TextView accessState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_unread_badge);
        findViewById(R.id.badge_back).setOnClickListener(v -> finish());
        // Bound here in onCreate so that onResume, which always follows, can write the access
        // line.
        this.accessState = findViewById(R.id.badge_access_state);
        this.badgeSwitch = findViewById(R.id.badge_switch);
        // Badges are off until turned on. The switch takes the stored value before its listener is
        // attached, so this setChecked triggers no save.
        this.badgeSwitch.setChecked(MainActivity.getSharedPreferences(this).getBoolean("notification_badges_enabled", false));
        this.badgeSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // The same steps as the settings page's badge switch: save it, then ask for the
            // listener access if it is missing and let every list redraw its badges.
            AppUtils.setNotificationBadgeEnabled(this, isChecked);
            NotificationBadges.applySetting(this);
        });
        findViewById(R.id.badge_access_button).setOnClickListener(v -> {
            try {
                // Opens the system list of notification-listener apps; any change made there shows
                // up on return through onResume.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            } catch (ActivityNotFoundException e) {
                // No settings screen for it on this device; the state line keeps saying so.
            }
        });
    }

    /**
     * The access can change in the system settings while this screen is away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Access counts as granted only when this app's package is in the system's list of enabled
        // notification listeners.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        this.accessState.setText(granted ? R.string.badge_access_granted : R.string.badge_access_missing);
    }
}
