/*
 * Gson body holding one token string under the JSON key token.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class FCMToken {
    @SerializedName("token")
    public String token;

    public FCMToken(String token) {
        this.token = token;
    }
}
