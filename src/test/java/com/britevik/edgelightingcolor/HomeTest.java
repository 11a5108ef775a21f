/*
 * Drives the home activity under Robolectric and checks what each of its buttons and the back key
 * start, reading started intents off the activity's shadow in the order they were queued. Most
 * tests open home through openHomeWithAccess, so home queues nothing during setup and the next
 * started intent is the one a click caused. The privacy, exit and tabs screens are then built from
 * the very intent home started, so each test follows one path from home into the next screen.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.britevik.wallpaperset.BriteVik_Wallpaper_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

/** The home screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Home with every access already given, so it opens nothing by itself. */
    private BriteVik_MainActivity openHomeWithAccess() {
        // With overlay drawing allowed, home has no reason to open the overlay settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        // The secure setting holds "package/listener class" entries, so naming this app's listener
        // here makes notification access read as given.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/com.britevik.Services.BriteVik_NotificationServices");
        // PERMISSIONS is an instance field, so a throwaway activity is built only to read the
        // array; granting all of it keeps home from asking.
        shadowOf(app()).grantPermissions(new BriteVik_MainActivity().PERMISSIONS);
        // setup() runs the full create, start and resume sequence, and the access checks run
        // inside it.
        return Robolectric.buildActivity(BriteVik_MainActivity.class).setup().get();
    }

    private Intent nextStarted(android.app.Activity activity) {
        // Each call pops one queued intent and returns null once the queue is empty, so calls
        // consume intents in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that the activity started last, checked to open the given screen. */
    private Intent opened(android.app.Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        // A missing intent or one with no explicit component fails here with an exception rather
        // than an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeOpensFullScreenAsksForAccessAndSizesItsButtons() {
        // Nothing is granted here, so home asks for every kind of access during setup.
        BriteVik_MainActivity home = Robolectric.buildActivity(BriteVik_MainActivity.class).setup().get();

        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowActivity shadow = shadowOf(home);
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains the whole queue; only membership is checked afterwards, so the two settings
        // screens may open in either order.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            // A null data URI appends as the text "null", which the notification listener check
            // below expects.
            opened.add(intent.getAction() + " " + intent.getDataString());
        }
        assertTrue(opened.toString(), opened.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + app().getPackageName()));
        assertTrue(opened.toString(), opened.contains("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS null"));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The runtime permission request must use request code 1.
        assertEquals(1, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        int width = app().getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a 1080-pixel display gives 792, a
        // 720-pixel one gives 720 * 792 / 1080 = 528.
        assertEquals(width * 792 / 1080, home.findViewById(R.id.btnstart).getLayoutParams().width);
        assertEquals(width * 258 / 1080, home.findViewById(R.id.img_share_app).getLayoutParams().width);
    }

    @Test
    public void homeAsksForNothingOnceAccessIsGiven() {
        BriteVik_MainActivity home = openHomeWithAccess();

        // Null proves setup queued no settings screen at all.
        assertNull(nextStarted(home));
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void shareAndMoreAppsOpenTheirLinks() {
        BriteVik_MainActivity home = openHomeWithAccess();
        String store = app().getString(R.string.rateapplink);

        home.findViewById(R.id.img_share_app).performClick();
        // Share goes through a chooser; the real send intent sits in its EXTRA_INTENT extra.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(app().getString(R.string.app_name)));
        // The shared text carries the app name and a store page for this package.
        assertTrue(text, text.contains("details?id=" + app().getPackageName()));

        home.findViewById(R.id.img_more_app).performClick();
        Intent more = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps reuses the store link prefix but appends fixed text instead of the package
        // name.
        assertEquals(store + "Example Dev", more.getDataString());
    }

    @Test
    public void ratePopupOpensTheStorePageOrCloses() {
        BriteVik_MainActivity home = openHomeWithAccess();

        home.findViewById(R.id.img_rate_app).performClick();
        // Reads the popup from the application shadow, which records the latest popup shown.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rate).performClick();
        assertFalse(popup.isShowing());
        // Rating both dismisses the popup and opens the store link followed by this package.
        assertEquals(app().getString(R.string.rateapplink) + app().getPackageName(), nextStarted(home).getDataString());

        home.findViewById(R.id.img_rate_app).performClick();
        // Each click builds a new popup, so the latest one is read again.
        popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cancle).performClick();
        assertFalse(popup.isShowing());
        // Cancel only dismisses; the queue stays empty.
        assertNull(nextStarted(home));
    }

    @Test
    public void privacyScreenHoldsTheWakeLockOnlyInFrontAndGoesBack() {
        BriteVik_MainActivity home = openHomeWithAccess();
        home.findViewById(R.id.img_privacy).performClick();
        Intent privacy = opened(home, BriteVik_PrivacyPolicyActivity.class);

        org.robolectric.android.controller.ActivityController<BriteVik_PrivacyPolicyActivity> screen =
                Robolectric.buildActivity(BriteVik_PrivacyPolicyActivity.class, privacy).setup();
        // The privacy screen acquires its wake lock during setup, and this is the latest one
        // created.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        screen.pause();
        // Pausing must release the lock and resuming must take it again.
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());

        screen.get().findViewById(R.id.imageViewBack).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void backShowsTheExitScreenWhoseNoAndBackGoHome() {
        BriteVik_MainActivity home = openHomeWithAccess();
        home.onBackPressed();
        // Back finishes home and opens the exit screen instead of just closing.
        assertTrue(home.isFinishing());
        Intent exit = opened(home, BriteVik_ExitActivity.class);

        BriteVik_ExitActivity screen = Robolectric.buildActivity(BriteVik_ExitActivity.class, exit).setup().get();
        screen.findViewById(R.id.no).performClick();
        assertTrue(screen.isFinishing());
        // No finishes the exit screen and starts home again.
        opened(screen, BriteVik_MainActivity.class);

        // A fresh exit screen is built because the first one is already finishing.
        screen = Robolectric.buildActivity(BriteVik_ExitActivity.class, exit).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        opened(screen, BriteVik_MainActivity.class);
    }

    @Test
    public void startOpensTheThreeSettingsTabs() {
        BriteVik_MainActivity home = openHomeWithAccess();
        home.findViewById(R.id.btnstart).performClick();
        Intent start = opened(home, BriteVik_SimpleTabsActivity.class);

        BriteVik_SimpleTabsActivity tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class, start).setup().get();
        ViewPager pager = tabs.findViewById(R.id.pager);
        // Tab titles come from the pager adapter in this fixed order.
        assertEquals("Edge Lighting", pager.getAdapter().getPageTitle(0));
        assertEquals("Round Corner", pager.getAdapter().getPageTitle(1));
        assertEquals("Wallpaper", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager attach the selected page's fragment before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById searches the whole activity, so this finds views from each of the three tab
        // layouts.
        assertNotNull(tabs.findViewById(R.id.seekBarLightingOpecity));
        assertNotNull(tabs.findViewById(R.id.seekBarRadious));
        assertNotNull(tabs.findViewById(R.id.startt));
        boolean wallpaperShown = false;
        for (android.support.v4.app.Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // The wallpaper fragment must be both present and visible after page 2 is selected.
            wallpaperShown |= fragment instanceof BriteVik_Wallpaper_MainActivity && fragment.isVisible();
        }
        assertTrue(wallpaperShown);
    }
}
