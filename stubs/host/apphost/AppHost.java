package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.fa.pakonemedia.screens.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part, which a device would do, for the README's start and the tests: Robolectric
 * runs the app. It starts the stub server, launches the launcher activity as Android would,
 * follows it to MainActivity, runs the main looper while the app's network and image threads
 * work, and drags lists as a finger would.
 */
public final class AppHost {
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
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            SystemClock.sleep(20);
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
