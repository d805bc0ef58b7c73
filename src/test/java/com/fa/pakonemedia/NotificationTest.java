/*
 * Robolectric tests of the push path. A message Bundle is broadcast through AppHost as the
 * messaging SDK delivers one, and the app's service posts a notification whose id is the video id.
 * The notification's PendingIntent must open that video's detail in MainActivity. setUp routes
 * uncaught exceptions from every thread into crashes, and tearDown destroys kept activities and
 * the service before failing on any crash. Within a test, one service instance handles every
 * delivery.
 */
package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fa.pakonemedia.screens.main.MainActivity;
import com.fa.pakonemedia.screens.videodetail.fargment.VideoDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static final String IMAGES = "http://mediaserver.example/images/";
    private final List<ActivityController<MainActivity>> activities = new ArrayList<>();
    /**
     * Filled by the handler set in setUp and checked empty in tearDown.
     */
    private final List<Throwable> crashes = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;
    private Application app;
    private NotificationManager notifications;
    private ServiceController<?> service;

    @Before
    public void setUp() {
        // Its result is unused; the call only ensures that whatever AppHost.server() sets up
        // exists before any delivery.
        AppHost.server();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An exception on the SDK's thread would end the app on a device.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        for (ActivityController<MainActivity> c : activities) {
            // Controllers the test already destroyed are skipped.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        if (service != null) service.destroy();
        // The failure message lists every exception caught.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void messageFromTheSdkPostsTheVideoAndItsTapOpensItInTheRunningApp() throws Exception {
        ActivityController<MainActivity> running = keep(AppHost.launch());
        // The message id 2 is also the notification id, so deliver waits for id 2.
        Notification n = deliver(message("2", "Three Part Mehfil", IMAGES + "thumb2.png"), 2);
        assertEquals("Three Part Mehfil", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        Bitmap served = BitmapFactory.decodeFile("stubs/server/images/thumb2.png");
        // Compares one pixel of the served file with the centre of the posted picture, so the
        // picture must be made from the served image.
        assertEquals(served.getPixel(32, 18), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        Intent open = tap(n);
        // singleTask: Android hands the intent to the running MainActivity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
        // Delivers the intent to the running activity, as Android does for a singleTask activity.
        running.newIntent(open);
        assertShowsDetail(running.get(), 2, "Three Part Mehfil");
    }

    @Test
    public void tapOpensTheVideoInANewMainActivity() throws Exception {
        Notification n = deliver(message("4", "Two Part Naat", IMAGES + "thumb4.png"), 4);
        Intent open = tap(n);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // A fresh MainActivity built from the tap intent, which carries extra_type 5, must show
        // video 4.
        assertEquals(5, open.getIntExtra("extra_type", 0));
        assertShowsDetail(keep(Robolectric.buildActivity(MainActivity.class, open).setup()).get(), 4, "Two Part Naat");
    }

    @Test
    public void messageWithoutDataPostsNothingAndAnImageThatFailsLeavesOutThePicture() throws Exception {
        // A message without data passes id 0, so deliver returns without waiting.
        deliver(message(null, null, null), 0);
        // The same service handles messages in order, so the empty one is done when this one shows.
        Notification n = deliver(message("14", "Coming Soon", IMAGES + "missing.png"), 14);
        // Only the second message posted anything.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Coming Soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // missing.png fails to load, yet the notification still posts, just without a picture.
        assertNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void newTokenIsPostedToTheServer() throws Exception {
        // nanoTime makes the token unique, so a token saved by an earlier test cannot satisfy the
        // wait.
        String token = "token-" + System.nanoTime();
        service = AppHost.sendNewToken(token);
        idleUntil(() -> AppHost.server().savedTokens().contains(token));
    }

    @Test
    public void eachNotificationOpensItsOwnVideo() throws Exception {
        // Both notifications stay posted at once, and each PendingIntent must keep its own
        // extra_id, 2 and 4.
        Notification older = deliver(message("2", "Three Part Mehfil", IMAGES + "thumb2.png"), 2);
        Notification newer = deliver(message("4", "Two Part Naat", IMAGES + "thumb4.png"), 4);
        assertEquals(2, tap(older).getIntExtra("extra_id", 0));
        assertEquals(4, tap(newer).getIntExtra("extra_id", 0));
    }

    private static Bundle message(String id, String title, String thumbnail) {
        // With a null id none of the three keys is put, giving an empty data bundle.
        Bundle data = new Bundle();
        if (id != null) {
            data.putString("id", id);
            data.putString("title", title);
            data.putString("thumbnail", thumbnail);
        }
        return data;
    }

    /**
     * Delivers a high-priority message as Play services and Android do; the service handles it on
     * the SDK's thread. Waits for notification id, unless 0.
     */
    private Notification deliver(Bundle message, int id) throws Exception {
        Intent start = AppHost.broadcastMessage(message);
        if (service == null) {
            service = AppHost.startService(start);
        } else {
            // Later deliveries send a further start command to the same service instance, with
            // flags 0 and start id 2.
            service.withIntent(start).startCommand(0, 2);
        }
        if (id == 0) return null;
        // Handling is asynchronous, so the notification is polled for until it is posted.
        idleUntil(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    /** The user taps the notification: the activity its PendingIntent starts. */
    private Intent tap(Notification n) throws Exception {
        // send() fires the PendingIntent; Robolectric records the started activity instead of
        // launching it, and the next line reads it back.
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<MainActivity> keep(ActivityController<MainActivity> controller) {
        // Kept controllers are destroyed in tearDown.
        activities.add(controller);
        return controller;
    }

    private static void assertShowsDetail(MainActivity activity, int id, String title) {
        // The detail fragment replaces fl_base asynchronously, and its title arrives from the
        // server later, so both are waited for.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_base) instanceof VideoDetailFragment);
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fl_base);
        assertEquals(id, detail.getArguments().getInt("extra_id"));
        TextView name = detail.getView().findViewById(R.id.tv_title);
        idleUntil(() -> title.equals(name.getText().toString()));
    }
}
