/*
 * Drives the round-corner tab and checks that each control saves its value in preferences and
 * sends one matching intent to the lighting service, which keeps a single rounded-corner overlay
 * up, redraws it and takes it down. A second test walks the overlay-permission prompt: refusing
 * leaves the switch off and sends an intent that adds no overlay, while accepting opens the
 * settings screen for a result, and the overlay goes up only once that result arrives with access
 * granted.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static com.britevik.edgelightingcolor.AppTestSupport.deliver;
import static com.britevik.edgelightingcolor.AppTestSupport.lightingService;
import static com.britevik.edgelightingcolor.AppTestSupport.overlays;
import static com.britevik.edgelightingcolor.AppTestSupport.pickBlue;
import static com.britevik.edgelightingcolor.AppTestSupport.tabView;
import static com.britevik.edgelightingcolor.EdgeLightingTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevik.Services.BriteVik_GalaxyLightingService;
import com.britevik.Utils.BriteVik_AppPrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Collections;

/** The round-corner tab, and the corner overlay that the lighting service puts up from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerTest {
    /**
     * Same wrapper the tab writes through, so its getters show what the controls saved.
     */
    private final BriteVik_AppPrefrences preferences = new BriteVik_AppPrefrences(app());
    /**
     * Kept in a field so the prompt test can read activities that the tabs activity started for a
     * result.
     */
    private BriteVik_SimpleTabsActivity tabs;

    private View openTab() {
        tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get();
        // tabView returns the view of the round-corner tab's fragment.
        return tabView(tabs, BriteVik_RoundViewActivity.class);
    }

    @Test
    public void cornersGoUpTakeEverySettingAndComeDown() {
        ShadowSettings.setCanDrawOverlays(true);
        View tab = openTab();
        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();

        // One click turns the switch on, saves it and makes the service add exactly one corner
        // overlay.
        tab.findViewById(R.id.switchEnable).performClick();
        assertTrue(preferences.round_corner_switch_enable());
        assertEquals(Collections.singletonList("ACTION_SET_ROUNDED_VIEW"), deliver(service));
        assertEquals(1, overlays(BriteVik_RoundedCornerLayout.class).size());
        BriteVik_RoundedCornerLayout corners = overlays(BriteVik_RoundedCornerLayout.class).get(0);

        drag((SeekBar) tab.findViewById(R.id.seekBarRadious), 5);
        drag((SeekBar) tab.findViewById(R.id.seekBarOpecity), 128);
        pickBlue(tab.findViewById(R.id.img_color));
        assertEquals(5, preferences.key_radius_round());
        assertEquals(128, preferences.key_opacity_round());
        assertEquals(Color.BLUE, preferences.key_color_round());
        // Each control sends one intent, in the order the controls were changed.
        assertEquals(Arrays.asList("ACTION_SET_ROUNDED_RADIOUS", "ACTION_SET_ROUNDED_OPECITY", "ACTION_SET_ROUNDED_COLOR1"), deliver(service));

        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        int saved = canvas.save();
        corners.draw(canvas);
        // Saving the canvas before drawing and restoring to that count afterwards undoes whatever
        // the view changed.
        canvas.restoreToCount(saved);
        int corner = picture.getPixel(0, 0);
        // OR-ing in 0xFF000000 forces full alpha so only RGB is compared: a half-transparent blue
        // 0x800000FF becomes 0xFF0000FF, which is Color.BLUE.
        assertEquals(Color.BLUE, corner | 0xFF000000);
        // Opacity 128 may shift by up to 2 in drawing.
        assertEquals(128, Color.alpha(corner), 2);
        assertEquals(0, Color.alpha(picture.getPixel(40, 0)));
        // A point further along the top edge and the centre stay clear, so only the corner is
        // painted.
        assertEquals(0, Color.alpha(picture.getPixel(100, 100)));

        // A touch that leaves the bar where it was keeps its own value, not the bar dragged before.
        drag((SeekBar) tab.findViewById(R.id.seekBarFilterColorOpecity), 0);
        assertEquals(0, preferences.key_opacity_screen_round());
        drag((SeekBar) tab.findViewById(R.id.seekBarFilterColorOpecity), 60);
        pickBlue(tab.findViewById(R.id.img_filterColor));
        assertEquals(60, preferences.key_opacity_screen_round());
        assertEquals(Color.BLUE, preferences.key_color_screen_round());
        // Both drags send an opacity intent, even the one to 0.
        assertEquals(Arrays.asList("ACTION_SET_ROUNDED_COLOR_OPECITY", "ACTION_SET_ROUNDED_COLOR_OPECITY", "ACTION_SET_ROUNDED_COLOR2"), deliver(service));
        // The screen filter is drawn as the overlay's own background colour.
        int filter = ((ColorDrawable) corners.getBackground()).getColor();
        assertEquals(Color.BLUE, filter | 0xFF000000);
        // Opacity 60 may shift by 1 when stored in the colour.
        assertEquals(60, Color.alpha(filter), 1);

        tab.findViewById(R.id.switchEnable).performClick();
        assertFalse(preferences.round_corner_switch_enable());
        assertEquals(Collections.singletonList("ACTION_SET_ROUNDED_VIEW"), deliver(service));
        assertTrue(overlays(BriteVik_RoundedCornerLayout.class).isEmpty());
        // Turning the switch off removes the overlay, and the service then stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayAccessThePromptAsksFirst() {
        // Without overlay access, enabling shows a prompt instead of adding the overlay.
        ShadowSettings.setCanDrawOverlays(false);
        View tab = openTab();
        ToggleButton enable = tab.findViewById(R.id.switchEnable);

        enable.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Allowed to appear on other apps? Please authorize",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog button posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(enable.isChecked());
        assertFalse(preferences.round_corner_switch_enable());
        ServiceController<BriteVik_GalaxyLightingService> service = lightingService();
        assertEquals(Collections.singletonList("ACTION_SET_ROUNDED_VIEW"), deliver(service));
        // Refusing unchecks the switch and still sends the view intent, but no overlay appears.
        assertTrue(overlays(BriteVik_RoundedCornerLayout.class).isEmpty());

        enable.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // Accepting opens overlay settings for a result and sends nothing yet.
        assertTrue(deliver(service).isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult routes the result to onActivityResult under the request code that intent
        // was started with; access now reads as granted, so the switch turns on and one overlay
        // goes up.
        shadowOf(tabs).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(enable.isChecked());
        assertEquals(Collections.singletonList("ACTION_SET_ROUNDED_VIEW"), deliver(service));
        assertEquals(1, overlays(BriteVik_RoundedCornerLayout.class).size());
    }
}
