package com.britevik.edgelightingcolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerImpl;

import com.britevik.Services.BriteVik_GalaxyLightingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: other apps on the device, and the lighting service as the system runs it. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with a launcher activity, as the package manager reports it. */
    static void installLauncherApp(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Hands every intent started for the lighting service since the last call on to the running
     * service, as the system would, and returns their actions. The main looper is not run, so a
     * light that was put up still stands: running it plays the light to its end.
     */
    static List<String> deliver(ServiceController<BriteVik_GalaxyLightingService> service) {
        List<String> actions = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BriteVik_GalaxyLightingService.class.getName())) {
                actions.add(intent.getAction());
                service.get().onStartCommand(intent, 0, actions.size());
            }
        }
        return actions;
    }

    /** Opens a colour swatch's picker and takes the colour it opens on, blue. */
    static void pickBlue(View swatch) {
        swatch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the tab that the given fragment class shows. */
    static View tabView(BriteVik_SimpleTabsActivity tabs, Class<? extends Fragment> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab for " + type.getSimpleName());
    }

    static ServiceController<BriteVik_GalaxyLightingService> lightingService() {
        return Robolectric.buildService(BriteVik_GalaxyLightingService.class).create();
    }

    /** The overlays of the given type that stand on the screen now. */
    static <T extends View> List<T> overlays(Class<T> type) {
        List<T> found = new ArrayList<>();
        WindowManagerImpl windowManager = (WindowManagerImpl) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }
}
