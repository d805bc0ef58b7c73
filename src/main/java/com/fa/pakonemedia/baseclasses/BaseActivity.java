/*
 * Hosts the app's screens as fragments in one content frame, under a toolbar and an end-side
 * navigation drawer. The changeTo helpers each build an argument Bundle and create the target
 * fragment. Each then calls changeFragment, which replaces the frame's content and adds a
 * back-stack entry. The visible fragment registers through setCurrentFragment so back presses
 * reach it first. After that, onBackPressed falls through to the back stack and then to a
 * press-twice-to-exit rule.
 */
package com.fa.pakonemedia.baseclasses;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.application.MyApplication;
import com.fa.pakonemedia.datamodels.RecitersItemModel;
import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.main.fragment.HomeFragment;
import com.fa.pakonemedia.screens.navigation.NavigationFragment;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersDashboardFragment;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersFragment;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersVideosFragment;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;
import com.fa.pakonemedia.screens.videolist.fragments.VideoListFragment;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.utils.SharedPref;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ActionBar actionbar;
    /**
     * Static and shared by every subclass: onCreate increments it and onDestroy decrements it, so
     * it counts live instances app-wide. onBackPressed reads it.
     */
    protected static int activityCount = 0;
    private NavigationFragment navDrawer;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;
    protected MyApplication application;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread from any caller.
     */
    protected Handler handler;
    private FrameLayout flBase;
    /**
     * Set only through setCurrentFragment. onBackPressed calls into it when the drawer is closed,
     * so a fragment must be registered before then.
     */
    private BaseFragment currentFragment;
    private boolean doubleBackToExitPressedOnce = false;
    private ImageView ivLogo;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCount++;
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before init, since the drawer toggle is wired
        // to it and init reads getSupportActionBar.
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        application = (MyApplication) getApplication();
        handler = new Handler(Looper.getMainLooper());
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The navigation fragment is declared in the layout, so it already exists once
        // setContentView has run.
        navDrawer = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.frag_nav);
        actionbar = getSupportActionBar();
        flBase = findViewById(R.id.fl_base);
        setTitle("");
        ImageView ivNavigation = findViewById(R.id.iv_navigation);
        ivNavigation.setOnClickListener(this);
        ivLogo = findViewById(R.id.iv_logo);
        // Runs only after ivLogo and navDrawer are assigned, because loadAppConfig uses both.
        loadAppConfig();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // Priority order: an open drawer first, then the fragment, then the back stack, then
        // exiting.
        if (drawer.isDrawerOpen(GravityCompat.END))
            drawer.closeDrawer(GravityCompat.END);
        else {
            // A true result means the fragment consumed the press and nothing else happens.
            if (!currentFragment.onBackListener()) {
                // The last entry is never popped, because undoing the first replace would leave
                // the frame with no screen.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    // Another live instance, or any screen other than MainActivity, finishes at
                    // once. Only the last MainActivity asks for a second press.
                    if (activityCount > 1 || !(this instanceof MainActivity))
                        finish();
                    else {
                        if (doubleBackToExitPressedOnce)
                            finish();
                        else {
                            // Example: the first press sets the flag and shows the hint. A second
                            // press within 2000 ms finishes. Otherwise the posted runnable clears
                            // the flag and the next press starts over.
                            doubleBackToExitPressedOnce = true;
                            AppUtils.makeText(this, getString(R.string.press_back_to_exit_text));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doubleBackToExitPressedOnce = false;
                                }
                            }, 2000);
                        }
                    }
                }
            }

        }
    }

    public void setUpActivity(boolean showActionBar, boolean showNav) {
        if (showNav)
            showNavigation();
        else
            hideNavigation();
        if (actionbar != null) {
            if (showActionBar)
                actionbar.show();
            else
                actionbar.hide();
        }
    }

    /**
     * Locks the drawer closed against swipes, resets the toggle to idle and disables its
     * indicator.
     */
    private void hideNavigation() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();
    }

    /**
     * Unlocks the drawer for swipes. The toggle indicator stays disabled here as well, so the
     * iv_navigation image opens it by click.
     */
    public void showNavigation() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        toggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();
    }

    public void changeFragment(BaseFragment fragment, boolean addToBackStack) {
        changeFragment(flBase.getId(), fragment, addToBackStack);
    }

    /**
     * When addToBackStack is true, the entry is tagged with the fragment's simple class name, for
     * example "VideoListFragment".
     */
    public void changeFragment(int container, BaseFragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(container, fragment);
            if (addToBackStack)
                fragmentTransaction.addToBackStack(
                        fragment.getClass().getSimpleName());
            // Does not throw when called after the activity state was saved, but the change can be
            // lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Failures are only printed: the current screen stays and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Same fragment class as changeToWatchScreen; only extra_type differs (HOME here, WATCH there).
     */
    public void changeToHomeScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EXTRA_TYPE, ScreenID.HOME);
        BaseFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        changeFragment(fragment, true);
    }

    @Override
    public void onClick(View v) {
        // Only iv_navigation is handled. It toggles the end-side drawer, the same gravity used in
        // onBackPressed and closeNavigationDrawer.
        switch (v.getId()) {
            case R.id.iv_navigation:
                if (!drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.openDrawer(GravityCompat.END);
                } else {
                    drawer.closeDrawer(GravityCompat.END);
                }
                break;
        }
    }


    public void changeToVideoListScreen(int id, int type, String title) {
        final Bundle bundle = new Bundle();
        BaseFragment listFragment = new VideoListFragment();
        bundle.putInt(Constants.EXTRA_ID, id);
        bundle.putInt(Constants.EXTRA_TYPE, type);
        bundle.putString(Constants.EXTRA_TITLE, title);
        listFragment.setArguments(bundle);
        changeFragment(listFragment, true);
    }

    public void changeToVideoDetail(int videoId, String thumbnail) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EXTRA_ID, videoId);
        bundle.putString(Constants.EXTRA_THUMBNAIL, thumbnail);
        BaseFragment videoFragment = new VideoDetailFragment();
        videoFragment.setArguments(bundle);
        changeFragment(videoFragment, true);
    }

    public void closeNavigationDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.END))
            drawer.closeDrawer(GravityCompat.END);
    }

    public MyApplication getMyApplication() {
        return application;
    }

    /**
     * The action bar is shown either way. Example: toggleActionBar(true) calls setUpActivity(true,
     * false), which locks navigation, and turns off fitsSystemWindows so content can reach under
     * the system bars.
     */
    public void toggleActionBar(boolean fullScreen) {
        setUpActivity(true, !fullScreen);
        drawer.setFitsSystemWindows(!fullScreen);
    }

    public void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        activityCount--;
        super.onDestroy();
    }

    /**
     * Reads the stored toolbar logo each time it runs, so calling it after that value changes
     * refreshes the logo. The navigation fragment reloads too.
     */
    public void loadAppConfig() {
        AppUtils.loadImage(this, SharedPref.getAppToolbarLogo(this), ivLogo);
        navDrawer.loadAppConfig();
    }

    public void changeToWatchScreen() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EXTRA_TYPE, ScreenID.WATCH);
        BaseFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        changeFragment(fragment, true);
    }

    public void changeToReciterScreen(){
        BaseFragment fragment= new RecitersFragment();
        changeFragment(fragment,true);
    }

    public void changeToReciterDashboard(RecitersItemModel model){
        Bundle bundle=new Bundle();
        // putParcelable needs RecitersItemModel to implement Parcelable.
        bundle.putParcelable(Constants.EXTRA_RECITERS,model);
        BaseFragment fragment= new RecitersDashboardFragment();
        fragment.setArguments(bundle);
        changeFragment(fragment,true);
    }

    /**
     * Album detail reuses RecitersVideosFragment with title, type and id as arguments.
     */
    public void changeToAlbumDetail(String title, int id, int type){
        BaseFragment fragment=new RecitersVideosFragment();
        Bundle bundle=new Bundle();
        bundle.putString(Constants.EXTRA_TITLE,title);
        bundle.putInt(Constants.EXTRA_TYPE,type);
        bundle.putInt(Constants.EXTRA_ID,id);
        fragment.setArguments(bundle);
        changeFragment(fragment,true);
    }
}
