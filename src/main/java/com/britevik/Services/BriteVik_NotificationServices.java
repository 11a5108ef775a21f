/*
 * Listens for posted notifications and, when the posting app is among the packages that the
 * database helper returns as selected and the "enablen" flag in the "enablen" preferences file is
 * true, starts BriteVik_GalaxyLightingService with the incoming-notification action. onCreate
 * stores the instance in a static field, opens the preferences wrapper, and registers a receiver
 * for package added, removed and replaced broadcasts. onListenerConnected seeds the shared static
 * notification list with the notifications already showing, and every posted notification is
 * appended to that same list, in place of an earlier entry for it. The service is started through
 * BriteVik_AppConstant.startServices, which picks a foreground or plain start by SDK level.
 */
package com.britevik.Services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;
import com.britevik.Utils.BriteVik_AppConstant;
import com.britevik.Utils.BriteVik_AppPrefrences;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("OverrideAbstract")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BriteVik_NotificationServices extends NotificationListenerService {

    public static String appp;
    public static BriteVik_NotificationServices instance;
    /**
     * Static list shared across the process: a posted notification replaces the entry it updates,
     * and onNotificationRemoved takes its entries out.
     */
    public static ArrayList<StatusBarNotification> statusBarNotifications = new ArrayList<>();
    public static String msg = "";
    public static String pkg_name;

    SharedPreferences sharedPreferences;
    BriteVik_DatabaseHelper databaseHelper;
    Context context;
    ArrayList<BriteVik_PackagesModel> packagesModelsList = new ArrayList<>();

    BriteVik_GalaxyNotificationReceiver receiver;

    /**
     * Builds an intent for the system screen where the user grants notification listener access,
     * using the platform settings action string as a literal.
     */
    @SuppressLint("InlinedApi")
    @TargetApi(19)
    public static Intent getNotificationListenerSettingsIntent() {
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        onNotificationRemoved(statusBarNotification);
        statusBarNotifications.add(statusBarNotification);

        // The selected package list is reloaded from the database on every posted notification, so
        // a change to the selection applies from the next notification without reconnecting the
        // listener.
        databaseHelper = new BriteVik_DatabaseHelper(this.context);
        packagesModelsList = databaseHelper.packagesModelListSelected();

        // The last list entry is the notification added just above, so this is the posting app's
        // package.
        String postedPackage = statusBarNotifications.get(statusBarNotifications.size() - 1).getPackageName();
        context = this;

        // The loop never breaks, so a package listed more than once (compared ignoring case)
        // starts the lighting service once per match; when the "enablen" flag is false, nothing
        // starts whatever the list holds.
        for (int i = 0; i < packagesModelsList.size(); i++) {
            if (packagesModelsList.get(i).getPackageName().equalsIgnoreCase(postedPackage)
                    && context.getSharedPreferences("enablen", Context.MODE_PRIVATE).getBoolean("enablen", false)) {
                Intent mIntent = new Intent(context, BriteVik_GalaxyLightingService.class);

                // The same constant is used both as the action and as the key of a true boolean
                // extra.
                mIntent.setAction(BriteVik_AppConstant.ACTION_IN_COMING_NOTIFICATION);
                mIntent.putExtra(BriteVik_AppConstant.ACTION_IN_COMING_NOTIFICATION, true);
                BriteVik_AppConstant.startServices(mIntent, context);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // A notification is the same one while its package, id and tag are.
        for (int i = statusBarNotifications.size() - 1; i >= 0; i--) {
            StatusBarNotification shown = statusBarNotifications.get(i);
            if (shown.getId() == statusBarNotification.getId()
                    && shown.getPackageName().equals(statusBarNotification.getPackageName())
                    && TextUtils.equals(shown.getTag(), statusBarNotification.getTag())) {
                statusBarNotifications.remove(i);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onListenerConnected() {
        // Adds the notifications already active at connect time; a later reconnect adds them
        // again, so the list can hold duplicates.
        statusBarNotifications.addAll(Arrays.asList(getActiveNotifications()));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onListenerConnected();

    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onCreate() {
        // The static reference is set before super.onCreate, so other code can reach the running
        // listener instance.
        instance = this;
        super.onCreate();

        context = this;
        // Constructing the wrapper opens the "EdgeLightingPrefrences" file; the object itself is
        // not kept.
        new BriteVik_AppPrefrences(context);

        IntentFilter filters = new IntentFilter();
        filters.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filters.addAction(Intent.ACTION_PACKAGE_ADDED);
        filters.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this data scheme the filter
        // would match none of them.
        filters.addDataScheme("package");

        receiver = new BriteVik_GalaxyNotificationReceiver();
        registerReceiver(receiver, filters);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
