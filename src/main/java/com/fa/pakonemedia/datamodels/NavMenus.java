/*
 * Navigation menu entry read by Gson from either category or tag JSON. Each text field accepts
 * both key names.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class NavMenus {

    @SerializedName("id")
    public int id;

    @SerializedName(value = "category_title", alternate = "tag")
    public String title;

    @SerializedName(value = "category_description", alternate = "tag_description")
    public String description;
}
