/*
 * Builds the weather page in code and keeps the shown forecast tied to the saved location.
 * onCreateView lays out a text field with two icon buttons above three text views, fills the field
 * from preferences and starts a fetch with this fragment as the callback. Every later change goes
 * through setLocation, which saves the location, updates the field and reset icon, and fetches
 * again. onSuccess and onFailure then fill or clear the three text views. onAttach must run first,
 * because sizes and views depend on activity and screenWidth.
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import results.ResultPayload;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.LauncherUtils;
import zennotec.launcher.orbitui.ui.customs.WeatherCallback;

/**
 * The weather page MainFragment shows in its child container under the tag "WEATHER_FRAGMENT",
 * in place of the home grid. It shows the forecast for the location saved under
 * "weather_location" (the default location until one is saved). The location can be typed,
 * taken from the device (ActionClickListener 12) or reset to the default (ActionClickListener 13).
 * There is no layout for this page; the views are built here.
 */
public class WeatherFragment extends Fragment implements WeatherCallback {
    public FragmentActivity activity;
    public Typeface typeface;
    public EditText locationInput;
    public ImageView locationIcon;
    public ImageView resetIcon;
    public TextView placeText;
    public TextView currentText;
    public TextView daysText;
    public int screenWidth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The typeface is read before any view is made, because createText and the field both
        // apply it.
        this.typeface = AppUtils.getTypeface(this.activity);
        // Padding is 5% and icons are 9% of the screen width; on a 1080-pixel screen that is 54
        // and 97 pixels.
        int padding = this.screenWidth * 5 / 100;
        int iconSize = this.screenWidth * 9 / 100;
        LinearLayout root = new LinearLayout(this.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout inputRow = new LinearLayout(this.activity);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        this.locationInput = new EditText(this.activity);
        this.locationInput.setSingleLine(true);
        this.locationInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.locationInput.setTextColor(Color.WHITE);
        this.locationInput.setTypeface(this.typeface);
        // Only the Done action with non-blank text is handled, and the text is trimmed first, so "
        // Paris " saves "Paris". Returning false otherwise leaves the keyboard's default handling
        // in place.
        this.locationInput.setOnEditorActionListener((view, actionId, event) -> {
            String typed = view.getText().toString().trim();
            if (actionId == EditorInfo.IME_ACTION_DONE && !typed.isEmpty()) {
                setLocation(typed);
                return true;
            }
            return false;
        });
        // Width 0 with weight 1 lets the field take all the room the two fixed-size icons leave.
        inputRow.addView(this.locationInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.locationIcon = new ImageView(this.activity);
        this.locationIcon.setImageResource(android.R.drawable.ic_menu_mylocation);
        // Kind 12 is given the input field, the one fetchLocation later writes the coordinates
        // into.
        this.locationIcon.setOnClickListener(new ActionClickListener(this, 12, this.locationInput));
        inputRow.addView(this.locationIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        this.resetIcon = new ImageView(this.activity);
        this.resetIcon.setImageResource(android.R.drawable.ic_menu_revert);
        this.resetIcon.setOnClickListener(new ActionClickListener(this, 13, this.resetIcon));
        inputRow.addView(this.resetIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        root.addView(inputRow);

        this.placeText = createText(20.0f);
        this.currentText = createText(32.0f);
        this.daysText = createText(14.0f);
        root.addView(this.placeText);
        root.addView(this.currentText);
        root.addView(this.daysText);

        String defaultLocation = AppUtils.defaultLocation(this.activity);
        // Until a location is saved, the default itself is the value, so the reset icon starts
        // hidden.
        String saved = MainActivity.getSharedPreferences(this.activity).getString("weather_location", defaultLocation);
        // The reset icon shows only while a location other than the default is in use.
        this.resetIcon.setVisibility(saved.equalsIgnoreCase(defaultLocation) ? View.GONE : View.VISIBLE);
        this.locationInput.setText(saved);
        // A fetch starts on every view creation, so returning to the page refreshes the forecast,
        // and the text views already exist when the answer comes.
        LauncherUtils.fetchWeather(this.activity, saved, this);
        // The forecast scrolls where the home leaves it little height.
        android.widget.ScrollView scroll = new android.widget.ScrollView(this.activity);
        // The ScrollView is returned, not root, so root's padding lies inside the scrolled
        // content.
        scroll.addView(root);
        return scroll;
    }

    public final TextView createText(float size) {
        TextView text = new TextView(this.activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        text.setTypeface(this.typeface);
        // Each text line gets top padding of 2% of the screen width, spacing the three lines
        // apart.
        text.setPadding(0, this.screenWidth * 2 / 100, 0, 0);
        return text;
    }

    /** Saves the location, shows it in the field and asks for its forecast. */
    public final void setLocation(String location) {
        // The location is saved before the fetch, so it persists even if the fetch fails.
        MainActivity.getSharedPreferences(this.activity).edit().putString("weather_location", location).apply();
        // The null checks let a call before onCreateView still save and fetch without touching
        // views.
        if (this.locationInput != null) {
            this.locationInput.setText(location);
        }
        if (this.resetIcon != null) {
            // As at creation, case is ignored, so a typed "london" hides the icon when the default
            // is "London".
            this.resetIcon.setVisibility(location.equalsIgnoreCase(AppUtils.defaultLocation(this.activity)) ? View.GONE : View.VISIBLE);
        }
        // The answer comes back through onSuccess or onFailure on this fragment.
        LauncherUtils.fetchWeather(this.activity, location, this);
    }

    /**
     * Uses the newest last-known position of any enabled provider, as "lat,lon" (a query the
     * weather service accepts). Callers check the coarse location permission first.
     */
    public final void fetchLocation(EditText field) {
        // best holds the newest fix seen so far, and stays null when no enabled provider has one.
        Location best = null;
        try {
            LocationManager manager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, so a disabled one is never asked.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Only a strictly newer time replaces best, so on a tie the provider listed first
                // wins.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A missing permission ends the search with no position, reported the same way as
            // having none.
            best = null;
        }
        if (best == null) {
            Toast.makeText(this.activity, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language. For
        // example, 48.85661 and 2.35222 give "48.8566,2.3522".
        String query = String.format(Locale.US, "%.4f,%.4f", best.getLatitude(), best.getLongitude());
        field.setText(query);
        setLocation(query);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is ActionClickListener 12's request; a grant continues where the click left off.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && this.locationInput != null) {
            fetchLocation(this.locationInput);
        }
    }

    @Override
    public void onSuccess(ResultPayload payload) {
        // The answer may arrive after the page was closed.
        if (!isAdded() || this.placeText == null) {
            return;
        }
        // The place, temperature, condition and days all come from the ResultPayload built from
        // the service's answer.
        this.placeText.setText(payload.place);
        StringBuilder current = new StringBuilder();
        // A NaN temperature means none was given, so only the condition is shown.
        if (!Double.isNaN(payload.temperature)) {
            // Math.round gives a whole number, so 21.6 shows as "22°C " before the condition.
            current.append(Math.round(payload.temperature)).append("°C ");
        }
        current.append(payload.condition);
        // trim drops the trailing space when the condition is empty, leaving "22°C".
        this.currentText.setText(current.toString().trim());
        // The days become one line each in the single bottom text view.
        this.daysText.setText(TextUtils.join("\n", payload.days));
    }

    @Override
    public void onFailure(Throwable error) {
        // As in onSuccess, a late answer for a closed page is dropped.
        if (!isAdded() || this.placeText == null) {
            return;
        }
        // The error message replaces the place and the other two lines are emptied, so no earlier
        // forecast stays on screen.
        this.placeText.setText(R.string.something_went_wrong_try_again);
        this.currentText.setText("");
        this.daysText.setText("");
    }
}
