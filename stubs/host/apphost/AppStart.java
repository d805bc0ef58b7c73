package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, the host's part only: Robolectric stands in for the device and AppStart for
 * its user. It starts the stub server, launches the app as Android would, and goes through its
 * screens as a user would, printing what each shows and saving a PNG of the window in
 * target/start/. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> app = AppHost.launch();
        activity = app.get();
        RecyclerView grid = activity.findViewById(R.id.rv_home);
        AppHost.idleUntil(() -> grid.getChildCount() > 0 && imagesShown());
        show("Home", R.id.fl_base);
        AppHost.dragToEnd(grid);
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() > 8);
        System.out.println("Home: a drag to the end loaded the next pages: " + grid.getAdapter().getItemCount() + " videos");

        RecyclerView nav = activity.findViewById(R.id.rv_nav);
        AppHost.idleUntil(() -> nav.getChildCount() == 5);
        openDrawer();
        show("Drawer", R.id.frag_nav);
        System.out.println("Logos from the server: toolbar " + size(R.id.iv_logo) + ", drawer header " + size(R.id.civ_profile));
        tap(nav, 2);
        tap(nav, 3);
        show("Drawer with Categories and Tags open", R.id.frag_nav);

        tap(row(nav, 2).findViewById(R.id.rv_sub_menu), 1);
        RecyclerView list = waitForList(R.id.rv_videos);
        show("Category with sub-categories", R.id.fl_base);
        tap(list, 0);
        list = waitForList(R.id.rv_videos);
        show("Its first sub-category", R.id.fl_base);

        openDrawer();
        tap(row(nav, 3).findViewById(R.id.rv_sub_menu), 0);
        list = waitForList(R.id.rv_videos);
        show("Tag", R.id.fl_base);
        AppHost.dragToEnd(list);
        RecyclerView tagList = list;
        AppHost.idleUntil(() -> tagList.getAdapter().getItemCount() > 8);
        System.out.println("Tag: a drag to the end loaded the next pages: " + tagList.getAdapter().getItemCount() + " videos");

        openDrawer();
        tap(nav, 1);
        RecyclerView watch = waitForList(R.id.rv_home);
        show("Watch", R.id.fl_base);
        int[] gridTop = new int[2];
        int[] toolbarTop = new int[2];
        watch.getLocationInWindow(gridTop);
        View toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(toolbarTop);
        System.out.println("Watch: the grid starts " + (gridTop[1] - toolbarTop[1] - toolbar.getHeight()) + " px below the toolbar");

        activity.changeToHomeScreen();
        RecyclerView home = waitForList(R.id.rv_home);
        tap(home, 3);
        RecyclerView parts = waitForList(R.id.rv_videos);
        showDetail();
        tap(parts, 1);
        showDetail();

        openDrawer();
        tap(nav, 4);
        RecyclerView reciters = waitForList(R.id.rv_reciter);
        show("Reciters", R.id.fl_base);
        tap(reciters, 0);
        ViewPager tabs = activity.findViewById(R.id.vp_dashboard);
        AppHost.idleUntil(() -> tabs.getAdapter() != null);
        RecyclerView videos = waitForList(R.id.rv_videos);
        show("Reciter dashboard tabs", R.id.tbl_dashboard);
        show("Reciter dashboard, Videos", page(tabs, 0));
        tabs.setCurrentItem(2);
        AppHost.idleUntil(() -> page(tabs, 2) != null);
        show("Reciter dashboard, About", page(tabs, 2));
        tabs.setCurrentItem(1);
        RecyclerView albums = page(tabs, 1).findViewById(R.id.rv_videos);
        AppHost.idleUntil(() -> albums.getChildCount() > 0 && imagesShown());
        show("Reciter dashboard, Albums", page(tabs, 1));
        tap(albums, 0);
        waitForList(R.id.rv_videos);
        show("Album", R.id.fl_base);
        activity.onBackPressed();
        tabs.setCurrentItem(0);
        AppHost.runFrames(activity, 1000);
        tap(videos, 0);
        waitForList(R.id.rv_related_Videos);
        show("Reciter's video", R.id.fl_base);

        Bundle message = new Bundle();
        message.putString("id", "2");
        message.putString("title", "Three Part Mehfil");
        message.putString("thumbnail", "http://mediaserver.example/images/thumb2.png");
        ServiceController<?> messaging = AppHost.startService(AppHost.broadcastMessage(message));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.idleUntil(() -> shadowOf(notifications).getNotification(2) != null);
        Notification notification = shadowOf(notifications).getNotification(2);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        System.out.println("Notification 2: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " | big picture " + picture.getWidth() + "x" + picture.getHeight());
        notification.contentIntent.send();
        app.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
        waitForList(R.id.rv_related_Videos);
        show("Its tap", R.id.fl_base);
        messaging.destroy();

        AppHost.sendNewToken("token-from-the-start");
        AppHost.idleUntil(() -> AppHost.server().savedTokens().contains("token-from-the-start"));
        System.out.println("Tokens the server got: " + AppHost.server().savedTokens());
    }

    private String size(int imageId) {
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        return image.getWidth() + "x" + image.getHeight();
    }

    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private void openDrawer() {
        activity.findViewById(R.id.iv_navigation).performClick();
        AppHost.runFrames(activity, 1000);
    }

    /** Scrolls a list to a row, and returns the row. */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHost.runFrames(activity, 100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row of a list and lets the screen settle. */
    private void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        AppHost.runFrames(activity, 1000);
    }

    /** Waits for the list of that id on the screen to fill and its images to show. */
    private RecyclerView waitForList(int id) {
        AppHost.runFrames(activity, 100);
        RecyclerView list = activity.findViewById(R.id.fl_base).findViewById(id);
        AppHost.idleUntil(() -> list.getChildCount() > 0 && imagesShown());
        AppHost.runFrames(activity, 100);
        return list;
    }

    /** True when every image the server names on the screen has arrived. */
    private boolean imagesShown() {
        for (View view : views(activity.findViewById(R.id.fl_base))) {
            if (view instanceof ImageView && view.getId() != R.id.iv_left && ((ImageView) view).getDrawable() == null) {
                return false;
            }
        }
        return ((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable() instanceof BitmapDrawable;
    }

    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        if (root.isShown()) {
            views.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    views.addAll(views(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return views;
    }

    /** Prints the texts shown in the part of the window of that id, and saves the window. */
    private void show(String screen, int partId) throws Exception {
        show(screen, activity.findViewById(partId));
    }

    private void show(String screen, View part) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View view : views(part)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString().replace('\n', ' '));
            }
        }
        System.out.println(screen + ": " + String.join(" | ", texts));
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screen.replaceAll("[^A-Za-z]+", "-") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The video detail, with which part is highlighted and what the comments view holds. */
    private void showDetail() throws Exception {
        show("Video detail", R.id.fl_base);
        RecyclerView parts = activity.findViewById(R.id.fl_base).findViewById(R.id.rv_videos);
        int highlight = activity.getResources().getColor(R.color.video_part);
        for (int i = 0; i < parts.getChildCount(); i++) {
            TextView part = (TextView) parts.getChildAt(i);
            boolean highlighted = ((GradientDrawable) part.getBackground()).getColor().getDefaultColor() == highlight;
            System.out.println("  " + part.getText() + (highlighted ? ": highlighted" : ": not highlighted"));
        }
        WebView comments = activity.findViewById(R.id.wv_fb_comments);
        String html = shadowOf(comments).getLastLoadDataWithBaseURL().data;
        System.out.println("  comments view: " + html.substring(html.indexOf("<div class=\"fb-comments\""), html.indexOf("></div>", html.indexOf("fb-comments")) + 1));
    }
}
