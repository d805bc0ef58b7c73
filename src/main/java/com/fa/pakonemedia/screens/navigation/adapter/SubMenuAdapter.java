/*
 * Lists the entries of a drawer drop-down. Each row's layout root is a TextView that shows the
 * entry's title in the application's signikaLight typeface. Tapping a row calls the listener with
 * the position that row was last bound at. The menus list is held by reference, and its size is
 * the row count.
 */
package com.fa.pakonemedia.screens.navigation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.NavMenus;
import com.fa.pakonemedia.utils.GeneralListener;

import java.util.ArrayList;

/**
 * Rows of a drawer drop-down, each its title; a tap reports the row's position.
 */
public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.MyViewHolder> {

    private final BaseActivity baseActivity;
    private final ArrayList<NavMenus> menus;
    private final GeneralListener.OnItemClickListener listener;

    public SubMenuAdapter(BaseActivity baseActivity, ArrayList<NavMenus> menus, GeneralListener.OnItemClickListener listener) {
        this.baseActivity = baseActivity;
        this.menus = menus;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_sub_menu_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tvSubMenu.setText(menus.get(position).title);
        // A new click listener is set on each bind, so a reused row reports the position of its
        // latest bind, not of its first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Not static, so the holder can read baseActivity for the typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSubMenu;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast requires layout_sub_menu_item's root to be a TextView. The typeface is set
            // once per holder, not on every bind.
            tvSubMenu = (TextView) itemView;
            tvSubMenu.setTypeface(baseActivity.getMyApplication().signikaLight);
        }
    }
}
