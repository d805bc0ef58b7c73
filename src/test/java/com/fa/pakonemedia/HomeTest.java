/*
 * Robolectric tests of MainActivity's home screen, its drawer, Back handling and error panels,
 * with requests routed through the http proxy properties to a stub server. Each test launches
 * through launchHome and waits with idleUntil or idle. tearDown destroys the activity and restores
 * the proxy port. OwnServer swaps in a one-answer server for replies the stub never gives.
 */
package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.main.fragment.HomeFragment;
import com.fa.pakonemedia.screens.navigation.NavigationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Captured when the test object is built, before any test moves the port; null when
     * AppHost.server() returns null.
     */
    private final String stubPort = AppHost.server() == null ? null : System.getProperty("http.proxyPort");

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Restores the port even when a test failed while it pointed at port 1 or at an OwnServer.
        System.setProperty("http.proxyPort", stubPort);
    }

    /**
     * Sets controller and activity, which tearDown and every helper read, so each test calls it
     * first.
     */
    private RecyclerView launchHome() throws Exception {
        controller = AppHost.launch();
        activity = controller.get();
        return activity.findViewById(R.id.rv_home);
    }

    /**
     * A decoded bitmap width shows the image download finished; the cast needs the ImageView to
     * hold a BitmapDrawable.
     */
    private static int imageWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the activity's frames for the given milliseconds, so delayed posts such as the slider's
     * 4000 ms step fire.
     */
    private void idle(int millis) {
        AppHost.runFrames(activity, millis);
    }

    @Test
    public void startShowsHomeFromTheServerAndLoadsTheNextPageOnADragToTheEnd() throws Exception {
        final RecyclerView grid = launchHome();
        // Waits for the first page of 8 grid items and for both images to be decoded at the widths
        // the test expects.
        idleUntil(() -> grid.getAdapter().getItemCount() == 8 && imageWidth(activity.findViewById(R.id.iv_logo)) == 120
                && imageWidth(activity.findViewById(R.id.civ_profile)) == 32);
        assertEquals("Pak One Media", text(R.id.tv_app_name));
        assertEquals("Coming Soon: Old Manuscripts", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText());
        ViewPager slider = activity.findViewById(R.id.vp_slider);
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // Each 4000 ms step moves to (current + 1) % 5: from item first it lands on (first + 1) %
        // 5, and from item 4 it lands on (4 + 1) % 5 = 0, the wrap to the first page.
        int first = slider.getCurrentItem();
        idle(4000);
        assertEquals((first + 1) % 5, slider.getCurrentItem());
        slider.setCurrentItem(4);
        idle(4000);
        assertEquals(0, slider.getCurrentItem());

        // Dragging to the end must fetch a further page, so the count grows past the first 8.
        AppHost.dragToEnd(grid);
        idleUntil(() -> grid.getAdapter().getItemCount() > 8);
    }

    @Test
    public void drawerListsTheEntriesAndWatchShowsTheGridOnly() throws Exception {
        launchHome();
        final RecyclerView nav = activity.findViewById(R.id.rv_nav);
        // The menu loads asynchronously, and all five rows must be bound before they are read by
        // adapter position.
        idleUntil(() -> nav.getAdapter().getItemCount() == 5);
        activity.findViewById(R.id.iv_navigation).performClick();
        idle(1000);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        String[] entries = {"Home", "Watch", "Categories", "Tags", "Reciters"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], ((TextView) nav.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_menu)).getText());
        }
        // Tapping Categories expands a 5-row drop-down in place instead of changing the screen.
        View categories = nav.findViewHolderForAdapterPosition(2).itemView;
        categories.performClick();
        idle(100);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.rl_sub_menu).getVisibility());
        assertEquals(5, ((RecyclerView) categories.findViewById(R.id.rv_sub_menu)).getAdapter().getItemCount());

        // Tapping Watch closes the drawer and puts a HomeFragment with extra_type 4 in fl_base.
        nav.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        HomeFragment watch = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_base);
        assertEquals(4, watch.getArguments().getInt("extra_type"));
        final View root = watch.getView();
        idleUntil(() -> ((RecyclerView) root.findViewById(R.id.rv_home)).getAdapter().getItemCount() > 0);
        // With the app bar gone, the grid must start right under the activity's toolbar: its top
        // equals the toolbar's top plus its height.
        assertEquals(View.GONE, root.findViewById(R.id.appbar_layout).getVisibility());
        idle(100);
        int[] gridTop = new int[2];
        int[] toolbarTop = new int[2];
        root.findViewById(R.id.rv_home).getLocationInWindow(gridTop);
        View toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(toolbarTop);
        assertEquals(toolbarTop[1] + toolbar.getHeight(), gridTop[1]);
    }

    @Test
    public void backClosesTheDrawerThenPopsThenNeedsASecondPressWithinTwoSeconds() throws Exception {
        launchHome();
        // After Watch is opened and the drawer is shown, Back has three layers to step through:
        // drawer, back stack, exit.
        activity.changeToWatchScreen();
        idle(100);
        activity.findViewById(R.id.iv_navigation).performClick();
        idle(1000);
        // The first press only closes the drawer, and both entries stay.
        activity.onBackPressed();
        idle(1000);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        idle(100);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // With one entry left, Back shows the press-again toast and keeps the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_to_exit_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After more than two seconds the earlier press no longer counts, so the next press only
        // warns, and the one right after it finishes.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorPanelShowsForNoNetworkAFailedRequestAndANonSuccessStatusAndRetryAsksAgain() throws Exception {
        // With no active network the no-internet panel shows at launch; the old network info is
        // kept for restoring.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final RecyclerView grid = launchHome();
        final View error = activity.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection), text(R.id.tv_error));

        shadowOf(cm).setActiveNetworkInfo(network);
        // A non-success status must show no_video_found in the same panel.
        try (OwnServer own = new OwnServer("{\"status\":\"error\"}")) {
            activity.findViewById(R.id.btn_retry).performClick();
            idleUntil(() -> text(R.id.tv_error).equals(activity.getString(R.string.no_video_found)));
            assertEquals(View.VISIBLE, error.getVisibility());
        }

        // Port 1 makes the request fail in transport, so the panel must show text other than
        // no_video_found.
        System.setProperty("http.proxyPort", "1");
        activity.findViewById(R.id.btn_retry).performClick();
        idleUntil(() -> error.getVisibility() == View.VISIBLE && !text(R.id.tv_error).equals(activity.getString(R.string.no_video_found)));

        System.setProperty("http.proxyPort", stubPort);
        activity.findViewById(R.id.btn_retry).performClick();
        idleUntil(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aPageStillLoadingIsAskedForOnceAndRetryAfterAFailedPageStartsOver() throws Exception {
        RecyclerView grid = launchHome();
        idleUntil(() -> grid.getAdapter().getItemCount() == 8);
        // The shared Paging helper runs the scenario named by the test against the home fragment's
        // view and grid.
        Paging.nextPageOnceAndRetryStartsOver(activity.getSupportFragmentManager().findFragmentById(R.id.fl_base).getView(), grid, "newVideos");
    }

    @Test
    public void drawerShowsItsErrorPanelForANonSuccessStatus() throws Exception {
        // as at the app's first start, before the menu was ever loaded
        Field menu = NavigationFragment.class.getDeclaredField("menuItems");
        // menuItems is static (read through get(null)) and keeps the menu across launches;
        // clearing it makes this launch fetch the menu.
        menu.setAccessible(true);
        ((List<?>) menu.get(null)).clear();
        View nav;
        // While OwnServer is open the menu request gets a non-success status, so the error panel
        // shows and the progress bar hides.
        try (OwnServer own = new OwnServer("{\"status\":\"error\"}")) {
            launchHome();
            nav = activity.getSupportFragmentManager().findFragmentById(R.id.frag_nav).getView();
            idleUntil(() -> nav.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, nav.findViewById(R.id.pb_nav).getVisibility());
        }
        // After close, requests reach the stub again, and retry fills the 5 entries.
        nav.findViewById(R.id.btn_retry).performClick();
        idleUntil(() -> ((RecyclerView) nav.findViewById(R.id.rv_nav)).getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, nav.findViewById(R.id.ll_error).getVisibility());
    }
}
