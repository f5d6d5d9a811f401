/*
 * Holds one navigation drawer row: the icon's drawable resource id and its title text.
 */
package com.ixsabex.holisms;

public class DrawerItem {
    public int iconResId;
    public String title;

    public DrawerItem(int resId, String title) {
        super();
        this.iconResId = resId;
        this.title = title;
    }

}
