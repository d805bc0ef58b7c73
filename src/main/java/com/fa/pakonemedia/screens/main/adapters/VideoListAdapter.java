/*
 * Binds VideoItem entries to layout_home_video_item cards in a RecyclerView. The layout is chosen
 * by horizontalList, and an optional sub-category mode hides the duration. Card image sizes are
 * worked out once from the screen width in the constructor, and every bind resets each view whose
 * look depends on the item or mode, so recycled holders carry nothing over. The setters only store
 * their flag, so rows already on screen keep their look until they are bound again. Taps on a card
 * report its position to the listener.
 */
package com.fa.pakonemedia.screens.main.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final ArrayList<VideoItem> videoList;
    private final GeneralListener.OnItemClickListener listener;
    private final double imageHeight;
    private final double imageWidth;
    private boolean isSubCategories;
    private boolean horizontalList;

    public VideoListAdapter(BaseActivity baseActivity, ArrayList<VideoItem> videoList, GeneralListener.OnItemClickListener listener, boolean horizontalList) {
        this.baseActivity = baseActivity;
        this.videoList = videoList;
        this.listener = listener;
        this.horizontalList = horizontalList;
        // Height is 27.5% of the screen width and width is 1.5 times that height; for a width of
        // 1080 this gives 297 and 445.5, which binding truncates to 445.
        this.imageHeight = AppUtils.getScreenWidth(baseActivity) * 0.275;
        this.imageWidth = (AppUtils.getScreenWidth(baseActivity) * 0.275) * 1.5;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_home_video_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoItem videoItem = videoList.get(position);

        holder.rlImage.getLayoutParams().height = (int) this.imageHeight;
        // Horizontal cards get a fixed width and one-line texts; vertical cards keep the inflated
        // width and allow two lines, while the image height is applied in both modes.
        if (horizontalList) {
            holder.itemView.getLayoutParams().width = (int) this.imageWidth;
            holder.tvTitle.setLines(1);
            holder.tvUserName.setLines(1);
        } else {
            holder.tvTitle.setLines(2);
            holder.tvUserName.setLines(2);
        }
        AppUtils.loadImage(baseActivity, videoItem.thumbnail, holder.ivVideoCover);
        holder.tvTitle.setText(videoItem.title);

        // Cleared first, so a reused holder shows no other video's duration.
        holder.tvDuration.setText("");
        // A duration such as "125" is parsed as a long and formatted by
        // AppUtils.formatSecToDuration; values AppUtils.isEmpty accepts are skipped.
        try {
            if (!AppUtils.isEmpty(videoItem.duration)) {
                holder.tvDuration.setText(AppUtils.formatSecToDuration(Long.parseLong(videoItem.duration)));
            }
        } catch (Exception e) {
            // duration is not a number; leave it empty
        }

        // Without a creator, the whole user row is hidden; texts left from an earlier bind stay
        // set but are not visible.
        if (videoItem.createdByUser != null) {
            holder.rlUser.setVisibility(View.VISIBLE);
            AppUtils.loadImage(baseActivity, videoItem.createdByUser.image, holder.civUser);
            holder.tvUserName.setText(videoItem.createdByUser.name);
            // createdAt goes to AppUtils.formatDate together with the pattern "yyyy-MM-dd
            // HH:mm:ss".
            String relativeDate = AppUtils.formatDate("yyyy-MM-dd HH:mm:ss", videoItem.createdAt);
            holder.tvPublishedDate.setText(relativeDate);
            // A count of 12 shows as "12 Views".
            String totalView = videoItem.videoViewsCount + " Views";
            holder.tvTotalView.setText(totalView);
        } else {
            holder.rlUser.setVisibility(View.GONE);
        }

        // Visibility is set on every bind in both branches, so a holder reused after a mode change
        // follows the current flag.
        if (isSubCategories) {
            holder.tvDuration.setVisibility(View.GONE);
        } else {
            holder.tvDuration.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Inner class, so the constructor can apply the application's light typeface from baseActivity
     * once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivVideoCover;
        private final TextView tvDuration;
        private final TextView tvTitle;
        private final CircleImageView civUser;
        private final TextView tvUserName;
        private final TextView tvPublishedDate;
        private final TextView tvTotalView;
        private final RelativeLayout rlUser;
        private final RelativeLayout rlImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDuration.setTypeface(baseActivity.getMyApplication().signikaLight);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setTypeface(baseActivity.getMyApplication().signikaLight);
            civUser = itemView.findViewById(R.id.civ_user);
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

    public void setSubCategories(boolean subCategories) {
        isSubCategories = subCategories;
    }

    public void setHorizontalList(boolean horizontalList) {
        this.horizontalList = horizontalList;
    }
}
