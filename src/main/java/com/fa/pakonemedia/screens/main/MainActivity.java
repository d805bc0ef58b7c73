package com.fa.pakonemedia.screens.main;

import android.content.Intent;
import android.os.Bundle;

import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.screens.main.fragment.HomeFragment;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.ScreenID;

public class MainActivity extends BaseActivity {

    private int screenId = ScreenID.HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras(getIntent());
        init(getIntent());
    }

    /**
     * A missing extra_type gives HOME. With no extras at all, the previous screenId is kept.
     */
    private void getExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            screenId = bundle.getInt(Constants.EXTRA_TYPE, ScreenID.HOME);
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
        // The fragment always receives HOME, even when the activity was opened with VIDEO_DETAIL.
        bundle.putInt(Constants.EXTRA_TYPE, ScreenID.HOME);

        BaseFragment fragment = new HomeFragment();
        // Any value other than VIDEO_DETAIL shows the home screen.
        if (screenId == ScreenID.VIDEO_DETAIL) {
            fragment = new VideoDetailFragment();
        }
        fragment.setArguments(bundle);
        changeFragment(fragment, true);
    }
}
