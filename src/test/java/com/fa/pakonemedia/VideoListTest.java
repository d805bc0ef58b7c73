/*
 * Robolectric tests for the video list screen reached from drawer entries under Categories and
 * Tags. They cover sub-category lists, video lists, paging, an answer whose videos field is false,
 * and the error panel. setUp launches MainActivity before each test and tearDown destroys it.
 * openFromDrawer clicks through the drawer menu and sub-menu by their visible text. Like next(),
 * it waits until fl_base holds a VideoListFragment other than the previous one, so each step in a
 * test gets a fresh screen view. Rows are read from rv_videos, which both sub-category lists and
 * video lists use.
 */
package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;
import com.fa.pakonemedia.screens.videolist.fragments.VideoListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = AppHost.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryShowsItsSubCategoriesAndATapShowsThatOnesVideos() {
        // This category holds two sub-categories shown as rows; tapping one opens a second list
        // screen with its three videos.
        View subs = openFromDrawer("Categories", "Quran Recitation");
        assertEquals(2, items(subs));
        assertEquals("Quran Recitation", text(subs, R.id.tv_title));
        assertEquals("Tilawat", title(subs, 0));
        assertEquals("Tajweed", title(subs, 1));

        row(subs, 0).performClick();
        View videos = next(current());
        assertEquals(3, items(videos));
        assertEquals("Tilawat", text(videos, R.id.tv_title));
        assertEquals("Surah Mulk", title(videos, 0));
    }

    @Test
    public void tagShowsItsVideosAndATapOpensTheVideo() {
        View tag = openFromDrawer("Tags", "Ramadan");
        assertEquals(8, items(tag));
        // tv_type names the kind of list being shown.
        assertEquals("Tags", text(tag, R.id.tv_type));
        assertEquals("Short Naat", title(tag, 0));

        row(tag, 0).performClick();
        idleUntil(() -> current() instanceof VideoDetailFragment);
    }

    @Test
    public void dragToTheEndAppendsTheNextPageOnceThenStops() {
        View list = openFromDrawer("Categories", "Naat");
        assertEquals(8, items(list));
        RecyclerView rv = list.findViewById(R.id.rv_videos);
        AppHost.dragToEnd(rv);
        // Waits for the count to pass 8 and then requires exactly 10, so a page added twice would
        // fail here.
        idleUntil(() -> rv.getAdapter().getItemCount() > 8);
        assertEquals(10, rv.getAdapter().getItemCount());

        // The second page has no next page, so dragging again must neither show the load-more bar
        // nor add rows.
        AppHost.dragToEnd(rv);
        assertEquals(View.GONE, list.findViewById(R.id.pb_load_more).getVisibility());
        assertEquals("Naat Rehearsal", title(list, 9));
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void tagAnswerWithVideosFalseIsStillReadAndOpenedAsVideos() throws Exception {
        // Here "videos" is the boolean false and the items sit under "series"; the list must still
        // read them and open them as videos.
        String json = "{\"status\":\"success\",\"videos\":false,\"series\":{\"current_page\":1,"
                + "\"next_page_url\":null,\"data\":[{\"id\":42,\"name\":\"Own Video\",\"duration\":\"60\"}]}}";
        View tag;
        try (OwnServer own = new OwnServer(json)) {
            tag = openFromDrawer("Tags", "Live");
            assertEquals(1, items(tag));
            assertEquals("Own Video", title(tag, 0));
        }
        // The row still opens a video detail after this server has been closed.
        row(tag, 0).performClick();
        idleUntil(() -> current() instanceof VideoDetailFragment);
    }

    @Test
    public void emptyOrFailedAnswerShowsTheErrorPanel() {
        // This category's answer has no videos. items() is not usable here, because it waits for a
        // first row.
        View empty = openFromDrawer("Categories", "Events");
        idleUntil(() -> empty.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("No video found", text(empty, R.id.tv_error));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_videos)).getAdapter().getItemCount());

        // Opened directly through the activity, and expected to fail: the error panel shows, the
        // progress bar is hidden again and the list stays empty.
        activity.changeToVideoListScreen(99, 2, "Unknown");
        View failed = next(current());
        idleUntil(() -> failed.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.pb_video_list).getVisibility());
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
    }

    @Test
    public void aPageStillLoadingIsAskedForOnceAndRetryAfterAFailedPageStartsOver() throws Exception {
        View list = openFromDrawer("Categories", "Naat");
        assertEquals(8, items(list));
        // Runs the shared paging check once the list's first eight rows are in.
        Paging.nextPageOnceAndRetryStartsOver(list, list.findViewById(R.id.rv_videos), "data");
    }

    /** Opens the drawer, expands the menu row and taps its entry; returns the list screen's view. */
    private View openFromDrawer(String menu, String entry) {
        Fragment before = current();
        // Opens the drawer; the nav rows may not be laid out yet, hence the wait for the menu row.
        activity.findViewById(R.id.iv_navigation).performClick();
        RecyclerView nav = activity.findViewById(R.id.rv_nav);
        idleUntil(() -> child(nav, R.id.tv_menu, menu) != null);
        View row = child(nav, R.id.tv_menu, menu);
        // Clicking the menu row expands that row's own sub-menu list, which is found inside the
        // row view.
        row.performClick();
        RecyclerView sub = row.findViewById(R.id.rv_sub_menu);
        idleUntil(() -> row.findViewById(R.id.rl_sub_menu).getVisibility() == View.VISIBLE
                && child(sub, R.id.tv_sub_menu, entry) != null);
        child(sub, R.id.tv_sub_menu, entry).performClick();
        return next(before);
    }

    /**
     * Scans only the list's attached children for one whose textId view has equal text. Rows that
     * are not laid out are missed, and no match returns null.
     */
    private static View child(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_base);
    }

    private View next(Fragment before) {
        // The previous screen can itself be a VideoListFragment, so it is excluded by identity to
        // wait for the new one.
        idleUntil(() -> current() instanceof VideoListFragment && current() != before && current().getView() != null);
        return current().getView();
    }

    /** Waits for the first rows and returns how many the list holds. */
    private static int items(View screen) {
        // Used only for lists expected to have rows, since it waits for position 0 to be bound.
        row(screen, 0);
        return ((RecyclerView) screen.findViewById(R.id.rv_videos)).getAdapter().getItemCount();
    }

    /**
     * Waits for the holder at that position in rv_videos and returns its item view.
     */
    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_videos);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View screen, int position) {
        return text(row(screen, position), R.id.tv_title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
