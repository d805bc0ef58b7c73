/*
 * Inflates fragment_reciters_about and fills its single TextView with the EXTRA_ABOUT string from
 * the arguments. The text uses the application's signikaRegular typeface.
 */
package com.fa.pakonemedia.screens.reciters.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseFragment;
import com.fa.pakonemedia.utils.Constants;

/**
 * The About tab of a reciter's dashboard: the bio handed in under "extra_about".
 */
public class RecitersAboutFragment extends BaseFragment {

    @Override
    public boolean onBackListener() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reciters_about, container, false);
        TextView tvAbout = rootView.findViewById(R.id.tv_about);
        // application is set in onAttach, which runs before onCreateView.
        tvAbout.setTypeface(application.signikaRegular);
        if (getArguments() != null) {
            // A missing key gives empty text. With no arguments at all, the layout's own text
            // stays.
            tvAbout.setText(getArguments().getString(Constants.EXTRA_ABOUT, ""));
        }
        return rootView;
    }
}
