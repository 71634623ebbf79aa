/*
 * A plain mutable holder with no logic of its own; apps is an untyped list, so every reader casts
 * each element to AppEntry.
 */
package app.picker;

import java.util.ArrayList;

/**
 * One category of the categories page, as BackgroundTask parses it from MAIN_CAT_LIST: the bare
 * name, the "CAT_NAME//name" line it came from (the line DialogActionListener looks up to rewrite
 * the category's block), and its installed apps as AppEntry in stored order.
 */
public final class Category {
    public String name;
    public String rawLine;
    public ArrayList apps;
}
