/*
 * Shows a two-column grid of videos that is filled page by page from the server, and reports
 * loading and errors in the same screen. onCreateView runs init and the first getData once. Each
 * successful response appends videos and stores the next page URL. Scrolling to the end asks for
 * that URL, and the retry button clears the list and starts again. On the home variant, the first
 * response also fills the featured slider, sizes the app bar and saves the site config through
 * SharedPref. Other variants collapse the app bar instead.
 */
package com.fa.pakonemedia.screens.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fa.pakonemedia.R;
import com.fa.pakonemedia.autolooppager.AutoLoopPager;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.datamodels.WebsiteConfigurations;
import com.fa.pakonemedia.screens.main.adapters.SliderAdapter;
import com.fa.pakonemedia.screens.main.adapters.VideoListAdapter;
import com.fa.pakonemedia.servicesresponse.ResHome;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.utils.SharedPref;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = HomeFragment.class.getSimpleName();
    private View rootView;
    /**
     * The grid adapter is built on this list, and both the click handler and the scroll paging
     * read positions from it. Every change must be followed by adapter.notifyDataSetChanged().
     */
    ArrayList<VideoItem> homeVideos = new ArrayList<>();
    private RelativeLayout rlFooter;
    private VideoListAdapter adapter;
    /**
     * Null before any response and after a retry. Empty in a response means there are no more
     * pages.
     */
    private String nextPageUrl;
    private ProgressBar pbHome, pbLoadMore;
    private LinearLayout llError;
    private TextView tvError;
    private SliderAdapter sliderAdapter;
    private AutoLoopPager vpSlider;
    private ArrayList<VideoItem> slider = new ArrayList<>();
    private AppBarLayout appbarLayout;
    /**
     * isFirstPage decides whether the full-screen spinner and the error panel are used.
     * isLoadingMore is true from a load-more request until its response, its error, or an offline
     * check.
     */
    private boolean isFirstPage = true, isHomeScreen = true, isLoadingMore;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing extra or HOME means the home variant. Any other value hides the
            // slider and the app bar.
            isHomeScreen = bundle.getInt(Constants.EXTRA_TYPE, ScreenID.HOME) == ScreenID.HOME;
        }
    }

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept for the fragment's lifetime, so on later calls the same view and its
        // loaded list are returned and no new request is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            init();
            getData(ServerConstant.GET_HOME_SCREEN_DATA);
        }
        return rootView;
    }

    private void init() {
        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        btnRetry.setTypeface(application.signikaRegular);
        pbHome = rootView.findViewById(R.id.pb_home);
        pbLoadMore = rootView.findViewById(R.id.pb_load_more);
        // On the first init nextPageUrl is null, so this is true.
        isFirstPage = AppUtils.isEmpty(nextPageUrl);
        RecyclerView rvHome = rootView.findViewById(R.id.rv_home);
        // Two columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        rvHome.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(baseActivity, homeVideos, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                baseActivity.changeToVideoDetail(homeVideos.get(position).id, homeVideos.get(position).thumbnail);
            }
        },false);
        rvHome.setAdapter(adapter);
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set only by a touch drag, so layout passes and programmatic scrolls never start a
            // page load. It is cleared once the end is reached, so each drag checks the end at
            // most once.
            boolean userScrolled;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once a user-driven scroll reaches the end of the list
                if (userScrolled) {
                    // Example: 20 items with the first visible at position 14 and 6 children
                    // attached gives 14 + 6 = 20, which is the end of the list.
                    if (visibleItemCount + pastVisibleItems == totalItemCount) {
                        userScrolled = false;
                        // An empty nextPageUrl means there are no more pages; a page still loading
                        // is not asked for again.
                        if (!AppUtils.isEmpty(nextPageUrl) && !isLoadingMore) {
                            isLoadingMore = true;
                            pbLoadMore.setVisibility(View.VISIBLE);
                            getData(nextPageUrl);
                        }
                    }
                }
            }
        });
        vpSlider = rootView.findViewById(R.id.vp_slider);
        sliderAdapter = new SliderAdapter(baseActivity, slider, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                baseActivity.changeToVideoDetail(slider.get(position).id, slider.get(position).thumbnail);
            }
        });
        vpSlider.setAdapter(sliderAdapter);
        vpSlider.setAutoPlay(true);
        rlFooter = rootView.findViewById(R.id.rl_footer);
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        // The ad stays hidden after a failed load and is shown once one loads.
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
            case R.id.btn_retry:
                // Retry starts over from the first page.
                homeVideos.clear();
                adapter.notifyDataSetChanged();
                nextPageUrl = null;
                isFirstPage = true;
                getData(ServerConstant.GET_HOME_SCREEN_DATA);
                break;
        }
    }

    private void getData(String link) {
        // Offline, no request is made and the error panel is shown instead.
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            // Later pages use pbLoadMore, which the scroll listener has already shown.
            if (isFirstPage) {
                pbHome.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
            }
            GSonRequest<ResHome> request = new GSonRequest<>(link, ResHome.class, null,
                    new Response.Listener<ResHome>() {
                        @Override
                        public void onResponse(ResHome response) {
                            // Both spinners are hidden and the loading flag is reset, whichever
                            // kind of request this answers.
                            pbHome.setVisibility(View.GONE);
                            pbLoadMore.setVisibility(View.GONE);
                            isLoadingMore = false;
                            if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                                // nextPageUrl is still empty only for a first page's response, so
                                // the slider, app bar height and config are set up with it. Later
                                // pages only append videos.
                                if (AppUtils.isEmpty(nextPageUrl)) {
                                    if (isHomeScreen) {
                                        setSlider(response.featuredVideos);
                                        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
                                        // The app bar takes 30% of the screen height. For example,
                                        // 1920 px gives (int) 576.0 = 576.
                                        layoutParams.height = (int) (AppUtils.getScreenHeight(baseActivity) * (3.0 / 10.0));
                                        appbarLayout.setLayoutParams(layoutParams);
                                        if (response.appConfig != null) {
                                            storeValues(response.appConfig);
                                        }
                                    } else {
                                        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
                                        // The app bar is given a height of 0 as well as GONE, so
                                        // the grid can take the full height.
                                        layoutParams.height = 0;
                                        appbarLayout.setLayoutParams(layoutParams);
                                        appbarLayout.setVisibility(View.GONE);
                                    }
                                }
                                // Videos are appended before nextPageUrl is replaced. isFirstPage
                                // then follows the new URL, so it is false while more pages
                                // remain.
                                setAdapter(response.newVideos.videos);
                                nextPageUrl = response.newVideos.nextPageUrl;
                                isFirstPage = AppUtils.isEmpty(nextPageUrl);
                            } else {
                                // A non-success status on a later page shows no error. The
                                // spinners are already hidden, and isLoadingMore is reset, so
                                // scrolling can ask again.
                                if (isFirstPage) {
                                    showErrorMessage(getString(R.string.no_video_found));
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // getMessage() may be null. In that case the panel keeps its earlier text.
                    showErrorMessage(error.getMessage());
                }
            });
            // The request is queued under this fragment's TAG.
            application.addToRequestQueue(request, TAG);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbHome.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        // Resetting this lets a later scroll try the next page again after a failure.
        isLoadingMore = false;
        // A null or empty message leaves tvError with the text it already had.
        if (message != null && !message.isEmpty()) {
            tvError.setText(message);
        }
    }

    /**
     * Reached only on the home variant's first page, and only when the response carries an
     * appConfig.
     */
    private void storeValues(WebsiteConfigurations appConfig) {
        SharedPref.setAppToolbarLogo(baseActivity, appConfig.toolbarLogo);
        SharedPref.setAppLogo(baseActivity, appConfig.logo);
        SharedPref.setAppName(baseActivity, appConfig.name);
        baseActivity.loadAppConfig();
    }

    private void setAdapter(ArrayList<VideoItem> newVideos) {
        // New videos are appended without any duplicate check. The isLoadingMore guard keeps one
        // page from being requested twice at the same time.
        homeVideos.addAll(newVideos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the slider contents. If there are no featured videos, the pager is hidden and the
     * footer is set to MATCH_PARENT.
     */
    private void setSlider(ArrayList<VideoItem> slider) {
        // Example: a null or zero-size list takes the else branch. Nothing here makes the pager
        // visible again.
        if (slider!=null && slider.size()>0) {
            this.slider.clear();
            this.slider.addAll(slider);
            sliderAdapter.notifyDataSetChanged();
        } else {
            vpSlider.setVisibility(View.GONE);
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rlFooter.getLayoutParams();
            layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            rlFooter.setLayoutParams(layoutParams);
        }
    }
}
