package com.fa.pakonemedia.baseclasses;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.fa.pakonemedia.application.MyApplication;

/**
 * Base of every screen fragment. Both fields are set on attach, which for NavigationFragment
 * happens while activity_base inflates, before the activity has run its own init.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity baseActivity;
    protected MyApplication application;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
        application = (MyApplication) baseActivity.getApplication();
    }

    /**
     * Returns true when the fragment consumed the back press.
     */
    public abstract boolean onBackListener();

    @Override
    public void onResume() {
        super.onResume();
        // The fragment on screen resumes last, so Back reaches it.
        baseActivity.setCurrentFragment(this);
    }
}
