/*
 * Drives the wallpaper tab, the live wallpaper engine, its settings screen and the icon row
 * adapter. The tab and the settings screen write into a shared preference file named after the
 * package, with keys prefixed by the package name, and the engine reads those keys, plus an image
 * file bg.png in the files directory, each time it draws. Tests therefore write preferences or the
 * file first, then draw a frame through a freshly created service and engine and read single
 * pixels. openTab must run first in the tab tests, since it consumes the storage permission
 * request the tab queues on opening.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static com.britevik.edgelightingcolor.AppTestSupport.pickBlue;
import static com.britevik.edgelightingcolor.AppTestSupport.tabView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevik.Services.BriteVik_BorderlightWallpaperService;
import com.britevik.wallpaperset.BriteVik_AdapterViewSelect;
import com.britevik.wallpaperset.BriteVik_MainSettingsActivity;
import com.britevik.wallpaperset.BriteVik_Wallpaper_MainActivity;
import com.britevik.wallpaperset.BriteVik_Walpaperlivemodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The wallpaper tab, the live wallpaper, its settings and the icon rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * The package name serves as both the file name and the key prefix, e.g. the border size lives
     * under "<package>.bordersize".
     */
    private final String key = app().getPackageName();
    private final SharedPreferences wallpaperSettings = app().getSharedPreferences(key, Context.MODE_PRIVATE);
    private BriteVik_SimpleTabsActivity tabs;

    private View openTab() {
        tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager attach page 2's fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab asks for storage access first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(tabs).getNextStartedActivity().getAction());
        return tabView(tabs, BriteVik_Wallpaper_MainActivity.class);
    }

    @Test
    public void setButtonOpensTheChooserForThisWallpaperAndSettingsOpenItsScreen() {
        View tab = openTab();

        tab.findViewById(R.id.startt).performClick();
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app(), BriteVik_BorderlightWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        tab.findViewById(R.id.setting).performClick();
        assertEquals(BriteVik_MainSettingsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Opening settings shows no dialog and saves a true flag under "first" in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("first", false));
    }

    @Test
    public void settingsOpenOnceTheWallpaperIsSet() {
        openTab();
        tabs.onWindowFocusChanged(true);
        // Window focus while another wallpaper is set starts nothing.
        assertNull(shadowOf(tabs).getNextStartedActivity());

        shadowOf(app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // setWallpaperComponent needs the permission granted above and is invoked by reflection;
        // afterwards the wallpaper manager reports this service as the current wallpaper.
        ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(app()), "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName(app(), BriteVik_BorderlightWallpaperService.class)));
        tabs.onWindowFocusChanged(true);
        // Focus now opens the settings screen.
        assertEquals(BriteVik_MainSettingsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autostartPromptShowsOnceOnAListedBrand() {
        // A listed brand gets an autostart prompt when the tab opens.
        ShadowBuild.setBrand("vivo");
        openTab();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("vivo device detected", shadowOf(prompt).getTitle().toString());

        ShadowAlertDialog.reset();
        openTab();
        // With the dialog record reset, a second opening shows no prompt, so the tab remembers it
        // was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private Bitmap drawWallpaper() {
        // Each call builds a new service and engine, so every frame rereads the saved settings and
        // image.
        BriteVik_BorderlightWallpaperService service = Robolectric.setupService(BriteVik_BorderlightWallpaperService.class);
        Bitmap frame = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        ((BriteVik_BorderlightWallpaperService.BorderlightEngine) service.onCreateEngine()).draw(new Canvas(frame));
        return frame;
    }

    @Test
    public void wallpaperDrawsTheSavedBorderOverBlackOrTheSavedImage() {
        // The border is 6 pixels when unlocked and 30 on the lock screen, with square corners.
        SharedPreferences.Editor editor = wallpaperSettings.edit()
                .putInt(key + ".bordersize", 6).putInt(key + ".bordersizelockscreen", 30)
                .putInt(key + ".radiustop", 0).putInt(key + ".radiusbottom", 0);
        for (int i = 1; i <= 4; i++) {
            // Colour keys are numbered 1 to 4; every one is red so the border colour is the same
            // wherever it is sampled.
            editor.putInt(key + ".color." + i, Color.RED);
        }
        editor.commit();

        Bitmap frame = drawWallpaper();
        // x = 2 lies inside the 6-pixel border, so it is red; x = 20 and the centre are the black
        // background.
        assertEquals(Color.RED, frame.getPixel(2, 100));
        assertEquals(Color.BLACK, frame.getPixel(20, 100));
        assertEquals(Color.BLACK, frame.getPixel(50, 100));

        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // On a locked keyguard the 30-pixel border covers x = 20.
        assertEquals(Color.RED, drawWallpaper().getPixel(20, 100));
    }

    @Test
    public void wallpaperShowsTheSavedImageWhenItIsOn() throws Exception {
        Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(app().getFilesDir(), "bg.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image is drawn only while enableimage is on; hasnewimage tells the engine to load
        // bg.png.
        wallpaperSettings.edit().putBoolean(key + ".enableimage", true).putBoolean(key + ".hasnewimage", true).commit();

        assertEquals(Color.GREEN, drawWallpaper().getPixel(50, 100));
        // Loading the image clears the hasnewimage flag.
        assertFalse(wallpaperSettings.getBoolean(key + ".hasnewimage", true));

        wallpaperSettings.edit().putBoolean(key + ".enableimage", false).commit();
        // With the image turned off the background is black again, although the file remains.
        assertEquals(Color.BLACK, drawWallpaper().getPixel(50, 100));
    }

    @Test
    public void settingsSaveBarsColoursAndAPickedImage() throws Exception {
        BriteVik_MainSettingsActivity settings = Robolectric.buildActivity(BriteVik_MainSettingsActivity.class).setup().get();
        // The top radius bar starts at 70.
        assertEquals(70, ((SeekBar) settings.findViewById(R.id.seekBarRadiusTop)).getProgress());

        ((SeekBar) settings.findViewById(R.id.seekBarBorderSize)).setProgress(25);
        ((SeekBar) settings.findViewById(R.id.seekBarRadiusTop)).setProgress(40);
        // Each setProgress call fires the bar's listener, which stores the value at once.
        assertEquals(25, wallpaperSettings.getInt(key + ".bordersize", 0));
        assertEquals(40, wallpaperSettings.getInt(key + ".radiustop", 0));

        pickBlue(settings.findViewById(R.id.color_3));
        assertEquals(Color.BLUE, wallpaperSettings.getInt(key + ".color.3", 0));
        assertEquals(Color.BLUE, ((GradientDrawable) settings.findViewById(R.id.color_3).getBackground()).getColor().getDefaultColor());
        // Picking blue changes only slot 3 and its swatch; slot 2 keeps green.
        assertEquals(Color.GREEN, ((GradientDrawable) settings.findViewById(R.id.color_2).getBackground()).getColor().getDefaultColor());

        Bitmap picked = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/picked/1");
        // The content resolver now hands back these PNG bytes when the picked URI is opened.
        shadowOf(app().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        Intent pick = tapPickImage(settings);
        // An OK result carrying the URI turns the image on, flags it as new and writes the decoded
        // picture to bg.png.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(wallpaperSettings.getBoolean(key + ".enableimage", false));
        assertTrue(wallpaperSettings.getBoolean(key + ".hasnewimage", false));
        assertEquals(Color.YELLOW, android.graphics.BitmapFactory.decodeFile(new File(app().getFilesDir(), "bg.png").getPath()).getPixel(5, 5));

        // A picked file that holds no image leaves the saved picture as it was.
        Uri notAnImage = Uri.parse("content://media/picked/2");
        shadowOf(app().getContentResolver()).registerInputStream(notAnImage, new ByteArrayInputStream("text".getBytes()));
        shadowOf(settings).receiveResult(tapPickImage(settings), Activity.RESULT_OK, new Intent().setData(notAnImage));
        assertEquals(Color.YELLOW, android.graphics.BitmapFactory.decodeFile(new File(app().getFilesDir(), "bg.png").getPath()).getPixel(5, 5));

        shadowOf(settings).receiveResult(tapPickImage(settings), Activity.RESULT_CANCELED, null);
        // Cancelling the pick turns the image off.
        assertFalse(wallpaperSettings.getBoolean(key + ".enableimage", true));
    }

    private static Intent tapPickImage(Activity settings) {
        settings.findViewById(R.id.pick_image).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The pick is started for a result with request code 1 and restricted to image types.
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        return started.intent;
    }

    @Test
    public void iconRowsBindWithTheFontAndReportTheTappedWallpaper() {
        ArrayList<BriteVik_Walpaperlivemodel> items = new ArrayList<>();
        items.add(new BriteVik_Walpaperlivemodel(R.drawable.check, 11));
        items.add(new BriteVik_Walpaperlivemodel(R.drawable.uncheck, 22));
        // The listener copies the position and wallpaper value it receives into this array for the
        // asserts.
        final int[] tapped = new int[2];
        BriteVik_AdapterViewSelect adapter = new BriteVik_AdapterViewSelect(items, app(), new BriteVik_AdapterViewSelect.OnclickItemSelect() {
            @Override
            public void OnclickItem(int pos, int wallpaper) {
                tapped[0] = pos;
                tapped[1] = wallpaper;
            }
        });
        // One row for each item.
        assertEquals(2, adapter.getItemCount());

        // createViewHolder and bindViewHolder are the adapter's public entry points; the
        // FrameLayout serves only as the parent for inflating.
        BriteVik_AdapterViewSelect.ViewHolder row = adapter.createViewHolder(new FrameLayout(app()), 0);
        adapter.bindViewHolder(row, 1);
        // The row image comes from the drawable resource held in the item's first field.
        assertEquals(R.drawable.uncheck, shadowOf(((ImageView) row.itemView.findViewById(R.id.item_view_selcet)).getDrawable()).getCreatedFromResId());
        Typeface font = ((TextView) row.itemView.findViewById(R.id.t22)).getTypeface();
        assertNotNull(font);
        // The label is set in a bold typeface.
        assertTrue(font.isBold());

        row.itemView.findViewById(R.id.onclick_item).performClick();
        assertEquals(1, tapped[0]);
        // A tap reports the row position and the value held in the item's second field, 22 for row
        // 1.
        assertEquals(22, tapped[1]);
    }
}
