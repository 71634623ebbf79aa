/*
 * Wraps one AppWidgetProviderInfo so the picker's list can hold widgets as items of its own type.
 */
package home;

import android.appwidget.AppWidgetProviderInfo;

/** One widget the picker offers: its provider's info, bound as is when chosen. */
public final class WidgetEntry {
    public final AppWidgetProviderInfo info;

    public WidgetEntry(AppWidgetProviderInfo info) {
        this.info = info;
    }
}
