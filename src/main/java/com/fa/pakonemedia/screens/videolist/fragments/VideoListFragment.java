/*
 * Shows a two-column grid of videos or sub-categories for one category or tag, whose id, type and
 * title come from fragment arguments read in onCreate. onCreateView inflates the layout once, then
 * init wires the views, adapter, scroll listener and banner ad, and setValues requests the first
 * page. getData posts a Volley request whose response appends items to the shared videoList and
 * records nextPageUrl, or shows the error panel. Reaching the list end loads the next page,
 * guarded by isLoadingMore, and the retry button clears the state and calls setValues again.
 */
package com.fa.pakonemedia.screens.videolist.fragments;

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
import com.fa.pakonemedia.datamodels.CategoryTagId;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.screens.main.adapters.VideoListAdapter;
import com.fa.pakonemedia.servicesresponse.ResSubCategoriesVideoList;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class VideoListFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = VideoListFragment.class.getSimpleName();

    /**
     * Kept after the first inflate, so onCreateView returns the same view hierarchy, with its list
     * and scroll state, when the fragment's view is created again.
     */
    private View rootView;
    /**
     * Category id or tag id, depending on type; 0 when the argument is absent.
     */
    private int id;
    /**
     * Only ScreenID.CATEGORIES selects category mode; any other value, including the default 0, is
     * treated as a tag.
     */
    private int type;
    private CategoryTagId catTagId;

    private String title;
    private TextView tvTitle;
    private TextView tvError, tvType;
    private LinearLayout llError;

    private VideoListAdapter adapter;
    /**
     * Pages are appended here and only the retry button clears it; tap handling indexes into it by
     * adapter position.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();

    private ProgressBar pbVideoList;
    private ProgressBar pbLoadMore;

    /**
     * Set from whether nextPageUrl is empty, so it is true before any page and again after the
     * last one; while true, getData shows the full-screen progress bar.
     */
    private boolean isFirstPage = true;
    /**
     * Null or empty means there is no further page, which stops the scroll listener from
     * requesting more.
     */
    private String nextPageUrl;
    /** True while a next page is being fetched, so that it is not asked for again. */
    private boolean isLoadingMore;

    /**
     * Set from each response and read on taps: true opens another list screen, false opens the
     * video detail.
     */
    private boolean isSubCategories = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments before onCreateView, because setValues needs id, type and title.
        getExtras();
    }

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and loads; later calls reuse the view and send no new
        // request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            init();
            setValues();
        }
        return rootView;
    }

    private void init() {

        pbVideoList = rootView.findViewById(R.id.pb_video_list);
        pbLoadMore = rootView.findViewById(R.id.pb_load_more);

        RecyclerView rvVideos = rootView.findViewById(R.id.rv_videos);
        final GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        rvVideos.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(baseActivity, videoList, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A sub-category opens another list screen with type CATEGORIES, so its id is sent as a
                // category id.
                if (isSubCategories) {
                    baseActivity.changeToVideoListScreen(videoList.get(position).id, ScreenID.CATEGORIES, videoList.get(position).title);
                } else {
                    baseActivity.changeToVideoDetail(videoList.get(position).id, videoList.get(position).thumbnail);
                }

            }
        }, false);

        // nextPageUrl is still null on first creation, so this sets isFirstPage to true.
        isFirstPage = AppUtils.isEmpty(nextPageUrl);

        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set only when the user drags, so onScrolled calls caused by layout changes alone do
            // not trigger a load.
            boolean userScrolled;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    userScrolled = true;

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the user has scrolled to the end of the list
                if (userScrolled && (visibleItemCount + pastVisibleItems == totalItemCount)) {
                    userScrolled = false;
                    if (!AppUtils.isEmpty(nextPageUrl) && !isLoadingMore) {
                        isLoadingMore = true;
                        pbLoadMore.setVisibility(View.VISIBLE);
                        // isTag is true even in category mode, so the next-page response is read
                        // as paginated videos rather than sub-categories.
                        getData(nextPageUrl, catTagId, true);
                    }
                }
            }
        });

        rvVideos.setAdapter(adapter);

        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        tvType = rootView.findViewById(R.id.tv_type);
        tvType.setTypeface(application.signikaRegular);


        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        btnRetry.setTypeface(application.signikaRegular);

        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setTypeface(application.signikaLight);

        // Hidden when the ad fails to load and shown when it loads.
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


    private void setValues() {

        tvTitle.setText(title);

        // A fresh payload on each call; CATEGORIES sets only catId, any other type, including a
        // missing 0, sets only tagId.
        catTagId = new CategoryTagId();
        if (type == ScreenID.CATEGORIES) {
            catTagId.catId = id;
            // A category's first page passes isTag false, so its response may turn out to be
            // sub-categories; a tag always gets videos.
            getData(ServerConstant.GET_SUB_CATEGORIES_VIDEOS, catTagId, false);
            tvType.setText(getString(R.string.categories_text));
        } else {
            catTagId.tagId = id;
            getData(ServerConstant.GET_TAG_VIDEOS, catTagId, true);
            tvType.setText(getString(R.string.tags_text));
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry starts over: the list is emptied and the first page requested again for
                // the current id and type.
                videoList.clear();
                adapter.notifyDataSetChanged();
                nextPageUrl = null;
                isFirstPage = true;
                setValues();
                break;
            default:
                break;
        }
    }


    /**
     * @param url Which url to call.
     * @param payload Call with which payload.
     * @param isTag To distinguish between response of categories and tags.
     * */
    private void getData(String url, CategoryTagId payload, final boolean isTag) {
        // Without a network the error panel shows at once and no request is queued.
        if (AppUtils.isNetworkAvailable(baseActivity)) {

            // Next-page loads skip this, leaving the grid visible with only pbLoadMore showing.
            if (isFirstPage) {
                pbVideoList.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
            }

            GSonRequest<ResSubCategoriesVideoList> gsonRequest = new GSonRequest<>(
                    url, ResSubCategoriesVideoList.class, payload, new Response.Listener<ResSubCategoriesVideoList>() {
                @Override
                public void onResponse(ResSubCategoriesVideoList response) {
                    // Both bars are hidden and the load guard released whichever kind of load
                    // started the request.
                    pbVideoList.setVisibility(View.GONE);
                    pbLoadMore.setVisibility(View.GONE);
                    isLoadingMore = false;

                    if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                        ArrayList<VideoItem> videos;

                        // isVideos defaults to true when the key is absent, so items count as
                        // sub-categories only when the server sends it as false for a category.
                        isSubCategories = !response.isVideos && !isTag;

                        if (!response.isVideos && !isTag) {
                            videos = response.subCategories;
                        } else {
                            // Only the videos branch updates pagination; after sub-categories
                            // nextPageUrl stays as it was, null on a first load, so no paging
                            // follows.
                            videos = response.videos.videos;
                            nextPageUrl = response.videos.nextPageUrl;
                            isFirstPage = AppUtils.isEmpty(nextPageUrl);
                        }

                        // An empty or missing list shows the no-video message; items already in
                        // the list stay.
                        if (videos != null && videos.size() > 0) {
                            setAdapter(videos);
                        } else {
                            showErrorMessage(getString(R.string.no_video_found));
                        }

                    } else {
                        // An empty message keeps whatever text tvError already shows.
                        showErrorMessage("");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // A null message leaves the previous error text in place.
                    showErrorMessage(error.getMessage());

                }
            });

            // Queued under this class's TAG.
            application.addToRequestQueue(gsonRequest, TAG);

        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }


    /**
     * @param message Error message to be shown.
     * */
    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbVideoList.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        // Released here too, so a failed next-page load can be retried by scrolling to the end
        // again.
        isLoadingMore = false;
        // Null or empty leaves the current text, the layout's own text on a first error.
        if (message != null && !message.isEmpty()) {
            tvError.setText(message);
        }
    }

    /**
     * @param videos List of videos
     * */
    private void setAdapter(ArrayList<VideoItem> videos) {
        // Appends to videoList, the list handed to the adapter at construction, then refreshes the
        // whole grid.
        videoList.addAll(videos);
        adapter.setSubCategories(isSubCategories);
        adapter.notifyDataSetChanged();
    }

    /**
     * A missing bundle leaves id and type at 0 and title null; absent keys give 0, 0 and an empty
     * title.
     */
    public void getExtras() {
        Bundle bundle = getArguments();

        if (bundle != null) {

            id = bundle.getInt(Constants.EXTRA_ID, 0);
            type = bundle.getInt(Constants.EXTRA_TYPE, 0);
            title = bundle.getString(Constants.EXTRA_TITLE, "");

        }
    }


}
