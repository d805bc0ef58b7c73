package com.fa.pakonemedia;

import static apphost.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;

import apphost.AppHost;

/** What every paged list does at its end: its next page once, and a retry after a failed page starts over. */
final class Paging {
    /**
     * Drags to the end twice while the next page (one item from a server of the test's own, under
     * key) is still in flight, then lets a later page fail and taps retry.
     */
    static void nextPageOnceAndRetryStartsOver(View screen, RecyclerView list, String key) throws IOException {
        int first = count(list);
        String page = "{\"status\":\"success\",\"" + key + "\":{\"data\":[{\"id\":99,\"name\":\"Own\",\"series_id\":9,"
                + "\"series_detail\":{\"name\":\"Own\"}}],\"next_page_url\":\"http://mediaserver.example/own\"}}";
        try (OwnServer own = new OwnServer(page)) {
            own.hold();
            AppHost.dragToEnd(list);
            list.scrollBy(0, -list.getHeight() / 2);
            AppHost.dragToEnd(list);
            own.release();
            idleUntil(() -> count(list) > first);
            long end = System.currentTimeMillis() + 500;
            idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(first + 1, count(list));
        }
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        View error = screen.findViewById(R.id.ll_error);
        try {
            list.scrollBy(0, -list.getHeight() / 2);
            AppHost.dragToEnd(list);
            idleUntil(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        screen.findViewById(R.id.btn_retry).performClick();
        idleUntil(() -> count(list) > 0 && count(list) != first + 1);
        assertEquals(first, count(list));
        assertEquals(View.GONE, error.getVisibility());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
