/*
 * An immutable record of one categorized app: every field is set once in the constructor and read
 * as a public final field, so a changed line means building a new entry.
 */
package app.picker;

/**
 * One app of a category, from an "APP_PACK//pkg##activity##extra" line. The label is the drawer's
 * (or the package manager's) label; extra is the optional third token; rawLine is the stored line.
 */
public final class AppEntry {
    public final String packageName;
    public final String className;
    public final String label;
    public final String extra;
    public final String rawLine;

    public AppEntry(String packageName, String className, String label, String extra, String rawLine) {
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.extra = extra;
        this.rawLine = rawLine;
    }
}
