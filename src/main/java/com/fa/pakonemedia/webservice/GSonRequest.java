/*
 * A Volley request whose method follows the payload. A null payload gives a GET with no body;
 * otherwise the request is a POST whose body is the payload serialised by Gson as UTF-8 JSON. The
 * response body is decoded with the charset from its headers, falling back to UTF-8, and parsed
 * into clazz. Success goes to listener, and a syntax or encoding failure reaches the error
 * listener as a ParseError.
 */
package com.fa.pakonemedia.webservice;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;

/**
 * GETs the url when there is no payload, else POSTs the payload as a JSON body. The answer is
 * parsed with Gson into the given class.
 */
public class GSonRequest<T> extends Request<T> {
    /**
     * One Gson is shared by every request, which Gson permits since it is thread-safe; Volley
     * parses responses on its worker threads.
     */
    private static final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Object payload;
    private final Response.Listener<T> listener;

    public GSonRequest(String url, Class<T> clazz, Object payload, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // The method has to be fixed in the super call, so it is derived from the argument before
        // any field is set.
        super(payload == null ? Method.GET : Method.POST, url, errorListener);
        this.clazz = clazz;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return ServerConstant.BODY_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        return payload == null ? null : gson.toJson(payload).getBytes(Charset.forName("utf-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Cache entries follow the server's headers through parseCacheHeaders.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
