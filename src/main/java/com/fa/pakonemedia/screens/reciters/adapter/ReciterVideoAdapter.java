/*
 * Shows reciter videos as cards in the home video item layout. Every field is read from the item's
 * seriesDetail: the cover, the title, a duration given in seconds, and an optional uploader block
 * with avatar, name, formatted date and view count. As in the album adapter, the image height and
 * the horizontal card width come from the screen width once in the constructor, and horizontalList
 * decides the width and line limits on each bind. A tap reports the bind-time position to an
 * optional listener.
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
import com.fa.pakonemedia.datamodels.ReciterVideoItemModel;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ReciterVideoAdapter extends RecyclerView.Adapter<ReciterVideoAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final ArrayList<ReciterVideoItemModel> videoList;
    private final GeneralListener.OnItemClickListener listener;
    /**
     * For a screen width of 1080 the image is 297 high, and a horizontal card is 445 wide after
     * the int cast.
     */
    private final double imageHeight, imageWidth;
    private boolean horizontalList;

    public ReciterVideoAdapter(BaseActivity baseActivity, ArrayList<ReciterVideoItemModel> videoList, GeneralListener.OnItemClickListener listener, boolean horizontalList) {
        this.baseActivity = baseActivity;
        this.videoList = videoList;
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
        ReciterVideoItemModel item = videoList.get(position);

        // Reapplied on every bind so that recycled views get the computed image height. The cast
        // truncates the fraction.
        holder.rlImage.getLayoutParams().height = (int)imageHeight;
        // Horizontal mode fixes the card width and keeps both the title and the user name to one
        // line.
        if(horizontalList) {
            holder.itemView.getLayoutParams().width = (int) imageWidth;
            holder.tvTitle.setLines(1);
            holder.tvUserName.setLines(1);
        }
        else {
            holder.tvTitle.setLines(2);
            holder.tvTitle.setLines(2);
        }
        // seriesDetail is dereferenced without a check, so each item must carry one.
        AppUtils.loadImage(baseActivity, item.seriesDetail.thumbnail, holder.ivVideoCover);
        holder.tvTitle.setText(item.seriesDetail.title);
        // duration holds whole seconds as text. If it is empty or not a number, the exception is
        // swallowed and tvDuration stays empty.
        holder.tvDuration.setText("");
        try {
            if(!AppUtils.isEmpty(item.seriesDetail.duration)) {
                // The duration text is parsed as a long count of seconds and handed to
                // AppUtils.formatSecToDuration.
                holder.tvDuration.setText(AppUtils.formatSecToDuration(Long.parseLong(item.seriesDetail.duration)));
            }
        }
        catch (Exception ignored){}

        // The user block is set explicitly both ways, so a recycled card never shows a previous
        // item's uploader when createdByUser is null.
        if(item.seriesDetail.createdByUser != null) {
            holder.rlUser.setVisibility(View.VISIBLE);
            AppUtils.loadImage(baseActivity, item.seriesDetail.createdByUser.image, holder.civUser);
            holder.tvUserName.setText(item.seriesDetail.createdByUser.name);
            // createdAt is read with the pattern yyyy-MM-dd HH:mm:ss, and the text
            // AppUtils.formatDate returns is shown as it is.
            String relativeDate = AppUtils.formatDate("yyyy-MM-dd HH:mm:ss", item.seriesDetail.createdAt);
            holder.tvPublishedDate.setText(relativeDate);

            // The raw count is joined with a suffix, for example 42 becomes "42 Views".
            String totalView = item.seriesDetail.videoViewsCount + " Views";
            holder.tvTotalView.setText(totalView);
        }
        else {
            holder.rlUser.setVisibility(View.GONE);
        }

        // A null listener makes taps do nothing. Otherwise the listener gets the position from
        // bind time.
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
        return videoList.size();
    }

    /**
     * An inner class so that it can reach baseActivity for the application fonts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivVideoCover;
        private final TextView tvDuration;
        private final TextView tvTitle;
        private final CircleImageView civUser;
        private final TextView tvUserName;
        private final TextView tvPublishedDate;
        private final TextView tvTotalView;
        private final RelativeLayout rlImage;
        private final RelativeLayout rlUser;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            // Typefaces are set once per holder, because recycled holders keep them.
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
}
