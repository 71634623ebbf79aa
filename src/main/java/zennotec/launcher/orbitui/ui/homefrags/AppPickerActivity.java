package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks one app for a HomeFragment2 slot (requests 101 to 104). The list is AppPickerAdapter mode
 * 0 with this activity as owner and activity; a row tap is ActionClickListener 7, which returns
 * package_name, activity_name and user_handle and finishes. Back is ClickDispatcher's default.
 */
public final class AppPickerActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Inflates the screen and lists the installed apps in AppPickerAdapter mode 0.
     */
    private void setupViews() {
        throw new UnsupportedOperationException("gap #19");
    }
}
