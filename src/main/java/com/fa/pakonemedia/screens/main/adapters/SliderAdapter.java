/*
 * Feeds a list of VideoItem entries to the looping slider's RecycleAdapter base. It reports the
 * list size, inflates one layout_slider_item page per holder, and fills it with the cover image,
 * title and HTML description of the item at the given position. Tapping a page's play button
 * reports that position to the click listener. The list is held by reference, so the caller's
 * later changes to it change what getCount reports.
 */
package com.fa.pakonemedia.screens.main.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.autolooppager.RecycleAdapter;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;

import java.util.ArrayList;

public class SliderAdapter extends RecycleAdapter<SliderAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final ArrayList<VideoItem> slider;
    private final LayoutInflater layoutInflater;
    private final GeneralListener.OnItemClickListener listener;

    public SliderAdapter(BaseActivity baseActivity, ArrayList<VideoItem> slider, GeneralListener.OnItemClickListener listener) {
        this.baseActivity = baseActivity;
        this.slider = slider;
        this.listener = listener;
        layoutInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected int getCount() {
        return slider.size();
    }

    @Override
    protected MyViewHolder onCreateViewHolder(ViewGroup container) {
        View itemView = layoutInflater.inflate(R.layout.layout_slider_item, container, false);
        return new MyViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoItem item = this.slider.get(position);
        AppUtils.loadImage(baseActivity, item.thumbnail, holder.ivCover);
        holder.tvTitle.setText(item.title);
        String htmlAsString = item.description;
        // The description is treated as HTML, so tags such as <b> become styling and entities are
        // decoded before display.
        Spanned htmlAsSpanned = Html.fromHtml(htmlAsString);
        holder.tvDescription.setText(htmlAsSpanned);
        // The click handler captures the position this holder was bound for; a null listener makes
        // the button do nothing.
        holder.tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Nothing needs releasing here: each bind overwrites the image, texts and click handler, so a
     * reused holder keeps no stale state.
     */
    @Override
    protected void onRecycleViewHolder(MyViewHolder holder) {

    }

    /**
     * Inner (non-static) so its constructor can reach baseActivity for the application's
     * typefaces, which are set once per holder rather than on every bind.
     */
    public class MyViewHolder extends ViewHolder {

        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvDescription;
        private final TextView tvPlay;

        protected MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setTypeface(baseActivity.getMyApplication().signikaRegular);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvDescription.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvPlay = itemView.findViewById(R.id.btn_play);
            tvPlay.setTypeface(baseActivity.getMyApplication().signikaLight);
        }
    }
}
