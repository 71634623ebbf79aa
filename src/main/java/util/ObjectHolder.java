/*
 * A plain holder with one public field; it is null until set and not synchronised.
 */
package util;

/**
 * A mutable reference shared between a caller and the task it schedules (SearchTextWatcher hands
 * the search page to RefreshTimerTask through it).
 */
public final class ObjectHolder {
    public Object value;
}
