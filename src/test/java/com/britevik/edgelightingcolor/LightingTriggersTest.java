/*
 * Checks the events that make the lighting service light or clear the edge overlay (a notification
 * posted to the listener, a phone state broadcast and boot), and how package broadcasts keep the
 * stored app list in step. Each test first sets switches through the preferences wrapper and named
 * shared preference files, then feeds one event, then reads which intents reached the lighting
 * service through deliver() and which overlay views exist through overlays(). Stored apps live in
 * the database helper, where status 0 marks an app as ticked.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static com.britevik.edgelightingcolor.AppTestSupport.deliver;
import static com.britevik.edgelightingcolor.AppTestSupport.installLauncherApp;
import static com.britevik.edgelightingcolor.AppTestSupport.lightingService;
import static com.britevik.edgelightingcolor.AppTestSupport.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.britevik.EdgeLightingEffect.BriteVik_EdgeLightingView;
import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;
import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Services.BriteVik_GalaxyNotificationReceiver;
import com.britevik.Services.BriteVik_NotificationServices;
import com.britevik.Utils.BriteVik_AppPrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/** What lights the edges, package tracking, and boot. */
@RunWith(RobolectricTestRunner.class)
public class LightingTriggersTest {
    /**
     * Tests use the app's own preference wrapper so they set the very switches the services read.
     */
    private final BriteVik_AppPrefrences preferences = new BriteVik_AppPrefrences(app());
    private final BriteVik_DatabaseHelper database = new BriteVik_DatabaseHelper(app());

    private void switchOn(String file) {
        // File name and key are the same string: switchOn("enablen") writes enablen = true into
        // the file enablen, and commit() writes it before the event is fed.
        app().getSharedPreferences(file, 0).edit().putBoolean(file, true).commit();
    }

    private static StatusBarNotification postedBy(String packageName) {
        // Builds a notification with id 1, the package as both its package and op package, an
        // empty Notification and the current user.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0L);
    }

    /** An app in the stored list, ticked (status 0) or not. */
    private void store(String packageName, int status) {
        // Installing a launchable app lets package manager lookups find it before its row is
        // stored; the id of -1 is passed for the new row.
        installLauncherApp(packageName, packageName);
        database.insertPackage(new BriteVik_PackagesModel(-1, packageName, packageName, null, status));
    }

    private static void receive(Intent intent) {
        // Calls onReceive directly, so the receiver needs no registration and no looper idling.
        new BriteVik_GalaxyNotificationReceiver().onReceive(app(), intent);
    }

    @Test
    public void notificationFromATickedAppLightsTheEdges() {
        preferences.set_edge_switch_enable(true);
        switchOn("enablen");
        // A ticked app removed while nothing listened is read before the others, and hides none.
        database.insertPackage(new BriteVik_PackagesModel(-1, "gone", "com.example.gone", null, 0));
        store("com.example.ticked", 0);
        store("com.example.unticked", 1);
        BriteVik_NotificationServices listener = Robolectric.buildService(BriteVik_NotificationServices.class).create().get();
        // Created after the listener so it receives whatever the listener sends from here on.
        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();
        // The listener's list is static, so it still holds what other tests posted.
        BriteVik_NotificationServices.statusBarNotifications.clear();

        listener.onNotificationPosted(postedBy("com.example.unticked"));
        // Status 1 means unticked, so the service receives nothing.
        assertTrue(deliver(service).isEmpty());

        listener.onNotificationPosted(postedBy("com.example.ticked"));
        // A ticked app sends exactly one incoming notification intent, which puts up one edge
        // view.
        assertEquals(Collections.singletonList("ACTION_IN_COMING_NOTIFICATION"), deliver(service));
        assertEquals(1, overlays(BriteVik_EdgeLightingView.class).size());

        // The listener's list holds each notification once while it shows, and none after.
        listener.onNotificationPosted(postedBy("com.example.ticked"));
        // Two entries: the unticked one posted earlier stays, and posting the ticked one twice
        // adds it only once.
        assertEquals(2, BriteVik_NotificationServices.statusBarNotifications.size());
        listener.onNotificationRemoved(postedBy("com.example.ticked"));
        listener.onNotificationRemoved(postedBy("com.example.unticked"));
        // Each removal takes out its own package's entry, leaving none.
        assertEquals(0, BriteVik_NotificationServices.statusBarNotifications.size());
    }

    @Test
    public void notificationsLightNothingWhileTheirSwitchIsOff() {
        preferences.set_edge_switch_enable(true);
        store("com.example.ticked", 0);
        BriteVik_NotificationServices listener = Robolectric.buildService(BriteVik_NotificationServices.class).create().get();

        listener.onNotificationPosted(postedBy("com.example.ticked"));
        // The enablen file was never switched on, so even a ticked app with the main switch on
        // lights nothing.
        assertTrue(deliver(lightingService()).isEmpty());
    }

    @Test
    public void ringingLightsTheEdgesAndAnyOtherStateTakesTheLightOff() {
        preferences.set_edge_switch_enable(true);
        preferences.set_edge_switch_enableCall(true);
        // Calls need the main switch, the call switch and the enable file all on.
        switchOn("enable");
        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();

        receive(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(Collections.singletonList("ACTION_IN_COMING_CALL"), deliver(service));
        assertEquals(1, overlays(BriteVik_EdgeLightingView.class).size());

        receive(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Off-hook arrives under the same action as ringing, yet takes the overlay down.
        assertEquals(Collections.singletonList("ACTION_IN_COMING_CALL"), deliver(service));
        assertTrue(overlays(BriteVik_EdgeLightingView.class).isEmpty());
    }

    @Test
    public void ringingLightsNothingWhileTheCallSwitchIsOff() {
        // The call switch is left off, so ringing sends nothing.
        preferences.set_edge_switch_enable(true);

        receive(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(deliver(lightingService()).isEmpty());
    }

    @Test
    public void installedLaunchableAppsAreStoredAndRemovedOnesDeleted() {
        // The notification listener registers the package receiver while it runs.
        Robolectric.buildService(BriteVik_NotificationServices.class).create();
        installLauncherApp("com.example.fresh", "Fresh");

        // sendBroadcast delivers through the main looper, so idle() must run before the database
        // is read.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        shadowOf(Looper.getMainLooper()).idle();
        BriteVik_PackagesModel stored = database.findPackage("com.example.fresh");
        assertEquals("Fresh", stored.appName);
        // A newly added app is stored unticked, with status 1.
        assertEquals(1, stored.status);

        // An update removes and adds the app as replacing, then tells it was replaced: its tick stays.
        database.updatePackage(0, stored.id);
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED}) {
            // Removed and added are both sent with EXTRA_REPLACING, so the row is neither deleted
            // nor re-inserted with status 1.
            app().sendBroadcast(new Intent(action, Uri.parse("package:com.example.fresh")).putExtra(Intent.EXTRA_REPLACING, true));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, database.findPackage("com.example.fresh").status);

        // Without the replacing extra, removal deletes the row.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.fresh")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(database.findPackage("com.example.fresh"));
    }

    @Test
    public void appsWithoutALauncherActivityAreNotStored() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.hidden";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // This package has no activities, so nothing can launch it.
        shadowOf(app().getPackageManager()).installPackage(info);

        receive(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.hidden")));
        // The receiver skips apps that have no launcher activity.
        assertNull(database.findPackage("com.example.hidden"));
    }

    @Test
    public void bootStartsTheLightingService() {
        receive(new Intent(Intent.ACTION_BOOT_COMPLETED));

        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();
        // Boot starts the service, which receives the battery-low action and puts up no overlay.
        assertEquals(Collections.singletonList(Intent.ACTION_BATTERY_LOW), deliver(service));
        assertTrue(overlays(BriteVik_EdgeLightingView.class).isEmpty());
    }
}
