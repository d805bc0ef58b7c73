/*
 * Callbacks for a page indicator: page count, current position, scroll progress and animation
 * toggle.
 */
package com.fa.pakonemedia.autolooppager;

public interface PagerIndicator {
    void onPageScroll(int position, float positionOffset, int positionOffsetPixels);

    void setAnimated(boolean animated);

    void setCount(int count, int position);

    void setCurrentPosition(int position);
}
