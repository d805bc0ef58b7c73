/*
 * Holds a single callback interface that reports a clicked item by its position.
 */
package com.fa.pakonemedia.utils;

public class GeneralListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
