/*
 * Sets up ads, crash reporting and four shared typefaces, and owns one lazily created Volley
 * request queue. Setup runs only when init is called, since onCreate adds nothing; init then sets
 * the static isInit flag. Requests are tagged when queued so cancelPendingRequests can cancel them
 * by that tag.
 */
package com.fa.pakonemedia.application;

import android.app.Application;
import android.graphics.Typeface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.fa.pakonemedia.R;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    public static boolean isInit = false;
    private RequestQueue requestQueue;
    public Typeface signikaBold;
    public Typeface signikaLight;
    public Typeface signikaRegular;
    public Typeface signikaSemiBold;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void init(){
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        Fabric.with(this, new Crashlytics());
        initFonts();
        // Set last, so it is true only after ads, crash reporting and fonts are set up.
        isInit = true;
    }

    private void initFonts() {
        // These typeface fields stay null until init runs.
        this.signikaBold = Typeface.createFromAsset(getAssets(), "fonts/Signika-Bold.ttf");
        this.signikaLight = Typeface.createFromAsset(getAssets(), "fonts/Signika-Light.ttf");
        this.signikaRegular = Typeface.createFromAsset(getAssets(), "fonts/Signika-Regular.ttf");
        this.signikaSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Signika-SemiBold.ttf");
    }

    public RequestQueue getRequestQueue() {
        // Built on first use; before that, cancelPendingRequests finds null and cancels nothing.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(tag);
        }
    }
}
