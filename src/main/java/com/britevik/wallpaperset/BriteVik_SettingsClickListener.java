/*
 * Click listener that keeps a reference to the main settings activity passed to its constructor.
 */
package com.britevik.wallpaperset;

import android.view.View;

final class BriteVik_SettingsClickListener implements View.OnClickListener {

    private final BriteVik_MainSettingsActivity activity;

    BriteVik_SettingsClickListener(BriteVik_MainSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    }
}
