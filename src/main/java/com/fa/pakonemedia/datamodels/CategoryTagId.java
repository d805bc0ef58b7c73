/*
 * Gson-mapped pair of a tag id and a category id.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class CategoryTagId {

    @SerializedName("tag_id")
    public int tagId;

    @SerializedName("cat_id")
    public int catId;
}
