/*
 * Shows one video series: it reads an id and thumbnail from the arguments, fetches the series
 * detail with a Volley request, then fills the title, author, date, view count and HTML
 * description, plays the first part in a JW Player view and lists the parts and related series in
 * two RecyclerViews. Views are built once in onCreateView, where init and setUpPlayer must run
 * before getData because the response handlers write into those views and the player. A Facebook
 * comments plugin is rendered in a WebView from inline HTML. Popups it opens are laid over the
 * container and removed when the plugin's close page loads, after which the plugin is reloaded.
 */
package com.fa.pakonemedia.screens.videodetail.fargment;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.datamodels.VideoId;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.screens.main.adapters.VideoListAdapter;
import com.fa.pakonemedia.screens.videodetail.adapter.VideoPartsAdapter;
import com.fa.pakonemedia.servicesresponse.ResVideoDetail;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.MediaType;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailFragment extends BaseFragment implements View.OnClickListener, VideoPlayerEvents.OnFullscreenListener {

    private final static String TAG = VideoDetailFragment.class.getSimpleName();
    /**
     * Passed to the comments plugin as data-numposts, so it sets how many comments the plugin
     * shows at a time.
     */
    private static final int NUMBER_OF_COMMENTS = 5;
    private View rootView;
    private ProgressBar pbDetail;
    private JWPlayerView playerView;
    private CircleImageView civUser;
    private TextView tvTitle, tvUserName, tvPublishedDate, tvTotalView, tvDescription;
    private RecyclerView rvRelatedVideos;
    private LinearLayout llError;
    private VideoPartsAdapter adapter;
    private TextView tvError;

    private LinearLayout llDetail;
    private RelativeLayout rlContainer;
    private WebView wvFbComments, webViewPop;
    private ProgressBar pbWebView;
    private String videoThumbnail;
    private int videoId;

    /**
     * Backing list owned by the parts adapter; it is filled from the response only when a series
     * has more than one video.
     */
    private ArrayList<VideoItem> videoParts = new ArrayList<>();
    private ArrayList<VideoItem> relatedVideos = new ArrayList<>();
    /**
     * Stays null until a successful response arrives; setUpVideoParts, startVideo, showFbComments
     * and the share action all read it.
     */
    private ResVideoDetail videoData;
    private VideoListAdapter relatedAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    @Override
    public boolean onBackListener() {
        boolean handled = false;
        // Returns true only when the player was in fullscreen and this call left it; otherwise the
        // back press is reported as not handled.
        if (playerView != null && playerView.getFullscreen()) {
            playerView.setFullscreen(false, true);
            // setFullscreen alone does not restore the action bar here, so the listener is called
            // by hand with false.
            onFullscreen(false);
            handled = true;
        }
        return handled;
    }


    @Override
    public void onResume() {
        super.onResume();
        // playerView is assigned in onCreateView, which the fragment lifecycle runs before
        // onResume, onPause and onDestroy.
        playerView.onResume();
    }

    @Override
    public void onPause() {
        playerView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        playerView.onDestroy();
        super.onDestroy();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        // Without arguments videoId stays 0 and videoThumbnail stays null; with arguments, missing
        // keys fall back to 0 and "".
        if (bundle != null) {
            videoId = bundle.getInt(Constants.EXTRA_ID, 0);
            videoThumbnail = bundle.getString(Constants.EXTRA_THUMBNAIL, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is recreated (for example on returning
        // from the back stack) the same tree is returned and no second request is sent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_datail, container, false);
            init();
            setUpPlayer();
            getData();

        }
        return rootView;
    }

    private void getData() {
        // Offline, no request is queued and the error panel shows the no-internet text; the retry
        // button calls this method again.
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            pbDetail.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
            // Posts a VideoId body built from the argument id; the request is tagged with TAG when
            // queued.
            GSonRequest<ResVideoDetail> request = new GSonRequest<>(ServerConstant.GET_VIDEO, ResVideoDetail.class, new VideoId(videoId),
                    new Response.Listener<ResVideoDetail>() {
                        @Override
                        public void onResponse(ResVideoDetail response) {
                            pbDetail.setVisibility(View.GONE);
                            // The status is compared case-insensitively; any other status is shown
                            // as "no video found" rather than as the server's text.
                            if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS))
                                setValues(response);
                            else
                                showErrorMessage(getString(R.string.no_video_found));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // getMessage may be null, in which case showErrorMessage leaves the
                            // error text it already had.
                            showErrorMessage(error.getMessage());
                        }
                    });
            application.addToRequestQueue(request, TAG);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbDetail.setVisibility(View.GONE);
        // A null or empty message keeps the layout's current error text while still showing the
        // panel.
        if (message != null && !message.isEmpty()) tvError.setText(message);
    }

    private void setValues(ResVideoDetail response) {
        // Must be stored first, because setUpVideoParts, startVideo and showFbComments read
        // videoData rather than their arguments.
        videoData = response;
        setUpVideoParts(response.seriesVideos);
        setupRelatedVideos(response.relatedSeries);
        tvTitle.setText(response.seriesData.title);
        AppUtils.loadImage(baseActivity, response.seriesData.createdByUser.image, civUser);
        tvUserName.setText(response.seriesData.createdByUser.name);
        tvPublishedDate.setText(response.seriesData.createdAt);
        // For a count of 1234 this gives "1234 Views".
        String totalViews = response.seriesData.videoViewsCount + " Views";
        tvTotalView.setText(totalViews);
        String htmlAsString = response.seriesData.description;
        Spanned htmlAsSpanned = Html.fromHtml(htmlAsString);
        tvDescription.setText(htmlAsSpanned);
        showFbComments();
        // The detail block is made visible only after every field is set.
        llDetail.setVisibility(View.VISIBLE);
    }

    private void setupRelatedVideos(ArrayList<VideoItem> relatedSeries) {
        // Clearing and refilling the adapter's own list, instead of assigning a new one, keeps the
        // adapter bound to it, and a repeat response replaces rather than appends.
        relatedVideos.clear();
        relatedVideos.addAll(relatedSeries);
        relatedAdapter.notifyDataSetChanged();
    }

    private void showFbComments() {
        String url = videoData.seriesLink;
        wvFbComments.setWebViewClient(new UriWebViewClient());
        wvFbComments.setWebChromeClient(new UriChromeClient());
        // JavaScript, DOM storage and cookies are needed for the Facebook SDK script to run and
        // keep its login state.
        wvFbComments.getSettings().setJavaScriptEnabled(true);
        wvFbComments.getSettings().setAppCacheEnabled(true);
        wvFbComments.getSettings().setDomStorageEnabled(true);

        // Together with setSupportMultipleWindows, lets the plugin's window.open calls reach
        // UriChromeClient.onCreateWindow.
        wvFbComments.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvFbComments.getSettings().setSupportMultipleWindows(true);

        wvFbComments.getSettings().setSupportZoom(false);
        wvFbComments.getSettings().setBuiltInZoomControls(false);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvFbComments.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wvFbComments, true);
        }

        // The SDK URL is protocol-relative, so its scheme comes from the base URL passed to
        // loadDataWithBaseURL. The link is HTML-escaped so quotes in it cannot end the data-href
        // attribute; a null link becomes the text "null" through String.valueOf.
        String html = "<!doctype html>" +
                " <html lang=\"en\">" +
                " <head></head>" +
                " <body>" +
                " <div id=\"fb-root\"></div>" +
                " <script>(function(d, s, id) {" +
                " var js, fjs = d.getElementsByTagName(s)[0];" +
                " if (d.getElementById(id)) return;" +
                " js = d.createElement(s); js.id = id;" +
                " js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.6\";" +
                " fjs.parentNode.insertBefore(js, fjs);" +
                " }(document, 'script', 'facebook-jssdk'));</script>" +
                " <div class=\"fb-comments\" data-href=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" data-numposts=\"" + NUMBER_OF_COMMENTS + "\" data-order-by=\"reverse_time\"></div>" +
                " </body>" +
                " </html>";

        wvFbComments.loadDataWithBaseURL(ServerConstant.BASE_URL, html,
                "text/html", "UTF-8", null);

    }

    private void setUpVideoParts(ArrayList<VideoItem> seriesVideos) {
        // Its seriesVideos argument is the same list as videoData.seriesVideos here. With one
        // video the parts grid stays empty but that video plays; with three, all three are listed
        // and the first plays.
        if (videoData != null && videoData.seriesVideos != null && videoData.seriesVideos.size() > 0) {
            if (videoData.seriesVideos.size() != 1) {
                videoParts.addAll(seriesVideos);
                adapter.notifyDataSetChanged();
            }
            startVideo(0);
        } else {
            AppUtils.makeText(baseActivity, getString(R.string.no_playable_media_found_text));
        }

    }

    private void startVideo(int position) {
        // The parts adapter lists seriesVideos in the same order, so a clicked grid position
        // indexes the same video here.
        String filePath = videoData.seriesVideos.get(position).path;
        PlaylistItem video = new PlaylistItem();
        List<MediaSource> mediaSources = new ArrayList<>();
        MediaSource mediaSource;
        // Paths whose last segment has no extension are played as MP4
        boolean haveExt = filePath.substring(filePath.lastIndexOf("/")).lastIndexOf(".") != -1;
        // For ".../v/clip.mp4" the last segment "/clip.mp4" has a dot and the source is built from
        // the path alone; for ".../v/12345" the segment "/12345" has none, so the MP4 type is set.
        if (haveExt) mediaSource = new MediaSource(filePath);
        else mediaSource = new MediaSource(filePath, null, false, MediaType.MP4, null);
        mediaSources.add(mediaSource);
        video.setSources(mediaSources);
        video.setImage(videoThumbnail);
        playerView.load(video);
        // Marks the playing part in the grid; with a single video the grid is empty and only the
        // stored position changes.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    private void setUpPlayer() {
        playerView = rootView.findViewById(R.id.jw_player);
        playerView.addOnFullscreenListener(this);
        // The handler is given the player and the activity window; no reference to it is kept in
        // this class.
        new KeepScreenOnHandler(playerView, baseActivity.getWindow());

    }

    private void init() {
        pbDetail = rootView.findViewById(R.id.pb_detail);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setTypeface(application.signikaRegular);
        civUser = rootView.findViewById(R.id.civ_user);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        tvUserName.setTypeface(application.signikaRegular);

        tvPublishedDate = rootView.findViewById(R.id.tv_published_date);
        tvPublishedDate.setTypeface(application.signikaRegular);
        tvTotalView = rootView.findViewById(R.id.tv_total_view);
        tvTotalView.setTypeface(application.signikaRegular);
        tvDescription = rootView.findViewById(R.id.tv_description);
        tvDescription.setTypeface(application.signikaRegular);
        RecyclerView rvVideos = rootView.findViewById(R.id.rv_videos);
        // Parts are shown in a vertical grid of three columns.
        rvVideos.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new VideoPartsAdapter(baseActivity, videoParts, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startVideo(position);
            }
        });
        rvVideos.setAdapter(adapter);

        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);

        llDetail = rootView.findViewById(R.id.ll_detail);
        TextView tvShare = rootView.findViewById(R.id.tv_share);
        tvShare.setTypeface(application.signikaRegular);
        tvShare.setOnClickListener(this);

        rlContainer = rootView.findViewById(R.id.rl_container);
        wvFbComments = rootView.findViewById(R.id.wv_fb_comments);
        pbWebView = rootView.findViewById(R.id.pb_web_view);

        rvRelatedVideos = rootView.findViewById(R.id.rv_related_Videos);
        rvRelatedVideos.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));
        relatedAdapter = new VideoListAdapter(baseActivity, relatedVideos, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens another detail screen through the activity, passing the related series' id
                // and thumbnail as the new arguments.
                baseActivity.changeToVideoDetail(relatedVideos.get(position).id, relatedVideos.get(position).thumbnail);
            }
        }, true);
        rvRelatedVideos.setAdapter(relatedAdapter);
        final AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Shares the series link, which is only set once a detail response has been stored
                // in videoData.
                AppUtils.shareIntent(baseActivity, Constants.SHARE_TO_THROUGH, videoData.seriesLink);
                break;
            case R.id.btn_retry:
                getData();
                break;
        }
    }

    @Override
    public void onFullscreen(boolean fullScreen) {
        // Hides or shows the activity's action bar to match the player's fullscreen state.
        baseActivity.toggleActionBar(fullScreen);
    }

    private void setLoading(boolean show) {
        // In this class it is only ever called with false, after a page finishes or an SSL error
        // is reported.
        pbWebView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    class UriChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Each popup replaces the webViewPop field, and it shares this chrome client so its
            // own window requests are handled the same way.
            webViewPop = new WebView(baseActivity.getApplicationContext());
            webViewPop.setVerticalScrollBarEnabled(false);
            webViewPop.setHorizontalScrollBarEnabled(false);
            webViewPop.setWebViewClient(new UriWebViewClient());
            webViewPop.setWebChromeClient(this);
            webViewPop.getSettings().setJavaScriptEnabled(true);
            webViewPop.getSettings().setDomStorageEnabled(true);

            webViewPop.getSettings().setSupportZoom(false);
            webViewPop.getSettings().setBuiltInZoomControls(false);
            webViewPop.getSettings().setSupportMultipleWindows(true);
            // The popup fills the container, covering the comments view until it is removed.
            webViewPop.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            rlContainer.addView(webViewPop);
            // Handing the new WebView back through the transport and sending the message is what
            // loads the requested window into it; returning true accepts the request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webViewPop);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            // Returning true marks the console message as handled after it is logged.
            Log.i(TAG, "onConsoleMessage: " + cm.message());
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
        }
    }

    private class UriWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only pages on m.facebook.com load inside the WebView; for any other host this
            // returns true, so the WebView does not navigate to it.
            return !Uri.parse(url).getHost().equals("m.facebook.com");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            setLoading(false);

            // The plugin loads this page when its popup is done. After 100 ms the popup is removed
            // and destroyed, and the plugin is rebuilt so it reflects the new state.
            if (url.contains("/plugins/close_popup.php?reload")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlContainer.removeView(webViewPop);
                        webViewPop.destroy();
                        showFbComments();
                    }
                }, 100);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            setLoading(false);
        }
    }
}
