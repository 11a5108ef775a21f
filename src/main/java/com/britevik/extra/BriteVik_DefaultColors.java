/*
 * Holds the default edge colors that the settings screen reads when nothing is saved yet; its
 * checked-change callback does nothing.
 */
package com.britevik.extra;

import android.graphics.Color;
import android.widget.CompoundButton;

public final class BriteVik_DefaultColors implements CompoundButton.OnCheckedChangeListener {

    // Default colors
    public static int DEFAULT_COLOR_1 = Color.BLUE;
    public static int DEFAULT_COLOR_2 = Color.GREEN;
    public static int DEFAULT_COLOR_3 = Color.RED;
    public static int DEFAULT_COLOR_4 = Color.BLUE;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){}

}
