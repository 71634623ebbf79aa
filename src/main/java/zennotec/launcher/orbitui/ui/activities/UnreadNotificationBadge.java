package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The unread badge settings screen, opened from settings (ActionRunnable 16): the notification
 * badge setting and the notification-listener access MyNotificationService needs.
 */
public final class UnreadNotificationBadge extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        throw new UnsupportedOperationException("gap #19");
    }
}
