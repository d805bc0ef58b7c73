/*
 * Site settings read by Gson. Mind the mapping: website_logo fills toolbarLogo and website_favicon
 * fills logo.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class WebsiteConfigurations {
    @SerializedName("website_name")
    public String name;

    @SerializedName("website_logo")
    public String toolbarLogo;

    @SerializedName("website_favicon")
    public String logo;
}
