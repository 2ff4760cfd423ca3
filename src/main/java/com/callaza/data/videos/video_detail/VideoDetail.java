/*
 * Gson fills a video's id, YouTube address, description and related items from top-level keys, and
 * the class exposes them read-only.
 */
package com.callaza.data.videos.video_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.callaza.data.related_section.Related;

/**
 * Response of the video details request, a top-level object; video_id is the YouTube id.
 */
public class VideoDetail {

    @SerializedName("video_id")
    @Expose
    private String videoId;
    /**
     * Kept apart from videoId, and nothing here derives one from the other.
     */
    @SerializedName("youtube_url")
    @Expose
    private String youtubeUrl;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Has no default, so related is null when the response omits it, and callers must check before
     * reading its lists.
     */
    @SerializedName("related")
    @Expose
    private Related related;

    public String getVideoId() {
        return videoId;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getDescription() {
        return description;
    }

    public Related getRelated() {
        return related;
    }

}
