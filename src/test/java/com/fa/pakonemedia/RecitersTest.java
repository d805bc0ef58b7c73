/*
 * Robolectric tests for the reciters screens, reached through navigation row 4: the reciter list,
 * each reciter's tabbed dashboard, the album screen and the error panels. Each test launches
 * MainActivity through AppHost and keeps its controller and activity in fields that tearDown and
 * the helpers use. It then taps view holders and idles until the fragment in fl_base or a list
 * count reaches the expected state. The helpers chain: reciters() opens the list, dashboard() taps
 * a row and returns the ViewPager, and tab() selects a page and returns its view. So a test calls
 * reciters(), or sets the fields itself, before using the others.
 */
package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fa.pakonemedia.baseclasses.TabAdapter;
import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersDashboardFragment;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersFragment;
import com.fa.pakonemedia.screens.reciters.fragments.RecitersVideosFragment;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecitersTest {
    /**
     * Set by whichever launch the test runs; tearDown dereferences it, so every test must launch
     * before it ends.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy so no test leaves a live activity
        // behind.
        controller.pause().stop().destroy();
    }

    @Test
    public void drawerEntryListsTheStubsReciters() throws Exception {
        RecyclerView list = reciters();
        // The first page of reciters holds eight rows.
        assertEquals(8, count(list));
        assertEquals("Qari Ahmed", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_reciter_name));
        // Row 1 opens a second reciter, whose dashboard title and three tabs are checked.
        ViewPager tabs = dashboard(list, 1);
        assertEquals("Hafiz Bilal", text(screen().getView(), R.id.tv_title));
        assertEquals(3, tabs.getAdapter().getCount());
    }

    @Test
    public void dashboardShowsVideosAlbumsAndAbout() throws Exception {
        ViewPager tabs = dashboard(reciters(), 0);
        // Titles are read in adapter order, so this also fixes the order of the tabs.
        assertEquals(Arrays.asList("Videos", "Albums", "About"), titles(tabs));
        RecyclerView videos = tab(tabs, 0).findViewById(R.id.rv_videos);
        // The videos tab and the albums tab both use a list with the id rv_videos, hence the same
        // lookup on different tab views.
        idleUntil(() -> count(videos) == 8);
        RecyclerView albums = tab(tabs, 1).findViewById(R.id.rv_videos);
        idleUntil(() -> count(albums) == 8);
        assertEquals("Qari Ahmed has recited in mosques across Punjab for twenty years.", text(tab(tabs, 2), R.id.tv_about));
    }

    @Test
    public void aTabOnlyForContentThatExists() throws Exception {
        RecyclerView list = reciters();
        // Rows 2, 3 and 4 are reciters with only an about text, with no content at all, and with
        // only videos. Back returns to the list between them so the same RecyclerView can be
        // tapped again.
        assertEquals(Arrays.asList("About"), titles(dashboard(list, 2)));
        back(RecitersFragment.class);
        // A reciter with no content still gets an adapter, since dashboard() waits for one, but
        // that adapter has zero pages.
        assertEquals(Arrays.asList(), titles(dashboard(list, 3)));
        back(RecitersFragment.class);
        assertEquals(Arrays.asList("Videos"), titles(dashboard(list, 4)));
    }

    @Test
    public void nextPageOnADragToTheEnd() throws Exception {
        RecyclerView list = reciters();
        AppHost.dragToEnd(list);
        // Dragging to the end appends a second page of two rows, taking the count from 8 to 10;
        // position 9 is the last row of that page.
        idleUntil(() -> count(list) == 10);
        assertEquals("Qari Ismail", text(list.findViewHolderForAdapterPosition(9).itemView, R.id.tv_reciter_name));
    }

    @Test
    public void reciterVideoOpensItsSeriesDetailFromEveryPage() throws Exception {
        // Tab 0 is the videos tab. Row 9, tapped below, exists only after the second page takes
        // the count from 8 to 10.
        RecyclerView videos = tab(dashboard(reciters(), 0), 0).findViewById(R.id.rv_videos);
        idleUntil(() -> count(videos) == 8);
        AppHost.dragToEnd(videos);
        idleUntil(() -> count(videos) == 10);
        tap(videos, 9);
        idleUntil(() -> screen() instanceof VideoDetailFragment);
        // the card's "id" is 1010; the detail is fetched by its series_id
        assertEquals(10, screen().getArguments().getInt("extra_id"));
    }

    @Test
    public void albumOpensItsVideosUnderItsTitle() throws Exception {
        RecyclerView albums = tab(dashboard(reciters(), 0), 1).findViewById(R.id.rv_videos);
        // Row 1 of the albums tab is an album with three videos. Row 2 is an empty album, whose
        // screen shows the error panel instead.
        tap(albums, 1);
        View album = albumScreen();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_top).getVisibility());
        assertEquals("Tilawat Collection", text(album, R.id.tv_title));
        RecyclerView videos = album.findViewById(R.id.rv_videos);
        idleUntil(() -> count(videos) == 3);
        assertEquals("Surah Mulk", text(videos.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
        // Back must land on the dashboard again before the same albums list can be tapped a second
        // time.
        back(RecitersDashboardFragment.class);
        tap(albums, 2);
        View empty = albumScreen();
        idleUntil(() -> empty.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("No video found", text(empty, R.id.tv_error));
    }

    @Test
    public void emptyListSaysNoReciterFound() throws Exception {
        // Launches directly rather than through reciters(), because reciters() waits for at least
        // one row and an empty answer gives none.
        controller = AppHost.launch();
        activity = controller.get();
        RecyclerView nav = activity.findViewById(R.id.rv_nav);
        idleUntil(() -> nav.findViewHolderForAdapterPosition(4) != null);
        // The answer has an empty data array and no next page. The tap and the wait stay inside
        // the try, so they happen while this server is open.
        try (OwnServer own = new OwnServer("{\"status\":\"success\",\"data\":{\"data\":[],\"current_page\":1,\"next_page_url\":null}}")) {
            tap(nav, 4);
            idleUntil(() -> screen() instanceof RecitersFragment && screen().getView() != null
                    && screen().getView().findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            assertEquals("No reciter found", text(screen().getView(), R.id.tv_error));
        }
    }

    @Test
    public void aPageStillLoadingIsAskedForOnceAndRetryAfterAFailedPageStartsOver() throws Exception {
        RecyclerView list = reciters();
        // The same paging check runs on the reciter list and then on the first reciter's videos
        // and albums tabs. Each tab first waits for its eight rows, and all three answers keep
        // their items under the key "data".
        Paging.nextPageOnceAndRetryStartsOver(screen().getView(), list, "data");
        ViewPager tabs = dashboard(list, 0);
        View videos = tab(tabs, 0);
        idleUntil(() -> count(videos.findViewById(R.id.rv_videos)) == 8);
        Paging.nextPageOnceAndRetryStartsOver(videos, videos.findViewById(R.id.rv_videos), "data");
        View albums = tab(tabs, 1);
        idleUntil(() -> count(albums.findViewById(R.id.rv_videos)) == 8);
        Paging.nextPageOnceAndRetryStartsOver(albums, albums.findViewById(R.id.rv_videos), "data");
    }

    @Test
    public void dashboardRetryAfterAFailedRequestShowsTheTabs() throws Exception {
        RecyclerView list = reciters();
        String port = System.getProperty("http.proxyPort");
        // Port 1 is expected to make the dashboard request fail so that its error panel shows. The
        // finally block restores the saved port so the retry below can load.
        System.setProperty("http.proxyPort", "1");
        try {
            tap(list, 0);
            idleUntil(() -> screen() instanceof RecitersDashboardFragment && screen().getView() != null
                    && screen().getView().findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        View dashboard = screen().getView();
        View error = dashboard.findViewById(R.id.ll_error);
        // Retry runs after the port is restored, so the tabs load and the error panel is expected
        // to hide.
        dashboard.findViewById(R.id.btn_retry).performClick();
        ViewPager tabs = dashboard.findViewById(R.id.vp_dashboard);
        idleUntil(() -> tabs.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Launches the app, taps navigation row 4 and waits for the reciters fragment and its first
     * bound row. It overwrites controller and activity, so call it once per test.
     */
    private RecyclerView reciters() throws Exception {
        controller = AppHost.launch();
        activity = controller.get();
        tap(activity.findViewById(R.id.rv_nav), 4);
        idleUntil(() -> screen() instanceof RecitersFragment && screen().getView() != null);
        RecyclerView list = screen().getView().findViewById(R.id.rv_reciter);
        idleUntil(() -> count(list) > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * Taps a reciter row, waits for the dashboard fragment, then waits until its pager has an
     * adapter before returning the pager.
     */
    private ViewPager dashboard(RecyclerView list, int row) {
        tap(list, row);
        idleUntil(() -> screen() instanceof RecitersDashboardFragment);
        ViewPager pager = screen().getView().findViewById(R.id.vp_dashboard);
        idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /**
     * Waits only until the album's videos fragment has a view, not for its rows, so callers wait
     * on counts themselves.
     */
    private View albumScreen() {
        idleUntil(() -> screen() instanceof RecitersVideosFragment && screen().getView() != null);
        return screen().getView();
    }

    /**
     * Selects page i, takes that page's fragment from the TabAdapter, and waits until the fragment
     * has a view before returning it.
     */
    private static View tab(ViewPager pager, int i) {
        pager.setCurrentItem(i);
        Fragment page = ((TabAdapter) pager.getAdapter()).getItem(i);
        idleUntil(() -> page.getView() != null);
        return page.getView();
    }

    /**
     * Collects every page title in adapter order; an adapter with no pages gives an empty list.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * A holder exists only once its row is laid out, so the tap first waits for the holder at that
     * position and then clicks its item view.
     */
    private static void tap(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleUntil(() -> true);
    }

    private void back(Class<?> to) {
        activity.onBackPressed();
        idleUntil(() -> to.isInstance(screen()) && screen().getView() != null);
    }

    /**
     * The current screen is whatever fragment fills the fl_base container, and it is null before
     * any has been added.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_base);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
