/*
 * Robolectric tests of the edge-lighting tab inside BriteVik_SimpleTabsActivity. Each test acts on
 * the tab's views, then checks three things: what BriteVik_AppPrefrences reads back, which intent
 * actions deliver hands to BriteVik_GalaxyLightingService, and which BriteVik_EdgeLightingView
 * overlays the window manager holds. ShadowSettings grants or withholds overlay access, which
 * decides whether the service gets any intent. The system permission screens are answered with
 * receiveResult on the tabs activity.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static com.britevik.edgelightingcolor.AppTestSupport.deliver;
import static com.britevik.edgelightingcolor.AppTestSupport.lightingService;
import static com.britevik.edgelightingcolor.AppTestSupport.overlays;
import static com.britevik.edgelightingcolor.AppTestSupport.pickBlue;
import static com.britevik.edgelightingcolor.AppTestSupport.tabView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.britevik.EdgeLightingEffect.BriteVik_EdgeLightingView;
import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Utils.BriteVik_AppPrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The edge-lighting tab, and the overlay that the lighting service puts up from it. */
@RunWith(RobolectricTestRunner.class)
public class EdgeLightingTest {
    /**
     * Reads the same stored values the tab writes, through the application context.
     */
    private final BriteVik_AppPrefrences preferences = new BriteVik_AppPrefrences(app());

    /** The edge-lighting tab, as home's start image opens it. */
    static View openTab() {
        // Taking the root view from an edge-tab seek bar means that ids from every tab in the
        // window can be found.
        return Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get().findViewById(R.id.seekBarLightingOpecity).getRootView();
    }

    /** Moves a bar as a finger would: a touch, a step, then the finger lifts. */
    static void drag(SeekBar bar, int progress) {
        // The start and stop callbacks are called by hand around setProgress, as a real touch
        // would bring them.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void enableSwitchPutsUpReloadsAndTakesDownTheOverlay() {
        // With overlay access granted, the tab's changes reach the service.
        ShadowSettings.setCanDrawOverlays(true);
        View tab = openTab();
        // Frames then run only as time goes by, so a light stays up until its time has passed.
        ShadowChoreographer.setPaused(true);
        // Only create runs here; onStartCommand is called by deliver.
        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();

        // One click sets both the enable flag and the screen flag, sends one action, and the
        // service puts up exactly one overlay.
        tab.findViewById(R.id.switchEnable).performClick();
        assertTrue(preferences.edge_switch_enable());
        assertTrue(preferences.edge_switch_enableScreen());
        assertEquals(Collections.singletonList("ACTION_CHANGE_EDGE_TOOLS"), deliver(service));
        assertEquals(1, overlays(BriteVik_EdgeLightingView.class).size());
        BriteVik_EdgeLightingView first = overlays(BriteVik_EdgeLightingView.class).get(0);

        // Flashing is stored as type 2. Changing type removes the overlay at once, and a new one
        // appears only after 100 ms of main-looper time.
        tab.findViewById(R.id.rb_flashing).performClick();
        assertEquals(2, preferences.key_current_edge_lighting_type());
        assertEquals(Collections.singletonList("ACTION_CHANGE_EDGE_TYPE"), deliver(service));
        assertTrue(overlays(BriteVik_EdgeLightingView.class).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, overlays(BriteVik_EdgeLightingView.class).size());
        // Proves the overlay was rebuilt rather than the old view added again.
        assertNotSame(first, overlays(BriteVik_EdgeLightingView.class).get(0));

        // Turning off sends the tools action again; the service removes its overlay and stops
        // itself.
        tab.findViewById(R.id.switchEnable).performClick();
        assertFalse(preferences.edge_switch_enable());
        assertEquals(Collections.singletonList("ACTION_CHANGE_EDGE_TOOLS"), deliver(service));
        assertTrue(overlays(BriteVik_EdgeLightingView.class).isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void coloursAndBarsAreSavedSentAndShownAgain() {
        ShadowSettings.setCanDrawOverlays(true);
        View tab = openTab();
        tab.findViewById(R.id.switchEnable).performClick();
        // Clears the intents sent by enabling, so the later list holds only the changes below.
        shadowOf(app()).clearStartedServices();

        // Mixing shows the second colour row, and choosing flashing hides it again even with
        // mixing on.
        tab.findViewById(R.id.switchMixEnable).performClick();
        assertTrue(preferences.key_edge_mix_color());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_color2).getVisibility());
        tab.findViewById(R.id.rb_flashing).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.layout_color2).getVisibility());

        // The picker opens on blue, so accepting it saves blue and paints the swatch with it.
        pickBlue(tab.findViewById(R.id.img_singleColorLighting));
        assertEquals(Color.BLUE, preferences.key_edge_color1());
        assertEquals(Color.BLUE, ((CardView) tab.findViewById(R.id.img_singleColorLighting)).getCardBackgroundColor().getDefaultColor());

        drag((SeekBar) tab.findViewById(R.id.seekBarLightingOpecity), 100);
        drag((SeekBar) tab.findViewById(R.id.seekBarLightingRadious), 7);
        drag((SeekBar) tab.findViewById(R.id.seekBarDuration), 4000);
        drag((SeekBar) tab.findViewById(R.id.seekBarSpeed), 1500);
        drag((SeekBar) tab.findViewById(R.id.seekBarThickness), 30);
        // A touch that leaves a bar where it was keeps that bar's value.
        drag((SeekBar) tab.findViewById(R.id.seekBarLightingRadious), 7);
        // Opacity is not stored as the bar's raw value: progress 100 reads back as 120, while the
        // other bars store their progress as it is.
        assertEquals(120, preferences.key_current_edge_alpha_color());
        assertEquals(7, preferences.key_edge_radius_round());
        assertEquals(4000, preferences.key_current_edge_duration());
        // Speed is read through a static accessor that takes a context.
        assertEquals(1500, BriteVik_AppPrefrences.key_current_edge_speed(app()));
        assertEquals(30, preferences.key_current_edge_thick());
        // Nine actions arrive: tools for mixing, type for flashing, tools for the colour, five
        // tools for the bars, and one more for the repeated radius drag, so an unchanged value is
        // still sent.
        assertEquals(Arrays.asList("ACTION_CHANGE_EDGE_TOOLS", "ACTION_CHANGE_EDGE_TYPE", "ACTION_CHANGE_EDGE_TOOLS",
                "ACTION_CHANGE_EDGE_TOOLS", "ACTION_CHANGE_EDGE_TOOLS", "ACTION_CHANGE_EDGE_TOOLS",
                "ACTION_CHANGE_EDGE_TOOLS", "ACTION_CHANGE_EDGE_TOOLS", "ACTION_CHANGE_EDGE_TOOLS"), deliver(lightingService()));

        // A fresh tab reads the saved values back into its bars.
        View again = openTab();
        assertEquals(100, ((SeekBar) again.findViewById(R.id.seekBarLightingOpecity)).getProgress());
        assertEquals(7, ((SeekBar) again.findViewById(R.id.seekBarLightingRadious)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.seekBarThickness)).getProgress());
    }

    @Test
    public void nothingReachesTheServiceWhileOffOrWithoutOverlayAccess() {
        // Without overlay access the tab must not start the service.
        ShadowSettings.setCanDrawOverlays(false);
        BriteVik_SimpleTabsActivity tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get();
        View tab = tabView(tabs, BriteVik_LightingActivity.class);

        // With the feature off, a drag only shows a toast, and the thickness stays at its default
        // of 20.
        drag((SeekBar) tab.findViewById(R.id.seekBarThickness), 30);
        assertEquals("Enable Feature before ", ShadowToast.getTextOfLatestToast());
        assertEquals(20, preferences.key_current_edge_thick());

        // The enable flag is set, but the screen flag and any intent wait for overlay access.
        tab.findViewById(R.id.switchEnable).performClick();
        assertTrue(preferences.edge_switch_enable());
        assertFalse(preferences.edge_switch_enableScreen());
        assertTrue(deliver(lightingService()).isEmpty());
        // The overlay settings screen is asked for; coming back without the grant turns the switch off.
        Intent overlaySettings = shadowOf(tabs).getNextStartedActivityForResult().intent;
        // The tab asks for the overlay settings screen with a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlaySettings.getAction());
        // Coming back with access still denied unticks the switch and clears the enable flag.
        shadowOf(tabs).receiveResult(overlaySettings, Activity.RESULT_CANCELED, null);
        assertFalse(((ToggleButton) tab.findViewById(R.id.switchEnable)).isChecked());
        assertFalse(preferences.edge_switch_enable());
    }

    @Test
    public void callAndNotificationSwitchesAskForNotificationAccess() {
        ShadowSettings.setCanDrawOverlays(true);
        BriteVik_SimpleTabsActivity tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get();
        View tab = tabView(tabs, BriteVik_LightingActivity.class);
        tab.findViewById(R.id.switchEnable).performClick();
        ToggleButton call = tab.findViewById(R.id.switchEnableCall);
        ToggleButton notifications = tab.findViewById(R.id.switchEnableNotification);

        // Turning on call lighting opens the notification-listener settings screen.
        call.performClick();
        Intent access = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());
        shadowOf(tabs).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertFalse(call.isChecked());
        // Default true, so false proves the tab wrote the value into the "enable" file.
        assertFalse(app().getSharedPreferences("enable", 0).getBoolean("enable", true));

        notifications.performClick();
        access = shadowOf(tabs).getNextStartedActivityForResult().intent;
        // Access is granted by listing the app's listener component before the result comes back.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/com.britevik.Services.BriteVik_NotificationServices");
        // Although the result is RESULT_CANCELED, the switch stays on, so the tab goes by the
        // listener setting rather than the result code; the notification row then shows.
        shadowOf(tabs).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertTrue(notifications.isChecked());
        assertTrue(preferences.edge_switch_enableNotification());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_notification).getVisibility());
    }
}
