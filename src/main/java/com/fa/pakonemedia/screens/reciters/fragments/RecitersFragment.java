/*
 * Lists all reciters in a vertical list, loaded page by page from the reciters endpoint.
 * onCreateView builds the views once and requests the first page, and a scroll listener requests
 * the page named by nextPageUrl when a drag reaches the end of the list. Each successful page is
 * copied and appended to recitersList, which the adapter reads, and tapping a row hands that
 * reciter to the activity to open its dashboard. isFirstPage and isLoadingMore choose which
 * spinner shows and block duplicate page requests. The retry button on the error panel clears
 * everything and starts over from the first page.
 */
package com.fa.pakonemedia.screens.reciters.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fa.pakonemedia.datamodels.RecitersItemModel;
import com.fa.pakonemedia.screens.reciters.adapter.RecitersAdapter;
import com.fa.pakonemedia.servicesresponse.ResGetReciters;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;

import java.util.ArrayList;

public class RecitersFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RecitersFragment.class.getSimpleName();

    private View rootView;
    /**
     * The adapter holds this list by reference. Pages are appended to it and retry clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<RecitersItemModel> recitersList = new ArrayList<>();
    private RecitersAdapter adapter;

    private ProgressBar pbReciters, pbLoadMore;
    private LinearLayout llError;
    private TextView tvError;

    /**
     * Decides whether getData shows the full-screen spinner and hides the error panel; it is set
     * from whether the latest response carried a next page URL.
     */
    private boolean isFirstPage;
    /**
     * Starts empty and is reset to empty on retry, so no next page is requested until a response
     * supplies one.
     */
    private String nextPageUrl = "";
    /** True while a next page is being fetched, so that it is not asked for again. */
    private boolean isLoadingMore;

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached, so the list, the listeners and the first request are created once per fragment
        // instance even when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reciters, container, false);

            init();
            getData(ServerConstant.GET_RECITERS);
        }
        return rootView;
    }

    private void init() {
        pbReciters = rootView.findViewById(R.id.pb_reciters);
        pbLoadMore = rootView.findViewById(R.id.pb_load_more);

        RecyclerView rvReciters = rootView.findViewById(R.id.rv_reciter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        rvReciters.setLayoutManager(layoutManager);
        adapter = new RecitersAdapter(baseActivity, recitersList, new GeneralListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The whole reciter model at the tapped position is passed to the activity.
                baseActivity.changeToReciterDashboard(recitersList.get(position));
            }
        });
        isFirstPage = AppUtils.isEmpty(nextPageUrl);

        rvReciters.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

                // The end of the list means the first visible position plus the attached rows
                // equals the item count. For example, with 20 reciters, row 12 first and 8 rows
                // attached, 12 + 8 = 20 triggers a load.
                if (userScrolled && (visibleItemCount + pastVisibleItems == totalItemCount)) {
                    userScrolled = false;
                    // isLoadingMore blocks a duplicate request while a page is in flight; the
                    // response path and showErrorMessage clear it.
                    if (!AppUtils.isEmpty(nextPageUrl) && !isLoadingMore) {
                        isLoadingMore = true;
                        pbLoadMore.setVisibility(View.VISIBLE);
                        getData(nextPageUrl);
                    }
                }
            }
        });
        rvReciters.setAdapter(adapter);

        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        btnRetry.setTypeface(application.signikaRegular);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setTypeface(application.signikaLight);
    }

    private void getData(String url) {
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            // On later pages the error panel is not hidden here, and only the load-more spinner
            // shown by the scroll listener is visible.
            if (isFirstPage) {
                pbReciters.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
            }

            GSonRequest<ResGetReciters> request = new GSonRequest<>(url,
                    ResGetReciters.class, null, new Response.Listener<ResGetReciters>() {
                @Override
                public void onResponse(ResGetReciters response) {
                    pbReciters.setVisibility(View.GONE);
                    pbLoadMore.setVisibility(View.GONE);
                    isLoadingMore = false;

                    // Both a success status and a non-null data block are needed; otherwise the
                    // panel shows with its existing text.
                    if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS) && response.data != null) {
                        // The page's items are copied into a new list before being appended.
                        ArrayList<RecitersItemModel> list = new ArrayList<>(response.data.data);
                        nextPageUrl = response.data.nextPageUrl;
                        isFirstPage = AppUtils.isEmpty(nextPageUrl);
                        if (list.size() > 0) {
                            setAdapter(list);
                        } else {
                            // An empty page shows the no-reciters message, while rows already
                            // loaded stay listed.
                            showErrorMessage(getString(R.string.no_reciter_found));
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

    private void setAdapter(ArrayList<RecitersItemModel> list) {
        this.recitersList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry starts over from the first page.
                recitersList.clear();
                adapter.notifyDataSetChanged();
                // Resetting nextPageUrl and isFirstPage before the request makes it load the first
                // page with the full-screen spinner.
                nextPageUrl = "";
                isFirstPage = true;
                getData(ServerConstant.GET_RECITERS);
                break;
        }
    }

    /**
     * Also ends the loading state, so a later drag can request again. A null or empty message,
     * such as a Volley error without one, keeps the previous text.
     */
    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbReciters.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        isLoadingMore = false;
        if (message != null && !message.isEmpty())
            tvError.setText(message);
    }
}
