/*
 * Album entry read by Gson from two JSON shapes: name and thumbnail, or category_title and
 * category_image, fill the same fields.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class ReciterAlbumItemModel {
    @SerializedName("id")
    public int id;

    @SerializedName(value = "name", alternate = "category_title")
    public String title;

    @SerializedName("celebrities_id")
    public int celebritiesId;

    @SerializedName(value ="thumbnail", alternate = "category_image")
    public String thumbnail;
}
