/*
 * Shows the device's launcher apps, leaving out this app, under a heading that counts how many are
 * checked. onCreate sets up the views and starts GetPackage. Its doInBackground fills
 * packagesModelsList off the main thread, and its onPostExecute then builds the adapter on the
 * main thread, so the adapter only sees the finished list. On first launch the list comes from
 * PackageManager and is written to the database; later launches read it back from the database.
 * Check changes reported by the adapter re-read the checked count from the database, and leaving
 * the screen returns the count to the caller.
 */
package com.britevik.edgelightingcolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevik.Adapter.BriteVik_PackageListAdapter;
import com.britevik.Helper.BriteVik_DatabaseHelper;
import com.britevik.Model.BriteVik_PackagesModel;
import com.britevik.Utils.BriteVik_AppPrefrences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BriteVik_ApplistActivity extends Activity {
    Context context;
    /**
     * Preference file and key; the file is opened in onCreate, while the count comes from the database.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    SharedPreferences sharedpreferences;

    RecyclerView notificationList;
    ArrayList<BriteVik_PackagesModel> packagesModelsList = new ArrayList<>();
    BriteVik_DatabaseHelper databaseHelper;
    PackageManager packageManager;
    BriteVik_PackageListAdapter adapter;
    BriteVik_AppPrefrences appPrefrences;
    ProgressBar progressbar;

    ImageView backButton;
    TextView txt_heading;

    /**
     * Number of checked apps; setSubTitle shows it in the heading and onBackPressed returns it.
     */
    int countSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.britevik_activity_notification);

        context = this;
        backButton = findViewById(R.id.bckk);
        appPrefrences = new BriteVik_AppPrefrences(context);
        databaseHelper = new BriteVik_DatabaseHelper(this);
        packageManager = context.getPackageManager();
        // Read before setSubTitle so the heading starts with the database's checked count.
        countSelected = databaseHelper.findCheckedCount();

        txt_heading = findViewById(R.id.txt_heading);
        setSubTitle();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        notificationList = findViewById(R.id.notificationList);
        progressbar = findViewById(R.id.progressbar);

        notificationList.setLayoutManager(new LinearLayoutManager(this));

        // Loads the list off the main thread; the RecyclerView has no adapter until onPostExecute
        // runs.
        new GetPackage().execute();
    }

    public class GetPackage extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object o) {
            progressbar.setVisibility(View.GONE);

            // Both callbacks re-read the count from the database instead of adding or subtracting
            // one, so the heading follows the stored state whatever the adapter changed.
            adapter = new BriteVik_PackageListAdapter(context, packagesModelsList, new BriteVik_PackageListAdapter.CountListner() {
                @Override
                public void onCountPlus() {
                    countSelected = databaseHelper.findCheckedCount();
                    setSubTitle();
                }

                @Override
                public void onCountMinus() {
                    countSelected = databaseHelper.findCheckedCount();
                    setSubTitle();
                }
            });
            notificationList.setAdapter(adapter);

            super.onPostExecute(o);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Every activity that appears in the launcher; an app with several launcher activities
            // yields several entries.
            final List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
            // Sorting by display label means first-launch rows are inserted and listed
            // alphabetically.
            Collections.sort(appList, new ResolveInfo.DisplayNameComparator(packageManager));

            if (appPrefrences.getIsFirstLaunch()) {
                for (ResolveInfo ri : appList) {
                    if (!ri.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
                        // New rows start with id -1 and state 1; the id is then replaced by the
                        // row id the insert returns.
                        BriteVik_PackagesModel packagesModel = new BriteVik_PackagesModel(-1,
                                ri.loadLabel(packageManager).toString(),
                                ri.activityInfo.applicationInfo.packageName,
                                ri.loadIcon(packageManager),
                                1);

                        long id = databaseHelper.insertPackage(packagesModel);
                        // The long row id is narrowed to int.
                        packagesModel.setId((int) id);
                        packagesModelsList.add(packagesModel);
                    }
                }
                // Cleared only after every row is inserted, so the next launch reads the database
                // instead of scanning again.
                appPrefrences.setIsFirstLaunch(false);
            } else {
                // Later launches replace the list object entirely, and apps installed or removed
                // since the first launch are not picked up here.
                packagesModelsList = databaseHelper.packagesModelList();
            }
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        Intent output = new Intent();
        // The caller gets countSelected under the "Count" key together with RESULT_OK.
        output.putExtra("Count", countSelected);
        setResult(RESULT_OK, output);

        super.onBackPressed();
    }

    private void setSubTitle() {
        txt_heading.setText("Apps List (" + countSelected + ")");
    }
}
