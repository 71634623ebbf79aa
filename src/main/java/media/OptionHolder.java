/*
 * Holds the activity an option belongs to, so a click listener can reach that screen later.
 */
package media;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ties a media option to the screen that shows it: ActionClickListener's default casts owner to
 * MediaWidgetActivity.
 */
public final class OptionHolder {
    public final AppCompatActivity owner;

    public OptionHolder(AppCompatActivity owner) {
        this.owner = owner;
    }
}
