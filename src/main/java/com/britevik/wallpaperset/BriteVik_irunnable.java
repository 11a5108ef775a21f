package com.britevik.wallpaperset;

/**
 * Keeps a reference to the settings activity; run() reads it into a local and does nothing else.
 */
final class BriteVik_irunnable implements Runnable {
    private final BriteVik_MainSettingsActivity activity;

    BriteVik_irunnable(BriteVik_MainSettingsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        BriteVik_MainSettingsActivity activity = this.activity;
    }
}
