package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fa.pakonemedia.screens.main.MainActivity;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part, which a device would do, for the README's start and the tests: Robolectric
 * runs the app. It starts the stub server, launches the launcher activity as Android would,
 * follows it to MainActivity, runs the main looper while the app's network and image threads
 * work, draws frames and drags lists as a device and a finger would, and delivers push messages
 * and tokens as Play services and the messaging SDK would.
 */
public final class AppHost {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static StubServer server;

    public static StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    /**
     * Starts the package's launch intent; the launcher finishes in onCreate, and the activity it
     * started is created, started and resumed.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).create();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (!splash.get().isFinishing()) {
            throw new IllegalStateException("the launcher did not hand over");
        }
        splash.destroy();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Play services' part for a high-priority data message: broadcasts it to the messaging SDK's
     * receiver, which queues it and asks Android to start the app's messaging service. Returns
     * the intent that the service is to be started with.
     */
    public static Intent broadcastMessage(Bundle data) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890").putExtras(data)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        Intent[] start = new Intent[1];
        idleUntil(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        return start[0];
    }

    /** Android's part: creates the service an intent names and starts it with that intent. */
    public static ServiceController<? extends Service> startService(Intent start) throws ClassNotFoundException {
        Class<? extends Service> service = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(service, start).create().startCommand(0, 1);
    }

    /**
     * A new token, as the SDK hands it over: Android binds the service that the manifest declares
     * for the messaging event, and the SDK's receiver passes the token to it. The SDK keeps that
     * binding for the whole JVM, so this is done once per run. Returns the bound service.
     */
    public static ServiceController<? extends Service> sendNewToken(String token) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(event, 0).serviceInfo;
        ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), event).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(info.packageName, info.name), service.get().onBind(event));
        app.sendBroadcast(new Intent(app, FirebaseInstanceIdReceiver.class).setAction(MESSAGING_EVENT).putExtra("wrapped_intent",
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token)));
        return service;
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most, letting the device's clock
     * run with the real one (the app's threads wait on it too).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the time pass on the main looper while drawing the window every 16 ms, as a display
     * would, so that what moves as it is drawn (the drawer's slide) moves.
     */
    public static void runFrames(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /**
     * Drags the list up by its height, again and again, until it can scroll no further.
     */
    public static void dragToEnd(RecyclerView list) {
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            long down = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() - 1;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, y - step * y / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
