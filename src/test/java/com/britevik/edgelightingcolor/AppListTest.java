/*
 * Robolectric tests of BriteVik_ApplistActivity, opened either from the edge-lighting tab's
 * notification row or directly. Each open lays the RecyclerView out at a fixed size so rows can be
 * read, then the tests check the heading, row names, tick drawables, the ticked count in
 * BriteVik_DatabaseHelper and the "Count" extra returned on back press. Within one test, later
 * opens read the table that earlier opens wrote.
 */
package com.britevik.edgelightingcolor;

import static com.britevik.edgelightingcolor.AppTestSupport.app;
import static com.britevik.edgelightingcolor.AppTestSupport.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app list that the edge-lighting tab's notification row opens. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void loadListsInPlace() {
        // AsyncTask work runs on the calling thread, so the list is loaded by the time setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private BriteVik_ApplistActivity open(Intent intent) {
        // setup runs the activity through create, start and resume; idling the main looper then
        // flushes posted work such as the adapter update.
        BriteVik_ApplistActivity list = Robolectric.buildActivity(BriteVik_ApplistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.notificationList);
        // RecyclerView binds view holders only during layout, so without this pass
        // findViewHolderForAdapterPosition finds no rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        return list;
    }

    private BriteVik_ApplistActivity open() {
        return open(new Intent(app(), BriteVik_ApplistActivity.class));
    }

    private static View row(Activity list, int position) {
        // Only rows that fit in the 1280-pixel layout have holders; any other position gives null
        // here.
        return ((RecyclerView) list.findViewById(R.id.notificationList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String heading(Activity list) {
        return ((TextView) list.findViewById(R.id.txt_heading)).getText().toString();
    }

    private static int tickDrawable(View row) {
        // Compares ticks by the resource id the background was created from, check versus uncheck.
        return shadowOf(((ImageView) row.findViewById(R.id.switchClick)).getBackground()).getCreatedFromResId();
    }

    private static int countHandedBack(Activity list) {
        // Back must finish with RESULT_OK; the default of -1 shows that the Count extra was
        // missing.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent().getIntExtra("Count", -1);
    }

    @Test
    public void launcherAppsAreListedStoredTickedAndCountedOnTheTab() {
        // Zebra is installed first, yet row 0 is Apple, so rows are ordered by name rather than
        // install order.
        installLauncherApp("com.example.zebra", "Zebra");
        installLauncherApp("com.example.apple", "Apple");
        BriteVik_SimpleTabsActivity tabs = Robolectric.buildActivity(BriteVik_SimpleTabsActivity.class).setup().get();
        tabs.findViewById(R.id.layout_notification).performClick();
        ShadowActivity.IntentForResult request = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(563, request.requestCode);

        BriteVik_ApplistActivity list = open(request.intent);
        // On a first run nothing is ticked, so the heading shows 0 and rows start unticked.
        assertEquals("Apps List (0)", heading(list));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.notificationList)).getAdapter().getItemCount());
        assertEquals("Apple", ((TextView) row(list, 0).findViewById(R.id.appName)).getText().toString());
        assertEquals("Zebra", ((TextView) row(list, 1).findViewById(R.id.appName)).getText().toString());
        assertEquals(R.drawable.uncheck, tickDrawable(row(list, 1)));

        // One tap changes the heading, the row's drawable and the stored count together.
        row(list, 1).findViewById(R.id.switchClick).performClick();
        assertEquals("Apps List (1)", heading(list));
        assertEquals(R.drawable.check, tickDrawable(row(list, 1)));
        assertEquals(1, new BriteVik_DatabaseHelper(app()).findCheckedCount());

        list.onBackPressed();
        // The result goes to the tabs activity, which hands it to its fragments, and the edge tab
        // shows the count.
        shadowOf(tabs).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("(1 apps selected)", ((TextView) tabs.findViewById(R.id.selectedAppsCount)).getText().toString());
    }

    @Test
    public void laterRunsReadTheStoredTicksBackAndUntickingLowersTheCount() {
        installLauncherApp("com.example.apple", "Apple");
        BriteVik_ApplistActivity first = open();
        row(first, 0).findViewById(R.id.switchClick).performClick();
        // This first run stores Apple in the table with its tick.
        countHandedBack(first);
        // Later runs read the table, so an app installed since comes in through package tracking alone.
        installLauncherApp("com.example.later", "Later");

        // Later is absent and only one row shows, because rows now come from the table; the stored
        // tick is read back.
        BriteVik_ApplistActivity unchanged = open();
        assertEquals("Apps List (1)", heading(unchanged));
        assertEquals(1, ((RecyclerView) unchanged.findViewById(R.id.notificationList)).getAdapter().getItemCount());
        assertEquals(R.drawable.check, tickDrawable(row(unchanged, 0)));
        assertEquals(1, countHandedBack(unchanged));

        BriteVik_ApplistActivity again = open();
        // Unticking the only ticked app brings the heading, drawable and returned count back to 0.
        row(again, 0).findViewById(R.id.switchClick).performClick();
        assertEquals("Apps List (0)", heading(again));
        assertEquals(R.drawable.uncheck, tickDrawable(row(again, 0)));
        assertEquals(0, countHandedBack(again));

        // A stored app removed while nothing listened keeps its row, and the rows after it show.
        new BriteVik_DatabaseHelper(app()).insertPackage(new BriteVik_PackagesModel(-1, "Aardvark", "com.example.gone", null, 1));
        // Aardvark is stored unticked with a null icon and no installed package; a count of 2
        // means both it and Apple are listed.
        assertEquals(2, ((RecyclerView) open().findViewById(R.id.notificationList)).getAdapter().getItemCount());
    }
}
