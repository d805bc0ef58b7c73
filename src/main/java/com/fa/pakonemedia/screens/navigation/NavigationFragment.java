/*
 * Shows the navigation menu: a header with the app name and logo read from SharedPref, and a list
 * of five fixed entries, two of which hold the categories and tags from one server request. The
 * menu list is static, so it outlives each fragment instance and view, and a list that already has
 * entries counts as loaded. init asks for the data only when the list is empty and the host is not
 * SplashActivity, and getData is public so the host can ask later. Errors show a panel whose retry
 * button calls getData again. loadAppConfig refreshes the header on request.
 */
package com.fa.pakonemedia.screens.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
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
import com.fa.pakonemedia.screens.navigation.adapter.NavAdapter;
import com.fa.pakonemedia.screens.navigation.model.NavMenuItem;
import com.fa.pakonemedia.screens.splash.SplashActivity;
import com.fa.pakonemedia.servicesresponse.ResNavigation;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.ScreenID;
import com.fa.pakonemedia.utils.SharedPref;
import com.fa.pakonemedia.webservice.GSonRequest;
import com.fa.pakonemedia.webservice.ServerConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = NavigationFragment.class.getSimpleName();
    /**
     * Shared by every instance and never cleared here. setAdapter appends to it, and init and
     * getData treat a list with entries as already loaded.
     */
    private static ArrayList<NavMenuItem> menuItems = new ArrayList<>();
    private NavAdapter adapter;
    private View rootView;
    private CircleImageView civProfile;
    private TextView tvAppName;
    private LinearLayout llError;
    private TextView tvError;
    private ProgressBar pbNav;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its setup are created once per instance, and later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.nav_fragment, container, false);
            init();
        }
        return rootView;
    }

    private void init() {
        pbNav = rootView.findViewById(R.id.pb_nav);
        RecyclerView rvNav = rootView.findViewById(R.id.rv_nav);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        rvNav.setLayoutManager(layoutManager);
        // The adapter is built on the static list, so entries appended by setAdapter appear after
        // its notifyDataSetChanged().
        adapter = new NavAdapter(baseActivity, menuItems);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvNav.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rvNav.addItemDecoration(dividerItemDecoration);
        rvNav.setAdapter(adapter);
        llError = rootView.findViewById(R.id.ll_error);
        tvError = rootView.findViewById(R.id.tv_error);
        tvError.setTypeface(application.signikaSemiBold);
        Button btnRetry = rootView.findViewById(R.id.btn_retry);
        tvAppName = rootView.findViewById(R.id.tv_app_name);
        civProfile = rootView.findViewById(R.id.civ_profile);
        btnRetry.setOnClickListener(this);
        btnRetry.setTypeface(application.signikaRegular);
        // Example: with an empty list inside SplashActivity no request is made, and the host has
        // to call getData itself. With an empty list in any other host the request starts here.
        if (menuItems == null || (menuItems.size() <= 0 && !(baseActivity instanceof SplashActivity))) {
            getData();
        }
    }

    /**
     * The network check comes first, so offline the no-internet panel is shown whatever the list
     * holds. Online, nothing happens once the list has entries.
     */
    public void getData() {
        if (AppUtils.isNetworkAvailable(baseActivity)) {
            if (!(menuItems != null && menuItems.size() > 0)) {
                llError.setVisibility(View.GONE);
                pbNav.setVisibility(View.VISIBLE);
                GSonRequest<ResNavigation> request = new GSonRequest<>(ServerConstant.GET_ALL_CATEGORIES_AND_TAGS, ResNavigation.class, null, new Response.Listener<ResNavigation>() {
                    @Override
                    public void onResponse(ResNavigation response) {
                        // isAdded() matters because setAdapter calls getString(), which needs an
                        // attached fragment. A detached fragment leaves the views unchanged; a
                        // non-success status shows the error panel.
                        if (response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS) && isAdded()) {
                            // Checked again on arrival because another instance sharing the static
                            // list may have filled it while this request was in flight. Appending
                            // twice would duplicate all five entries.
                            if (!(menuItems != null && menuItems.size() > 0)) {
                                setAdapter(response);
                            }
                            llError.setVisibility(View.GONE);
                            pbNav.setVisibility(View.GONE);
                        } else if (!response.status.equalsIgnoreCase(ServerConstant.STATUS_SUCCESS)) {
                            showErrorMessage("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A null message from Volley also keeps the earlier error text.
                        showErrorMessage(error.getMessage());
                    }
                });
                application.addToRequestQueue(request, TAG);
            }
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }
    }

    private void showErrorMessage(String message) {
        llError.setVisibility(View.VISIBLE);
        pbNav.setVisibility(View.GONE);
        if (message != null && !message.isEmpty()) {
            tvError.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry goes through the same guard, so it sends nothing once the menu is filled.
                getData();
                break;
        }
    }

    /**
     * Builds the menu in display order Home, Watch, Categories, Tags, Reciters, each typed by its
     * ScreenID. Only the two drop-down entries carry the server lists.
     */
    private void setAdapter(ResNavigation response) {
        NavMenuItem homeItem = new NavMenuItem();
        homeItem.title = getString(R.string.home_text);
        homeItem.icon = R.drawable.ic_home;
        homeItem.type = ScreenID.HOME;
        menuItems.add(homeItem);

        NavMenuItem watchItem = new NavMenuItem();
        watchItem.title = getString(R.string.watch_text);
        watchItem.icon = R.drawable.ic_access_time;
        watchItem.type = ScreenID.WATCH;
        menuItems.add(watchItem);


        NavMenuItem categoriesItem = new NavMenuItem();
        categoriesItem.title = getString(R.string.categories_text);
        categoriesItem.icon = R.drawable.ic_format_indent_increase;
        categoriesItem.isDropDown = true;
        categoriesItem.type = ScreenID.CATEGORIES;
        categoriesItem.menuItem = response.categories;
        menuItems.add(categoriesItem);

        NavMenuItem tagsItem = new NavMenuItem();
        tagsItem.title = getString(R.string.tags_text);
        tagsItem.icon = R.drawable.ic_tag;
        tagsItem.isDropDown = true;
        tagsItem.type = ScreenID.TAGS;
        tagsItem.menuItem = response.tags;
        menuItems.add(tagsItem);

        NavMenuItem recitersItem = new NavMenuItem();
        recitersItem.title = getString(R.string.reciters_text);
        recitersItem.icon = R.drawable.ic_reciters;
        recitersItem.type = ScreenID.RECITERS;
        menuItems.add(recitersItem);

        // All five entries are appended before a single notify.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackListener() {
        return false;
    }

    /**
     * Shows the name and the favicon that HomeFragment.storeValues saved through SharedPref.
     */
    public void loadAppConfig() {
        // This uses views bound in init, so it must be called only after onCreateView has run for
        // this instance.
        tvAppName.setText(SharedPref.getAppName(baseActivity));
        AppUtils.loadImage(baseActivity, SharedPref.getAppLogo(baseActivity), civProfile);
    }
}
