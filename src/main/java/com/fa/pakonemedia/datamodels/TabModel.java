/*
 * Pairs a tab title with the fragment it shows. type stays -1 unless the three-argument
 * constructor supplies one.
 */
package com.fa.pakonemedia.datamodels;

import com.fa.pakonemedia.baseclasses.BaseFragment;

public class TabModel {
    public String title;
    public BaseFragment fragment;
    public int type = -1;

    public TabModel(String title, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public TabModel(String title, BaseFragment fragment, int type) {
        this.title = title;
        this.fragment = fragment;
        this.type = type;
    }
}
