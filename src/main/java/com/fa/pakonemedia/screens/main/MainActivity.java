package com.fa.pakonemedia.screens.main;

import android.content.Intent;
import android.os.Bundle;

import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.screens.main.fragment.HomeFragment;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;

public class MainActivity extends BaseActivity {

    private int screenId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras(getIntent());
        init(getIntent());
    }

    /**
     * A missing "extra_type" key gives 1. With no extras at all, the previous screenId is kept.
     */
    private void getExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            screenId = bundle.getInt("extra_type", 1);
        }
    }

    /**
     * A reused activity receives new intents here, so the screen is chosen and rebuilt again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getExtras(intent);
        init(intent);
    }

    private void init(Intent intent) {
        setUpActivity(true, true);

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The fragment always receives extra_type 1, even when the activity was opened with 5.
        bundle.putInt("extra_type", 1);

        BaseFragment fragment = new HomeFragment();
        // Any value other than 5 shows the home screen.
        if (screenId == 5) {
            fragment = new VideoDetailFragment();
        }
        fragment.setArguments(bundle);
        changeFragment(fragment, true);
    }
}
