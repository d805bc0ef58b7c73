/*
 * Gson model of a reciter dashboard response: a status and one reciter detail object under data.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.ReciterDetail;
import com.google.gson.annotations.SerializedName;

public class ResReciterDashboard {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ReciterDetail data;

}
