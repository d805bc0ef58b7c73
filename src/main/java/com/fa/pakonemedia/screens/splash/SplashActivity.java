/*
 * Initialises the application only while the static MyApplication.isInit flag is false, then
 * starts MainActivity. It finishes itself so that Back from MainActivity does not return here.
 */
package com.fa.pakonemedia.screens.splash;

import android.content.Intent;
import android.os.Bundle;

import com.fa.pakonemedia.application.MyApplication;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.screens.main.MainActivity;

/**
 * The launcher: sets the application up once, then hands over to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.isInit) {
            application.init();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
