// Stand-in for the player SDK's part that carries one tracker event to the player's WebView, as JSON.
package com.longtailvideo.jwplayer.b;

public final class f {
    public final String json;

    public f(String json) {
        this.json = json;
    }
}
