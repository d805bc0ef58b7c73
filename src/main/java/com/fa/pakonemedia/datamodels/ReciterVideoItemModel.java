/*
 * Reciter video entry read by Gson. Its nested series details come from either series_detail or
 * series_detail_single, and each text field also accepts a category-style key.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class ReciterVideoItemModel {
    @SerializedName("id")
    public int id;

    @SerializedName(value = "series_detail", alternate = "series_detail_single")
    public SeriesDetail seriesDetail;

    @SerializedName("path")
    public String path;

    @SerializedName("celebrities_id")
    public int celebritiesId;

    @SerializedName("series_id")
    public int seriesId;

    /**
     * Inner, non-static class. Duration and created_at stay as the raw JSON strings, and no
     * parsing happens here.
     */
    public class SeriesDetail {


        @SerializedName(value = "name", alternate = "category_title")
        public String title;

        @SerializedName(value = "thumbnail", alternate = "category_image")
        public String thumbnail;

        @SerializedName(value = "description", alternate = "category_description")
        public String description;

        @SerializedName("created_by_user")
        public User createdByUser;

        @SerializedName("video_views_count")
        public int videoViewsCount;

        @SerializedName("duration")
        public String duration;

        @SerializedName("created_at")
        public String createdAt;

    }
}
