/*
 * Lists a video's parts as labels numbered from "Part # 1", coloured to show one selected
 * position. A tap on a label reports its position through the listener, and the caller chooses the
 * highlight with setSelectedPosition, which changes nothing on screen until the caller refreshes
 * the rows.
 */
package com.fa.pakonemedia.screens.videodetail.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.utils.GeneralListener;

import java.util.ArrayList;

public class VideoPartsAdapter extends RecyclerView.Adapter<VideoPartsAdapter.MyViewHolder> {
    private final BaseActivity baseActivity;
    private final ArrayList<VideoItem> videoParts;
    /**
     * Starts at 0, so the first part is highlighted until another position is set.
     */
    private int selectedPosition;
    private final GeneralListener.OnItemClickListener listener;

    public VideoPartsAdapter(BaseActivity baseActivity, ArrayList<VideoItem> videoParts, GeneralListener.OnItemClickListener listener) {
        this.baseActivity = baseActivity;
        this.videoParts = videoParts;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_video_part_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Position 0 is shown as "Part # 1".
        final String partTitle = "Part # " + (position + 1);
        holder.tvPart.setText(partTitle);
        // The click reports the position the row had when it was bound; with a null listener taps
        // do nothing.
        holder.tvPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });

        // The item background must be a GradientDrawable, or this cast throws. It is mutated so
        // that its colour is its own, not shared with the other rows' backgrounds.
        GradientDrawable roundBackground =
                (GradientDrawable) holder.tvPart.getBackground().mutate();
        // Each rebind sets both the background and the text colour, so recycled rows never keep
        // another row's highlight.
        if (selectedPosition == position) {
            roundBackground.setColor(baseActivity.getResources().getColor(R.color.video_part));
            holder.tvPart.setTextColor(baseActivity.getResources().getColor(R.color.white));
        } else {
            roundBackground.setColor(baseActivity.getResources().getColor(R.color.divider_border));
            holder.tvPart.setTextColor(baseActivity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return videoParts.size();
    }

    /**
     * Only stores the index; the caller must notify the adapter for the colours to change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvPart;

        MyViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a TextView, or this cast throws.
            tvPart = (TextView) itemView;
            this.tvPart.setTypeface(baseActivity.getMyApplication().signikaRegular);
        }
    }
}
