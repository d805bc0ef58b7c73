/*
 * Shows one reciter's albums in a two-column grid, fetched from the server page by page. onCreate
 * reads the reciter id from the arguments. onCreateView builds the views once and requests the
 * first page, and a scroll listener asks for each further page when the user drags to the end of
 * the grid. Each successful page is appended to albumList, which the adapter reads directly, while
 * nextPageUrl, isFirstPage and isLoadingMore carry the paging state between the request callbacks
 * and the scroll listener. Errors, an empty page or no network show the error panel, whose retry
 * button reloads from the first page.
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
import com.fa.pakonemedia.datamodels.ReciterAlbumItemModel;
import com.fa.pakonemedia.screens.reciters.adapter.ReciterAlbumAdapter;
import com.fa.pakonemedia.servicesresponse.ResReciterAlbums;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;

import java.util.ArrayList;

public class RecitersAlbumsFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = RecitersAlbumsFragment.class.getSimpleName();

    /**
     * The adapter holds this list by reference. Pages are appended to it and retry clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ReciterAlbumItemModel> albumList = new ArrayList<>();
    private ReciterAlbumAdapter adapter;

    private LinearLayout llError;
    private ProgressBar pbVideoList, pbLoadMore;
    private TextView tvError;

    /**
     * Reciter id read from the arguments and appended to the albums endpoint; it stays 0 when
     * there are no arguments or no EXTRA_ID.
     */
    private int id;
    /**
     * URL of the next page as sent by the server; the scroll listener requests more only while
     * AppUtils.isEmpty reports it non-empty.
     */
    private String nextPageUrl;

    private View rootView;
    /**
     * Decides whether getData shows the full-screen spinner. It is set from whether the latest
     * response carried a next page URL, so after a page that has one, the next load shows only the
     * load-more spinner.
     */
    private boolean isFirstPage = true;
    /** True while a next page is being fetched, so that it is not asked for again. */
    private boolean isLoadingMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later view creation returns the same view,
        // and init and the first request run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            init();
            getData(ServerConstant.GET_RECITERS_ALBUMS + id);
        }
        return rootView;
    }

    private void init() {
        pbVideoList = rootView.findViewById(R.id.pb_video_list);
        pbLoadMore = rootView.findViewById(R.id.pb_load_more);

        final RecyclerView rvVideos = rootView.findViewById(R.id.rv_videos);

        final GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        rvVideos.setLayoutManager(layoutManager);
        // The click callback reads albumList at the clicked position, so the list and the adapter
        // must stay in step; it opens the album detail screen with that album's title and id.
        adapter = new ReciterAlbumAdapter(baseActivity, albumList,
                new GeneralListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ReciterAlbumItemModel item = albumList.get(position);
                        baseActivity.changeToAlbumDetail(item.title, item.id, ScreenID.RECITER_ALBUMS_DETAIL);
                    }
                }, false);
        rvVideos.setAdapter(adapter);

        // No response has set nextPageUrl yet at this point, so this reflects its initial value.
        isFirstPage = AppUtils.isEmpty(nextPageUrl);

        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set when a drag starts and cleared by each end-of-list check, so loading more needs
            // a fresh drag after the last check.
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

                // The end is reached when the first visible position plus the attached children
                // equals the item count. For example, with 10 albums, first visible position 4 and
                // 6 children attached, 4 + 6 = 10 triggers a load.
                if (userScrolled && (visibleItemCount + pastVisibleItems == totalItemCount)) {
                    userScrolled = false;
                    // isLoadingMore stops a second drag to the end from sending a duplicate
                    // request while one is in flight; the response path and showErrorMessage both
                    // clear it.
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

        // fragment_video_list is reused for albums, and its top bar and divider are hidden here.
        rootView.findViewById(R.id.ll_top).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_divider).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry starts over from the first page.
                albumList.clear();
                adapter.notifyDataSetChanged();
                nextPageUrl = null;
                isFirstPage = true;
                getData(ServerConstant.GET_RECITERS_ALBUMS + id);
                break;
        }
    }

    private void getData(String url) {
        // Without network no request is sent and only the error panel is shown; isLoadingMore is
        // cleared there, so a later drag can try again.
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            if (isFirstPage)
                pbVideoList.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);

            GSonRequest<ResReciterAlbums> request = new GSonRequest<>(url,
                    ResReciterAlbums.class, null,
                    new Response.Listener<ResReciterAlbums>() {
                        @Override
                        public void onResponse(ResReciterAlbums response) {
                            // Both spinners are hidden and isLoadingMore is cleared before the
                            // status check, so every outcome of the request ends the loading
                            // state.
                            pbVideoList.setVisibility(View.GONE);
                            pbLoadMore.setVisibility(View.GONE);
                            isLoadingMore = false;

                            if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                                ArrayList<ReciterAlbumItemModel> list = response.albums.album;
                                // Each success replaces the stored URL, so a page without a next
                                // URL ends further loading from the scroll listener.
                                nextPageUrl = response.albums.nextPageUrl;
                                isFirstPage = AppUtils.isEmpty(nextPageUrl);
                                if (list != null && list.size() > 0) {
                                    setAdapter(list);
                                } else {
                                    // An empty page shows the no-videos message even when earlier
                                    // pages are already listed; the list itself is kept.
                                    showErrorMessage(getString(R.string.no_video_found));
                                }
                            } else {
                                showErrorMessage("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    showErrorMessage(error.getMessage());
                }
            });
            application.addToRequestQueue(request, TAG);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Shows the panel and ends any loading state. A null or empty message keeps tvError's previous
     * text, which happens for a non-success status and can happen when the Volley error has no
     * message.
     */
    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbVideoList.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        isLoadingMore = false;
        if (message != null && !message.isEmpty())
            tvError.setText(message);
    }

    /**
     * Appends rather than replaces, so each page extends the albums already shown.
     */
    private void setAdapter(ArrayList<ReciterAlbumItemModel> list) {
        this.albumList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt(Constants.EXTRA_ID, 0);
        }
    }
}
