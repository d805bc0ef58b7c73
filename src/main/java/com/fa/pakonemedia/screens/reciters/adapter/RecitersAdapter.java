/*
 * Shows the reciters as a list of rows, each with a circular image and a name from
 * RecitersItemModel. A tap passes the row's position to an optional listener, which maps that
 * position back to a reciter. The adapter reads the caller's list by reference, so the list must
 * not change without the adapter being told.
 */
package com.fa.pakonemedia.screens.reciters.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.RecitersItemModel;
import com.fa.pakonemedia.utils.AppUtils;
import com.fa.pakonemedia.utils.GeneralListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RecitersAdapter extends RecyclerView.Adapter<RecitersAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final GeneralListener.OnItemClickListener listener;
    /**
     * Row order here is the order the listener's positions refer to.
     */
    private final ArrayList<RecitersItemModel> recitersList;

    public RecitersAdapter(BaseActivity baseActivity, ArrayList<RecitersItemModel> recitersList, GeneralListener.OnItemClickListener listener) {
        this.baseActivity = baseActivity;
        this.listener = listener;
        this.recitersList = recitersList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_reciters_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        RecitersItemModel reciterItem = recitersList.get(position);
        // AppUtils.loadImage loads the reciter's image URL or path into the circular view.
        AppUtils.loadImage(baseActivity, reciterItem.image, holder.civReciter);
        holder.tvReciterName.setText(reciterItem.name);

        // The captured position is the one from bind time. A null listener makes taps do nothing.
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
        // Counts the caller's list directly, so an empty list shows no rows.
        return recitersList.size();
    }

    /**
     * An inner class so that its constructor can reach baseActivity for the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView civReciter;
        private final TextView tvReciterName;

        public MyViewHolder(View itemView) {
            super(itemView);
            civReciter = itemView.findViewById(R.id.civ_reciter);
            tvReciterName = itemView.findViewById(R.id.tv_reciter_name);
            // The name uses the regular weight, while the video adapters use the light one. It is
            // set once per created holder.
            tvReciterName.setTypeface(baseActivity.getMyApplication().signikaRegular);
        }
    }
}
