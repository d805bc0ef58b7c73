/*
 * Holds one drawer entry: an icon resource, a title, an int type, and the sub-entries that are
 * shown when isDropDown is true.
 */
package com.fa.pakonemedia.screens.navigation.model;

import com.fa.pakonemedia.datamodels.NavMenus;

import java.util.ArrayList;

public class NavMenuItem {
    public int icon;
    public String title;
    public int type;
    public ArrayList<NavMenus> menuItem = new ArrayList<>();
    public boolean isDropDown = false;
}
