/*
 * Shows a two-column grid of videos loaded page by page from the server, either for one reciter or
 * for one album's detail, as chosen by the type in the fragment's arguments. onCreate reads the
 * arguments, and onCreateView builds the views once and lets getValues pick the first URL. getData
 * queues a request by TAG; each successful response appends to videoList, which the adapter
 * shares, and stores nextPageUrl for the scroll listener to fetch the next page. Failures and
 * empty pages show the error panel, whose retry button clears this state and starts over.
 */
package com.fa.pakonemedia.screens.reciters.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.datamodels.ReciterVideoItemModel;
import com.fa.pakonemedia.screens.reciters.adapter.ReciterVideoAdapter;
import com.fa.pakonemedia.servicesresponse.ResReciterVideos;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;

import java.util.ArrayList;

public class RecitersVideosFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the tag when the request is added to the application's queue.
     */
    public static String TAG = RecitersVideosFragment.class.getSimpleName();
    private ProgressBar pbVideoList, pbLoadMore;
    private LinearLayout llError;
    private TextView tvError, tvTitle, tvType;
    private ReciterVideoAdapter adapter;
    /**
     * The same list object is handed to the adapter, so items are added to and cleared from it in
     * place, followed by a notify call.
     */
    private ArrayList<ReciterVideoItemModel> videoList = new ArrayList<>();
    private View rootView;

    /**
     * Null or empty means there is no further page, and the scroll listener then fetches nothing.
     */
    private String nextPageUrl;
    /**
     * getData shows the full-screen progress bar only while this is true; it is recomputed as true
     * whenever nextPageUrl is empty.
     */
    private boolean isFirstPage = true;
    /** True while a next page is being fetched, so that it is not asked for again. */
    private boolean isLoadingMore;
    /**
     * type, id and title keep their defaults of 0, 0 and "" when no arguments are given.
     */
    private int type;
    private int id;
    private String title = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments here, before onCreateView, so getValues already sees type and id.
        getExtras();
    }

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so views are built and the first request is sent once per
        // fragment instance; a later call returns the same view with its loaded list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            init();
            getValues();
        }
        return rootView;
    }

    /**
     * RECITER_VIDEOS requests the videos for id with the header hidden. RECITER_ALBUMS_DETAIL
     * requests that album's detail and shows the header with title. Any other type, including the
     * default 0, sends no request and hides the header.
     */
    private void getValues() {
        int visibility = View.GONE;
        if (type == ScreenID.RECITER_VIDEOS)
            getData(ServerConstant.GET_RECITERS_VIDEOS + id);
        else if (type == ScreenID.RECITER_ALBUMS_DETAIL) {
            // For example, id 7 requests GET_RECITERS_ALBUM_DETAIL followed by "7/detail".
            getData(ServerConstant.GET_RECITERS_ALBUM_DETAIL + id + "/detail");
            visibility = View.VISIBLE;
            tvTitle.setText(title);
            tvType.setVisibility(View.GONE);
        }
        // The header row and its divider always share one visibility.
        rootView.findViewById(R.id.ll_top).setVisibility(visibility);
        rootView.findViewById(R.id.v_divider).setVisibility(visibility);
    }

    private void init() {
        pbVideoList = rootView.findViewById(R.id.pb_video_list);
        pbLoadMore = rootView.findViewById(R.id.pb_load_more);

        RecyclerView rvVideos = rootView.findViewById(R.id.rv_videos);
        final GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        rvVideos.setLayoutManager(layoutManager);
        adapter = new ReciterVideoAdapter(baseActivity, videoList, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the series id and thumbnail of the tapped item,
                // read from the shared list.
                baseActivity.changeToVideoDetail(videoList.get(position).seriesId, videoList.get(position).seriesDetail.thumbnail);
            }
        }, false);
        rvVideos.setAdapter(adapter);
        // nextPageUrl is still null on the first build, so this gives true.
        isFirstPage = AppUtils.isEmpty(nextPageUrl);
        // Loads the next page once a user drag reaches the end of the list
        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set only by a drag, so layout passes or other scrolls that reach the end do not load
            // a page on their own.
            boolean userScrolled;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // The end is reached when the first visible index plus the visible count equals
                // the total; with 10 items, first visible 6 and 4 visible, 6 + 4 = 10.
                if (userScrolled && (visibleItemCount + pastVisibleItems == totalItemCount)) {
                    // Cleared at once, so one drag leads to at most one load request.
                    userScrolled = false;
                    if (!AppUtils.isEmpty(nextPageUrl) && !isLoadingMore) {
                        isLoadingMore = true;
                        pbLoadMore.setVisibility(View.VISIBLE);
                        getData(nextPageUrl);
                    }
                }
            }
        });
        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        btnRetry.setTypeface(application.signikaRegular);

        tvTitle = rootView.findViewById(R.id.tv_title);
        tvType = rootView.findViewById(R.id.tv_type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry starts over: the list is emptied and the initial request from getValues
                // is made again, not nextPageUrl.
                videoList.clear();
                adapter.notifyDataSetChanged();
                nextPageUrl = null;
                isFirstPage = true;
                getValues();
                break;
        }
    }

    private void getData(String url) {
        // When offline, no request is made and the error panel shows the no-connection text.
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            if (isFirstPage)
                pbVideoList.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
            GSonRequest<ResReciterVideos> request = new GSonRequest<>(url,
                    ResReciterVideos.class, null, new Response.Listener<ResReciterVideos>() {
                @Override
                public void onResponse(ResReciterVideos response) {
                    // Both progress bars are hidden and the loading flag cleared before the status
                    // is checked, so a new page can be asked for after any reply.
                    pbVideoList.setVisibility(View.GONE);
                    pbLoadMore.setVisibility(View.GONE);
                    isLoadingMore = false;
                    // The status is compared with STATUS_SUCCESS ignoring case.
                    if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                        ArrayList<ReciterVideoItemModel> list = response.videos.videos;
                        nextPageUrl = response.videos.nextPageUrl;
                        isFirstPage = AppUtils.isEmpty(nextPageUrl);
                        // An empty page shows the no-video message, while items already in
                        // videoList stay in the grid.
                        if (list != null && list.size() > 0)
                            setAdapter(list);
                        else
                            showErrorMessage(getString(R.string.no_video_found));
                    } else
                        showErrorMessage("");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // getMessage may be null, in which case the earlier error text stays.
                    showErrorMessage(error.getMessage());
                }
            }
            );
            application.addToRequestQueue(request, TAG);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Shows the error panel, hides both progress bars and clears isLoadingMore so loading can be
     * tried again; the text is replaced only when message is non-null and non-empty.
     */
    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbVideoList.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        isLoadingMore = false;
        if (message != null && !message.isEmpty()) {
            tvError.setText(message);
        }
    }

    private void setAdapter(ArrayList<ReciterVideoItemModel> list) {
        // Pages are appended, not replaced, and the whole grid is refreshed.
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void getExtras() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults, and getValues then sends no request.
        if (bundle != null) {
            title = bundle.getString(Constants.EXTRA_TITLE, "");
            type = bundle.getInt(Constants.EXTRA_TYPE, 0);
            id = bundle.getInt(Constants.EXTRA_ID, 0);

        }
    }
}
