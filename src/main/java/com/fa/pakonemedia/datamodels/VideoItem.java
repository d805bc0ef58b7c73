/*
 * Gson model that Gson fills from either JSON key in each annotation, so one class reads video and
 * category responses.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A video, a video part (path) or a sub-category; alternate keys let category items share it.
 */
public class VideoItem {
    @SerializedName("id")
    public int id;

    @SerializedName(value = "name", alternate = "category_title")
    public String title;

    @SerializedName(value = "thumbnail", alternate = "category_image")
    public String thumbnail;

    @SerializedName(value = "description", alternate = "category_description")
    public String description;

    /**
     * Null when the response has no created_by_user object.
     */
    @SerializedName("created_by_user")
    public User createdByUser;

    /**
     * Stays 0 when the key is absent, since Gson leaves an unset int at its default.
     */
    @SerializedName("video_views_count")
    public int videoViewsCount;

    @SerializedName("duration")
    public String duration;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("path")
    public String path;
}
