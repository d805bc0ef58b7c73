// Stand-in for the player SDK's part that is one named tracker timer or event, with a value and parameters.
package com.longtailvideo.jwplayer.b;

import android.os.SystemClock;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class e {
    /** Measured milliseconds once the timer stops; 0 while it runs. */
    public long a;
    /**
     * While the timer runs, its start stamp (SystemClock.elapsedRealtime), which c's background shift moves
     * forward so that background time is not measured; 0 once it stops, so that a + b is what it measured.
     */
    public long b;
    final String name;
    Long value;
    final Map<String, String> params = new LinkedHashMap<>();
    private boolean running;

    public e(String name) {
        this.name = name;
    }

    /** Sets the event's value. */
    public void b(long value) {
        this.value = value;
    }

    /** Adds (or replaces) a parameter. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    void start() {
        a = 0;
        b = SystemClock.elapsedRealtime();
        running = true;
    }

    /** Stops a running timer; stopping it again changes nothing. */
    void stop() {
        if (running) {
            a = SystemClock.elapsedRealtime() - b;
            b = 0;
            running = false;
        }
    }

    /** The event as JSON, e.g. {"name":"ss","value":500,"mediaId":"x"}. */
    @Override
    public String toString() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("name", name);
        if (value != null) {
            json.put("value", value);
        }
        json.putAll(params);
        return new JSONObject(json).toString();
    }
}
