/*
 * Turns system broadcasts into work for the lighting service and the stored package table. A
 * finished boot starts the service, phone state changes turn call lighting on or off, and package
 * installs and removals add or delete rows. Each broadcast creates fresh database and preference
 * helpers before the action switch runs, and the handlers below depend on those fields.
 */
package com.britevik.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;
import com.britevik.Utils.BriteVik_AppConstant;
import com.britevik.Utils.BriteVik_AppPrefrences;

/**
 * Receiver for boot, package and phone-state broadcasts. It forwards lighting changes to
 * BriteVik_GalaxyLightingService and keeps the package table in step with installs and removals.
 */
public class BriteVik_GalaxyNotificationReceiver extends BroadcastReceiver {
    /**
     * Set true only when the phone rings with both edge lighting and call lighting enabled; any
     * other state sets it false, and ringing with either switch off keeps the earlier value.
     */
    boolean callState = false;
    BriteVik_DatabaseHelper databaseHelper;
    BriteVik_AppPrefrences appPrefrences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"hello",Toast.LENGTH_LONG).show();
        if (intent == null || intent.getAction() == null) {
            return;
        }
        databaseHelper = new BriteVik_DatabaseHelper(context);
        appPrefrences = new BriteVik_AppPrefrences(context);
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED: {
                Intent intent2 = new Intent(context, BriteVik_GalaxyLightingService.class);
                // ACTION_BATTERY_LOW is not one of the service's named actions, so it reaches the
                // service's default branch.
                intent2.setAction(Intent.ACTION_BATTERY_LOW);
                BriteVik_AppConstant.startServices(intent2, context);
                break;
            }
            // An update keeps the app installed, so its row stays as it is.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
            case Intent.ACTION_PACKAGE_REPLACED: {
                break;
            }
            case Intent.ACTION_PACKAGE_ADDED: {
                onPackageAdded(context, intent);
                break;
            }
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED: {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.i("onCallStateChanged", "onCallStateChanged: " + state);
                if (!state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = false;
                } else if (appPrefrences.edge_switch_enable() && appPrefrences.edge_switch_enableCall()) {
                    callState = true;
                }
                // The value is sent on every phone state change, so leaving the ringing state
                // sends false, and the service then takes the edge lighting down.
                changeToolService(context, callState);
                break;
            }
            // Removal and every unlisted action share this branch, and it expects a package: data
            // URI on the intent. The removal that starts an update (EXTRA_REPLACING) keeps the row.
            case Intent.ACTION_PACKAGE_REMOVED:
            default: {
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    onPackageRemoved(context, intent);
                }
                break;
            }
        }
    }

    /**
     * Forwards the call state only while the "enable" flag in the "enable" preferences file is
     * true; otherwise nothing is sent.
     */
    private void changeToolService(Context context, boolean condition) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("enable", Context.MODE_PRIVATE);
        boolean visibility = sharedPreferences.getBoolean("enable", false);
        if (visibility) {
            Intent intent = new Intent(context, BriteVik_GalaxyLightingService.class);
            intent.setAction("ACTION_IN_COMING_CALL");
            intent.putExtra("ACTION_IN_COMING_CALL", condition);
            BriteVik_AppConstant.startServices(intent, context);
        }
    }

    private void onPackageRemoved(Context context, Intent intent) {
        // Reads the package name from the intent's package: data URI and skips the app itself. The
        // row is deleted by the id findId returns, and a negative id means there is no row to
        // delete.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageRemoved: " + packageName);
        if (!packageName.equalsIgnoreCase(context.getPackageName())) {
            int pos = databaseHelper.findId(packageName);
            if (pos >= 0) {
                databaseHelper.deletePackage(pos);
            }

        }
    }

    /**
     * Records only launchable packages that are not already stored. The row is built from the
     * display label and the package name, with 1 as the last value.
     */
    private void onPackageAdded(Context context, Intent intent) {
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageAdded: " + packageName);
        // Skips packages already in the table and those with no launch intent; a package that
        // cannot be found by getApplicationInfo is only logged.
        if (!packageName.equalsIgnoreCase(context.getPackageName())) {
            PackageManager manager = context.getPackageManager();
            if (databaseHelper.findPackageName(packageName) == null) {
                Intent mainIntent = manager.getLaunchIntentForPackage(packageName);
                if (mainIntent != null) {
                    try {
                        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                        databaseHelper.insertPackage(new BriteVik_PackagesModel(0, info.loadLabel(context.getPackageManager()).toString(), info.packageName, null, 1));
                    } catch (PackageManager.NameNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

}
