/*
 * Plain holder for one catalogue entry. The five text fields are fixed at construction; only
 * downloads can change afterwards.
 */
package zennotec.launcher.orbitui.ui.customs;

/**
 * One wallpaper of a catalogue, static or live, as WallpaperActivity and LiveWallpaperActivity
 * parse it from the server's "msg" array. Paths are relative: a static image is fetched from
 * AppUtils.wallpaperBaseUrl + wallPath, a live video from AppUtils.baseUrl + wallPath.
 */
public final class WallpaperItem {
    /** wall_path: the file to download, also the key a live wall is unlocked under. */
    public final String wallPath;
    /** wall_category: the chip this wallpaper is listed under. */
    public final String category;
    /** wall_thum: the thumbnail shown on the tile. */
    public final String thumb;
    /**
     * wall_price: "free" (any case) for a wallpaper everyone may set, anything else for a premium
     * one. The parsers write "free" for premium users.
     */
    public final String type;
    /** wall_size: the file size in megabytes, as text (LiveWallpaperActivity parses it). */
    public final String size;
    /** downloads: how often it was downloaded; 0 when the server leaves it out. */
    public int downloads;

    /**
     * The price argument is stored as type, so callers compare type against "free". downloads
     * keeps its default 0 until the parser assigns it.
     */
    public WallpaperItem(String wallPath, String category, String thumb, String price, String size) {
        this.wallPath = wallPath;
        this.category = category;
        this.thumb = thumb;
        this.type = price;
        this.size = size;
    }
}
