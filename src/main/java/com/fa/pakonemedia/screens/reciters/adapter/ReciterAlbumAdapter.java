/*
 * Shows reciter albums as cards. It reuses the home video item layout but fills only the cover
 * image and the title, and it hides the duration and the user block. Card sizes come from the
 * screen width and are computed once in the constructor. horizontalList then decides, for every
 * bind, whether each card gets a fixed width and single-line text. A tap reports the row's
 * bind-time position to an optional listener.
 */
package com.fa.pakonemedia.screens.reciters.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.ReciterAlbumItemModel;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;

import java.util.ArrayList;

public class ReciterAlbumAdapter extends RecyclerView.Adapter<ReciterAlbumAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final ArrayList<ReciterAlbumItemModel> albumList;
    private final GeneralListener.OnItemClickListener listener;
    /**
     * Derived from AppUtils.getScreenWidth and in its unit. For a width of 1080 the height is 297
     * and the width is 445.5, which is cast to 445 when applied.
     */
    private final double imageHeight, imageWidth;
    /**
     * Only set in the constructor, so one adapter always lays out in one mode.
     */
    private boolean horizontalList;

    public ReciterAlbumAdapter(BaseActivity baseActivity, ArrayList<ReciterAlbumItemModel> albumList, GeneralListener.OnItemClickListener listener, boolean horizontalList) {
        this.baseActivity = baseActivity;
        this.albumList = albumList;
        this.listener = listener;
        this.horizontalList = horizontalList;
        imageHeight = AppUtils.getScreenWidth(baseActivity)*0.275;
        imageWidth = (AppUtils.getScreenWidth(baseActivity)*0.275)*1.50;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_home_video_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ReciterAlbumItemModel item = albumList.get(position);

        // Applied on every bind, because recycled item views may carry layout params from
        // elsewhere. The int cast truncates the fraction.
        holder.rlImage.getLayoutParams().height = (int)imageHeight;
        // A horizontal strip needs a fixed card width, and the text is limited to one line so
        // every card has the same height.
        if(horizontalList) {
            holder.itemView.getLayoutParams().width = (int) imageWidth;
            holder.tvTitle.setLines(1);
            holder.tvUserName.setLines(1);
        }
        else {
            holder.tvTitle.setLines(2);
            holder.tvTitle.setLines(2);
        }
        // The thumbnail comes from the item itself, not from a nested object.
        AppUtils.loadImage(baseActivity, item.thumbnail, holder.ivVideoCover);
        holder.tvTitle.setText(item.title);
        // The album card has no duration or uploader, so these parts of the shared layout are
        // hidden on every bind.
        holder.tvDuration.setVisibility(View.GONE);
        holder.rlUser.setVisibility(View.GONE);
        // The position captured at bind time is the value reported to the listener. A null
        // listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivVideoCover;
        private final TextView tvDuration;
        private final TextView tvTitle;
        private final TextView tvUserName;
        private final TextView tvPublishedDate;
        private final TextView tvTotalView;
        private final RelativeLayout rlImage;
        private final RelativeLayout rlUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            // Fonts are set once per created holder rather than on each bind.
            tvDuration.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserName.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvPublishedDate = itemView.findViewById(R.id.tv_published_date);
            tvPublishedDate.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvTotalView = itemView.findViewById(R.id.tv_total_view);
            tvTotalView.setTypeface(baseActivity.getMyApplication().signikaLight);
            rlUser = itemView.findViewById(R.id.rl_user);
            rlImage = itemView.findViewById(R.id.rl_image);
        }
    }
}
