/*
 * A Comparator over any objects, compared by their toString text; a null sorts as the empty text.
 */
package sorting;

import java.util.Comparator;

/**
 * Orders sort keys; the kind picks the order. Kind 5 (the app list, by label) is alphabetical
 * without regard to case, so "apple" and "Zoom" sort as a user reads them.
 */
public final class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 5:
            default: {
                String a = first == null ? "" : first.toString();
                String b = second == null ? "" : second.toString();
                int result = a.compareToIgnoreCase(b);
                // Keys equal when case is ignored fall back to case-sensitive order, so "Apple"
                // always precedes "apple" whatever order they arrive in.
                return result != 0 ? result : a.compareTo(b);
            }
        }
    }
}
