/*
 * Gson model of the navigation response, holding a status and separate menu lists for categories
 * and tags.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.NavMenus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Purpose: Response model for getting navigation data.
 */

public class ResNavigation {

    @SerializedName("status")
    public String status;

    /**
     * Initialised empty, so a response without the key leaves an empty list, not null.
     */
    @SerializedName("categories")
    public ArrayList<NavMenus> categories = new ArrayList<>();

    @SerializedName("tags")
    public ArrayList<NavMenus> tags = new ArrayList<>();

}
