/*
 * Fills the navigation drawer list. Each row shows a title and an icon, and either opens a screen
 * when tapped or, for drop-down entries, holds a nested list of sub-entries that expands and
 * collapses. onBindViewHolder picks the branch from isDropDown. setAdapter builds the nested
 * RecyclerView with a SubMenuAdapter and reports whether any sub-entries exist, and toggleList
 * flips the sub-menu container and its arrow icon. Both tap paths close the drawer through the
 * shared BaseActivity before asking it to change screen.
 */
package com.fa.pakonemedia.screens.navigation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fa.pakonemedia.R;
import com.fa.pakonemedia.baseclasses.BaseActivity;
import com.fa.pakonemedia.datamodels.NavMenus;
import com.fa.pakonemedia.screens.navigation.model.NavMenuItem;
import com.fa.pakonemedia.utils.GeneralListener;
import com.fa.pakonemedia.utils.ScreenID;

import java.util.ArrayList;

public class NavAdapter extends RecyclerView.Adapter<NavAdapter.MyViewHolder> {

    /**
     * Used for inflation, for resources, and as the target of every drawer-close and screen-change
     * call.
     */
    private final BaseActivity baseActivity;
    /**
     * Stored by reference, so the caller's list is what the adapter reads on every bind and count.
     */
    private final ArrayList<NavMenuItem> menuItems;

    public NavAdapter(BaseActivity baseActivity, ArrayList<NavMenuItem> menuItems) {
        this.baseActivity = baseActivity;
        this.menuItems = menuItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching the row, because RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.layout_nav_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final NavMenuItem item = menuItems.get(position);
        holder.tvMenu.setText(item.title);
        holder.ivLeft.setImageResource(item.icon);
        // Drop-down rows show the arrow and a nested list and never change screen themselves. Only
        // their sub-entries do that.
        if(item.isDropDown) {
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRight.setImageResource(R.drawable.ic_chevron_right);
            holder.tvNotFound.setVisibility(View.GONE);
            // False means menuItem was null or empty. For an entry titled "Reciters" the row then
            // shows "No Reciters Found" in place of the list.
            if(!setAdapter(holder.rvSubMenu, item)) {
                holder.tvNotFound.setVisibility(View.VISIBLE);
                String msg = "No "+item.title+" Found";
                holder.tvNotFound.setText(msg);
            }

            // One listener serves both the arrow and the whole row, so tapping either one toggles
            // the same sub-menu.
            View.OnClickListener expandListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleList(holder.rlSubMenu, holder.ivRight);
                }
            };

            holder.ivRight.setOnClickListener(expandListener);
            holder.itemView.setOnClickListener(expandListener);
        }
        else {
            // Plain rows have no sub-menu, so the arrow is hidden and a tap navigates.
            holder.ivRight.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawer closes before any screen change. A type other than HOME, WATCH or
                    // RECITERS only closes the drawer.
                    baseActivity.closeNavigationDrawer();
                    // type holds an int that is compared with the ScreenID constants.
                    if(item.type == ScreenID.HOME){
                        baseActivity.changeToHomeScreen();
                    }
                    else if(item.type == ScreenID.WATCH){
                        baseActivity.changeToWatchScreen();
                    }
                    else if(item.type == ScreenID.RECITERS){
                        baseActivity.changeToReciterScreen();
                    }
                }
            });
        }
    }

    /**
     * A GONE container expands and shows the expand-more icon. Any other visibility, VISIBLE or
     * INVISIBLE, collapses the container to GONE and restores the right chevron.
     */
    private void toggleList(final RelativeLayout rlSubMenu, ImageView ivRight) {
        if(rlSubMenu.getVisibility() == View.GONE) {
            ivRight.setImageResource(R.drawable.ic_expand_more);
            rlSubMenu.setVisibility(View.VISIBLE);
        }
        else {
            ivRight.setImageResource(R.drawable.ic_chevron_right);
            rlSubMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when menu.menuItem is non-null and non-empty. In that case it gives the
     * nested list a new LinearLayoutManager and a new SubMenuAdapter on every bind.
     */
    private boolean setAdapter(RecyclerView rvSubMenu, final NavMenuItem menu) {
        boolean hasData;
        if(menu.menuItem != null && menu.menuItem.size() > 0) {
            hasData = true;
            rvSubMenu.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
            rvSubMenu.setLayoutManager(layoutManager);

            // A rebound row keeps the divider it already has.
            if (rvSubMenu.getItemDecorationCount() == 0) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvSubMenu.getContext(), layoutManager.getOrientation());
                dividerItemDecoration.setDrawable(baseActivity.getResources().getDrawable(R.drawable.line_divider));
                rvSubMenu.addItemDecoration(dividerItemDecoration);
            }

            // The click reads the sub-entry at that position from the same menu.menuItem list the
            // SubMenuAdapter shows. It then opens the video list with the sub-entry's id and title
            // and the parent entry's type.
            SubMenuAdapter subMenuAdapter = new SubMenuAdapter(baseActivity, menu.menuItem, new GeneralListener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    NavMenus item = menu.menuItem.get(position);
                    baseActivity.closeNavigationDrawer();
                    baseActivity.changeToVideoListScreen(item.id, menu.type, item.title);
                }
            });
            rvSubMenu.setAdapter(subMenuAdapter);
        }
        else {
            hasData = false;
            // Only the nested list is hidden here. The caller shows the not-found text when this
            // returns false.
            rvSubMenu.setVisibility(View.GONE);
        }
        return hasData;
    }

    @Override
    public int getItemCount() {
        // Counts top-level entries only. The nested adapters count their own sub-entries.
        return menuItems.size();
    }

    /**
     * Declared as an inner class, not a static one, so it can reach baseActivity to set the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvMenu;
        private final ImageView ivLeft;
        private final ImageView ivRight;
        private final RecyclerView rvSubMenu;
        private final RelativeLayout rlSubMenu;
        private final TextView tvNotFound;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvMenu = itemView.findViewById(R.id.tv_menu);
            // Set once when the holder is created, because recycled rows keep the same typeface.
            tvMenu.setTypeface(baseActivity.getMyApplication().signikaLight);
            ivLeft = itemView.findViewById(R.id.iv_left);
            ivRight = itemView.findViewById(R.id.iv_right);
            rvSubMenu = itemView.findViewById(R.id.rv_sub_menu);
            rlSubMenu = itemView.findViewById(R.id.rl_sub_menu);
            tvNotFound = itemView.findViewById(R.id.tv_not_found);
        }
    }
}
