/*
 * A data class filled by Gson. Its getters return the fields as set, which is null for any key
 * absent from the JSON.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

/**
 * One article of the news feed, as the news service sends it (Gson maps the JSON keys below onto
 * the fields). Any field may be missing: MultiModeAdapter shows "NEWS" for a missing source, empty
 * text for a missing description and the placeholder image for a missing image URL, and
 * ActionClickListener ignores a tap on an article without a link.
 */
public final class NewsArticle {
    /**
     * Gson matches by the SerializedName value, so a Java field name can differ from its JSON key.
     * source_id, pubDate and image_url are mapped this way onto sourceId, pubDate and imageUrl.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("source_id")
    public String sourceId;
    @SerializedName("description")
    public String description;
    @SerializedName("pubDate")
    public String pubDate;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("link")
    public String link;

    public String getTitle() {
        return title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
