/*
 * Turns view-holder callbacks into the PagerAdapter the pager uses. For each page, instantiateItem
 * reuses a queued holder or creates one, binds it to the position and adds its itemView to the
 * container. destroyItem removes that view, lets the subclass clear the holder, and queues it for
 * the next bind. The holder is the page object the pager keeps, matched back to its view through
 * itemView.
 */
package com.fa.pakonemedia.autolooppager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Pages built from view holders, as a RecyclerView adapter builds rows: a page leaving the pager
 * hands its holder back for the next page to bind. AutoLoopPager shows it through pagerAdapter.
 */
public abstract class RecycleAdapter<VH extends RecycleAdapter.ViewHolder> {

    final PagerAdapter pagerAdapter = new PagerAdapter() {
        private final ArrayDeque<VH> recycled = new ArrayDeque<>();

        @Override
        public int getCount() {
            return RecycleAdapter.this.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A holder is created only when the queue is empty, so the number of holders never
            // exceeds the most pages the pager has held at once.
            VH holder = recycled.isEmpty() ? onCreateViewHolder(container) : recycled.poll();
            onBindViewHolder(holder, position);
            container.addView(holder.itemView);
            // The holder, not the view, is the page key; destroyItem and isViewFromObject cast it
            // back.
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast holds because every object the pager passes here was returned by
            // instantiateItem above.
            VH holder = (VH) object;
            container.removeView(holder.itemView);
            // The subclass clears the holder before it is queued, so the next onBindViewHolder
            // starts from a released holder.
            onRecycleViewHolder(holder);
            recycled.add(holder);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((ViewHolder) object).itemView;
        }

        /**
         * Every page is rebuilt on notifyDataSetChanged, so changed items show.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    protected abstract int getCount();

    protected abstract VH onCreateViewHolder(ViewGroup container);

    protected abstract void onBindViewHolder(VH holder, int position);

    protected abstract void onRecycleViewHolder(VH holder);

    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public abstract static class ViewHolder {
        protected final View itemView;

        protected ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }
}
