package com.britevik.wallpaperset;

/**
 * Keeps a reference to the settings activity; run() does nothing.
 */
final class BriteVik_SettingsRunnable implements Runnable {
    private final BriteVik_MainSettingsActivity activity;

    BriteVik_SettingsRunnable(BriteVik_MainSettingsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
    }
}
