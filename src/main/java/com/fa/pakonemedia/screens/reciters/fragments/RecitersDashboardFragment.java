/*
 * Shows a reciter's dashboard: the reciter's name as the title and a tab strip built from the
 * reciter's details fetched from the server. onCreate takes the reciter model from the arguments,
 * and onCreateView inflates the view once; without a model it goes back instead of loading. After
 * a successful response, getTabList creates a child fragment for each non-empty section, and a
 * TabAdapter puts them into the ViewPager that the TabLayout is bound to. Failures show the error
 * panel, whose retry button sets the title again and repeats the request.
 */
package com.fa.pakonemedia.screens.reciters.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import com.fa.pakonemedia.baseclasses.TabAdapter;
import com.fa.pakonemedia.datamodels.ReciterDetail;
import com.fa.pakonemedia.datamodels.RecitersItemModel;
import com.fa.pakonemedia.datamodels.TabModel;
import com.fa.pakonemedia.servicesresponse.ResReciterDashboard;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.Constants;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;

import java.util.ArrayList;

public class RecitersDashboardFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RecitersDashboardFragment.class.getSimpleName();
    private View rootView;
    private ProgressBar pbRecitersDashboard;
    /**
     * Reciter passed in by the caller as a parcelable; its name becomes the title and its id is
     * appended to the detail endpoint.
     */
    private RecitersItemModel reciterModel;
    private TextView tvTitle;
    private TextView tvError;
    private LinearLayout llError;
    private ViewPager vpDashboard;

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            reciterModel = bundle.getParcelable(Constants.EXTRA_RECITERS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so the views, the title and the first request are set up only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reciters_dashboard, container, false);
            // Without a reciter nothing is initialised or fetched and the activity's back action
            // runs, but the inflated, empty view is still returned.
            if (reciterModel != null) {
                init();
                setValues();
            } else
                baseActivity.onBackPressed();

        }
        return rootView;
    }

    private void setValues() {
        tvTitle.setText(reciterModel.name);
        getData();
    }

    private void getData() {
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            pbRecitersDashboard.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);

            // The URL is the detail endpoint followed directly by the reciter id; for example, id
            // 7 gives GET_RECITERS_DETAIL + "7".
            GSonRequest<ResReciterDashboard> request = new GSonRequest<>(ServerConstant.GET_RECITERS_DETAIL
                    + reciterModel.id,
                    ResReciterDashboard.class, null,
                    new Response.Listener<ResReciterDashboard>() {
                        @Override
                        public void onResponse(ResReciterDashboard response) {
                            pbRecitersDashboard.setVisibility(View.GONE);
                            // A success status with no data shows the no-videos message; any other
                            // status shows the panel with its existing text.
                            if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                                if (response.data != null) {
                                    updateView(response.data);
                                } else {
                                    showErrorMessage(getString(R.string.no_video_found));
                                }
                            } else {
                                showErrorMessage("");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pbRecitersDashboard.setVisibility(View.GONE);
                    error.printStackTrace();
                    showErrorMessage(error.getMessage());
                }
            });
            application.addToRequestQueue(request, TAG);
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    private void updateView(ReciterDetail reciterData) {
        // Each successful response sets a new TabAdapter on the child fragment manager, replacing
        // any earlier tabs; an empty tab list gives an empty pager.
        vpDashboard.setAdapter(new TabAdapter(getChildFragmentManager(), getTabList(reciterData)));
    }

    private void init() {
        TabLayout tblDashboard = rootView.findViewById(R.id.tbl_dashboard);
        tvTitle = rootView.findViewById(R.id.tv_title);
        vpDashboard = rootView.findViewById(R.id.vp_dashboard);
        // The TabLayout is bound to the pager once here, while the pager's adapter is set later in
        // updateView.
        tblDashboard.setupWithViewPager(vpDashboard);

        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);

        pbRecitersDashboard = rootView.findViewById(R.id.pb_reciters_dashboard);
    }

    /**
     * Tabs are added in the fixed order videos, albums, about, each only when its section has
     * content. For example, a reciter with albums and a bio but no videos gets two tabs: albums,
     * then about.
     */
    private ArrayList<TabModel> getTabList(ReciterDetail reciterData) {
        ArrayList<TabModel> tabs = new ArrayList<>();
        // VIDEOS
        if (reciterData.celebritiesVideos != null && reciterData.celebritiesVideos.size() > 0) {
            BaseFragment fragment = new RecitersVideosFragment();
            Bundle bundle = new Bundle();
            // The videos and albums tabs both receive the id, the name and a screen type; the id
            // and name come from the response, not from reciterModel.
            bundle.putInt(Constants.EXTRA_ID, reciterData.id);
            bundle.putString(Constants.EXTRA_TITLE, reciterData.name);
            bundle.putInt(Constants.EXTRA_TYPE, ScreenID.RECITER_VIDEOS);
            fragment.setArguments(bundle);
            tabs.add(new TabModel(getString(R.string.videos_text), fragment));
        }

        // ALBUMS
        if (reciterData.album != null && reciterData.album.size() > 0) {
            BaseFragment fragment = new RecitersAlbumsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.EXTRA_ID, reciterData.id);
            bundle.putString(Constants.EXTRA_TITLE, reciterData.name);
            bundle.putInt(Constants.EXTRA_TYPE, ScreenID.RECITER_ALBUMS);
            fragment.setArguments(bundle);
            tabs.add(new TabModel(getString(R.string.album_text), fragment));
        }

        // ABOUT
        if (!AppUtils.isEmpty(reciterData.bio)) {
            BaseFragment aboutFragment = new RecitersAboutFragment();
            Bundle bundle = new Bundle();
            // The about tab receives only the bio text.
            bundle.putString(Constants.EXTRA_ABOUT, reciterData.bio);
            aboutFragment.setArguments(bundle);
            tabs.add(new TabModel(getString(R.string.about_text), aboutFragment));
        }

        return tabs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry goes through setValues, so the title is set again before the request is
                // repeated.
                setValues();
                break;
        }
    }

    /**
     * A null or empty message leaves tvError's earlier text in place.
     */
    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbRecitersDashboard.setVisibility(View.GONE);
        if (message != null && !message.isEmpty())
            tvError.setText(message);
    }
}
