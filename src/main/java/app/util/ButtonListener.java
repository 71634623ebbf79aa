package app.util;

/**
 * The listener AlphabetIndexView reports a touched letter to. The view does the scrolling itself
 * and reads the list to scroll from the listener (StyleTarget), so the interface declares nothing.
 */
public interface ButtonListener {
}
