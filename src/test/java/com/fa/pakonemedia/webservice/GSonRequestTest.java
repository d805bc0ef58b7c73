/*
 * Robolectric tests for GSonRequest built against the home-screen URL with ResHome as the result
 * class. A null payload makes a GET with no body, while a payload is sent as a JSON POST body with
 * the server's content type. parseNetworkResponse either fills a ResHome from the JSON bytes or
 * returns a ParseError.
 */
package com.fa.pakonemedia.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.fa.pakonemedia.datamodels.VideoId;
import com.fa.pakonemedia.servicesresponse.ResHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GSonRequestTest {

    /**
     * The last two constructor arguments are null; none of these tests delivers a response.
     */
    private static GSonRequest<ResHome> request(Object payload) {
        return new GSonRequest<>(ServerConstant.GET_HOME_SCREEN_DATA, ResHome.class, payload, null, null);
    }

    @Test
    public void getsWithoutAPayloadAndPostsThePayloadAsJson() throws Exception {
        assertEquals(Request.Method.GET, request(null).getMethod());
        assertNull(request(null).getBody());

        GSonRequest<ResHome> post = request(new VideoId(7));
        assertEquals(Request.Method.POST, post.getMethod());
        // VideoId(7) serialises to a single field, video_id.
        assertEquals("{\"video_id\":7}", new String(post.getBody(), StandardCharsets.UTF_8));
        assertEquals(ServerConstant.BODY_CONTENT_TYPE, post.getBodyContentType());
    }

    @Test
    public void parsesTheAnswerIntoTheClassOrFailsWithAParseError() {
        Response<ResHome> parsed = request(null).parseNetworkResponse(new NetworkResponse(
                "{\"status\":\"success\",\"newVideos\":{\"data\":[{\"id\":3,\"name\":\"Talk\"}],\"next_page_url\":null}}"
                        .getBytes(StandardCharsets.UTF_8)));
        assertEquals("success", parsed.result.status);
        // The "name" key is expected to land in title, and the "data" array under newVideos in its
        // videos list.
        assertEquals("Talk", parsed.result.newVideos.videos.get(0).title);

        // A cut-off body yields a Response whose error is a ParseError, not a thrown exception.
        Response<ResHome> broken = request(null).parseNetworkResponse(new NetworkResponse("{\"status\":".getBytes(StandardCharsets.UTF_8)));
        assertTrue(broken.error instanceof ParseError);
    }
}
