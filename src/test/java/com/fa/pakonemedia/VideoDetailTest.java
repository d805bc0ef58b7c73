/*
 * Robolectric tests for the video detail screen. They cover what it shows for a series, which part
 * the player gets, the highlight in the parts grid, sharing, related videos, fullscreen and
 * keep-screen-on. A detail is opened either by tapping a home grid tile or through open(), which
 * calls MainActivity.changeToVideoDetail directly. detailAfter then waits for a new
 * VideoDetailFragment whose progress bar is gone and whose layout has settled. The playing part is
 * read from the text in the player view's first child, and part highlighting from each part row's
 * GradientDrawable colour. Each test calls launch() first, which sets the controller and activity
 * fields that tearDown and the helpers use.
 */
package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.main.fragment.HomeFragment;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;
import com.longtailvideo.jwplayer.JWPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    /**
     * The base of every media, thumbnail and share URL checked here; the expected strings are
     * built from it.
     */
    private static final String SITE = "http://mediaserver.example";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void videoFromHomeGridShowsItsDetailAndPlaysATappedPart() throws Exception {
        launch();
        RecyclerView grid = activity.findViewById(R.id.rv_home);
        // Position 3 of the home grid is the series whose link ends in /series/11, with two parts
        // and a related series.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
        View tile = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Lecture on Patience", text(tile, R.id.tv_title));
        Fragment home = screen();
        tile.performClick();
        View detail = detailAfter(home);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_detail).getVisibility());
        assertEquals("Lecture on Patience", text(detail, R.id.tv_title));
        assertEquals("Media Team", text(detail, R.id.tv_user_name));
        assertEquals("3300 Views", text(detail, R.id.tv_total_view));
        assertEquals("A talk on sabr.", text(detail, R.id.tv_description).trim());
        // The first part plays as soon as the detail opens.
        assertEquals("Playing " + SITE + "/media/v11-part1.mp4 as MP4", playing(detail));
        assertEquals(2, list(detail, R.id.rv_videos).getAdapter().getItemCount());
        // Colours are given in row order: the playing part uses video_part and the other part uses
        // divider_border.
        assertPartColours(detail, R.color.video_part, R.color.divider_border);
        assertEquals("Lecture on Charity", text(row(detail, R.id.rv_related_Videos, 0), R.id.tv_title));
        WebView comments = detail.findViewById(R.id.wv_fb_comments);
        // The comments WebView is expected to embed the series link in the HTML it was given.
        assertTrue(shadowOf(comments).getLastLoadDataWithBaseURL().data.contains(SITE + "/series/11"));

        row(detail, R.id.rv_videos, 1).performClick();
        // Lets the parts grid lay out again before its colours are read a second time.
        settle();
        assertEquals("Playing " + SITE + "/media/v11-part2.mp4 as MP4", playing(detail));
        assertPartColours(detail, R.color.divider_border, R.color.video_part);
    }

    @Test
    public void singlePartWithoutExtensionPlaysAsMp4WithNoPartsGrid() throws Exception {
        launch();
        // Series 3 has a single part whose URL has no file extension, yet it still plays as MP4. A
        // single part leaves the parts grid empty.
        View detail = open(3);
        assertEquals("Playing " + SITE + "/media/v3-live as MP4", playing(detail));
        assertEquals(0, list(detail, R.id.rv_videos).getAdapter().getItemCount());
    }

    @Test
    public void noPartsGivesTheToastAndUnknownIdTheError() throws Exception {
        launch();
        // Series 14 has no parts: the detail still opens, a toast reports it, and the player text
        // stays empty.
        View detail = open(14);
        assertEquals("No playable media found", ShadowToast.getTextOfLatestToast());
        assertEquals("", playing(detail));

        // Id 999 gets no series back, so the error panel shows instead of the detail.
        detail = open(999);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_error).getVisibility());
        assertEquals("No video found", text(detail, R.id.tv_error));
    }

    @Test
    public void shareSendsTheSeriesLinkAndARelatedVideoOpensItsDetail() throws Exception {
        launch();
        View detail = open(11);
        detail.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser that wraps an ACTION_SEND whose text is the series link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SITE + "/series/11", send.getStringExtra(Intent.EXTRA_TEXT));

        Fragment previous = screen();
        row(detail, R.id.rv_related_Videos, 0).performClick();
        // Related row 0 opens series 12 as a new detail fragment, and its first part plays.
        View related = detailAfter(previous);
        assertEquals("Lecture on Charity", text(related, R.id.tv_title));
        assertEquals("Playing " + SITE + "/media/v12-part1.mp4 as MP4", playing(related));
    }

    @Test
    public void fullscreenLocksTheDrawerAndBackLeavesFullscreenFirst() throws Exception {
        launch();
        View detail = open(2);
        Fragment shown = screen();
        JWPlayerView player = detail.findViewById(R.id.jw_player);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Going fullscreen locks the END drawer closed.
        player.setFullscreen(true, true);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));

        // The first back only leaves fullscreen and unlocks the drawer, keeping the same fragment;
        // the second back goes to home.
        activity.onBackPressed();
        settle();
        assertFalse(player.getFullscreen());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));
        assertSame(shown, screen());

        activity.onBackPressed();
        idleUntil(() -> screen() instanceof HomeFragment);
    }

    @Test
    public void screenStaysOnWhilePlayingAndNotWhilePaused() throws Exception {
        launch();
        // Cleared first so that the assert below shows that opening the detail sets the flag
        // again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View detail = open(2);
        assertTrue(keptOn());
        // Pausing the activity is expected to clear the flag; playing another part after resume
        // sets it again.
        controller.pause();
        assertFalse(keptOn());
        controller.resume();
        row(detail, R.id.rv_videos, 1).performClick();
        assertTrue(keptOn());
    }

    private void launch() throws Exception {
        controller = AppHost.launch();
        activity = controller.get();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_base);
    }

    /** Opens a detail as the lists do and waits for the server's answer. */
    private View open(int id) {
        Fragment previous = screen();
        // The thumbnail URL is fixed; only the id varies between these tests.
        activity.changeToVideoDetail(id, SITE + "/images/thumb1.png");
        return detailAfter(previous);
    }

    /**
     * The old screen may itself be a VideoDetailFragment, so identity with previous is excluded.
     * Requiring a view with pb_detail gone means the answer has been handled, and settle() then
     * lets layout finish so rows can be found.
     */
    private View detailAfter(Fragment previous) {
        idleUntil(() -> screen() instanceof VideoDetailFragment && screen() != previous
                && screen().getView() != null
                && screen().getView().findViewById(R.id.pb_detail).getVisibility() == View.GONE);
        settle();
        return screen().getView();
    }

    private void settle() {
        // Idles until the decor view no longer requests layout, so pending layout passes have run.
        idleUntil(() -> !activity.getWindow().getDecorView().isLayoutRequested());
    }

    private boolean keptOn() {
        // Tests the FLAG_KEEP_SCREEN_ON bit in the window's current attributes.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Waits until the row at that position is bound before returning its item view.
     */
    private static View row(View root, int listId, int position) {
        RecyclerView list = list(root, listId);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks row i of the parts grid against colours[i]. Each row background must be a
     * GradientDrawable, and the failure message numbers parts from 1.
     */
    private void assertPartColours(View detail, int... colours) {
        for (int i = 0; i < colours.length; i++) {
            GradientDrawable background = (GradientDrawable) row(detail, R.id.rv_videos, i).getBackground();
            assertEquals("part " + (i + 1), activity.getResources().getColor(colours[i]),
                    background.getColor().getDefaultColor());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Expects the player's first child to be a TextView with the play message; an empty string
     * means nothing was played.
     */
    private static String playing(View detail) {
        ViewGroup player = detail.findViewById(R.id.jw_player);
        return ((TextView) player.getChildAt(0)).getText().toString();
    }
}
