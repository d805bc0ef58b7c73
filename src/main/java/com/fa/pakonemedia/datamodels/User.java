/*
 * Gson model of a user's name and image, nested in VideoItem as createdByUser.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;
}
