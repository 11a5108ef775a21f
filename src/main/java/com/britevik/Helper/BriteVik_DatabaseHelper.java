/*
 * Keeps a list of app packages in one SQLite table, each row holding a display name, a package
 * string and an integer status, and rebuilds model objects from those rows. Insert, update and
 * delete each open the writable database and close it before returning. Lookups go by package
 * string, by ID or by status 0. The list queries attach each app's current icon from
 * PackageManager rather than reading the ICON column, which no method here writes. Status 0 is the
 * value both packagesModelListSelected and findCheckedCount filter on, so updatePackage moves a
 * row into or out of that set.
 */
package com.britevik.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import com.britevik.Model.BriteVik_PackagesModel;

import java.util.ArrayList;

public class BriteVik_DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "package_db";
    private static final String TABLE_NAME = "package_list";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "NAME";
    private static final String COLUMN_PACKAGE = "PACKAGE";
    private static final String COLUMN_STATUS = "STATUS";
    private static final String COLUMN_ICON = "ICON";

    /**
     * Kept so the list queries can reach PackageManager for app icons.
     */
    Context context;

    /**
     * onCreate runs this only when the database file does not exist yet. AUTOINCREMENT stops
     * SQLite from reusing the ID of a deleted row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME + " TEXT," + COLUMN_PACKAGE + " TEXT," + COLUMN_ICON + " BLOB," + COLUMN_STATUS + " INTEGER)";

    /**
     * Opening is lazy: SQLiteOpenHelper creates or opens the file on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public BriteVik_DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Removes every row but keeps the table. SQLite does not reset the AUTOINCREMENT counter on
     * DELETE, so rows inserted afterwards continue from the old highest ID.
     */
    public void deleteTable(){
        SQLiteDatabase db=this.getWritableDatabase();
        String deleteQuery = "DELETE FROM "+TABLE_NAME;
        db.execSQL(deleteQuery);
    }

    /**
     * Returns the new row's ID, or -1 if SQLite rejects the insert. ICON is not put, so it stays
     * NULL.
     */
    public long insertPackage(BriteVik_PackagesModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, model.appName);
        values.put(COLUMN_PACKAGE, model.packageName);
        values.put(COLUMN_STATUS, model.status);
        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * SQLite column names are case-insensitive, so "id" matches the ID column. The call returns
     * the number of rows removed, which is 0 when no row has that ID.
     */
    public int deletePackage(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int row = db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
        db.close();
        return row;
    }
    /**
     * Returns the number of rows changed: 1 when the ID exists, 0 otherwise.
     */
    public long updatePackage(int newStatus, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, newStatus);
        long value = db.update(TABLE_NAME, values, COLUMN_ID+"=?", new String[]{String.valueOf(id)});
        db.close();
        return value;
    }
    /**
     * Only the first row whose PACKAGE equals packageName is used. The model gets a null icon, and
     * the method returns null when no row matches.
     */
    public BriteVik_PackagesModel findPackage(String packageName) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        BriteVik_PackagesModel model = null;
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{
                        COLUMN_ID,
                        COLUMN_NAME,
                        COLUMN_PACKAGE,
                        COLUMN_ICON,
                        COLUMN_STATUS}, COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        // The finally block closes the cursor on every path, whether or not a row was found.
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model = new BriteVik_PackagesModel(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)),
                            null,
                            cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    model.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                }
            } else {
                cursor.close();
            }
        }
        catch (IllegalStateException ex){
            cursor.close();
        }
        finally {
            cursor.close();
        }
        return model;
    }

    /**
     * Returns packageName itself when a row stores it and null otherwise, so callers can use it as
     * an existence check.
     */
    public String findPackageName(String packageName) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String storedName = null;
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{
                        COLUMN_PACKAGE}, COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    storedName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                }
            } else {
                cursor.close();
            }
        }
        catch (IllegalStateException ex){
            cursor.close();
        }
        finally {
            cursor.close();
        }
        return storedName;
    }

    /**
     * Returns every row sorted by NAME, each with the icon the installed app currently has.
     */
    public ArrayList<BriteVik_PackagesModel> packagesModelList() {
        ArrayList<BriteVik_PackagesModel> model = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();
        // Table order is not guaranteed by SQLite, which is why ORDER BY NAME is needed for a
        // stable, alphabetical list.
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + "  ORDER BY " + COLUMN_NAME, null);
        try {
            PackageManager packageManager = context.getPackageManager();
            BriteVik_PackagesModel packagesModel;
            String packageName;
            Drawable appIcon;
            if (cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                    // getApplicationIcon throws NameNotFoundException for a package no longer
                    // installed; that row then keeps no icon, and the rows after it are still read.
                    try {
                        appIcon = packageManager.getApplicationIcon(packageName);
                    } catch (PackageManager.NameNotFoundException notInstalled) {
                        appIcon = null;
                    }
                    packagesModel = new BriteVik_PackagesModel(
                            cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                            packageName,
                            appIcon,
                            cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    model.add(packagesModel);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
        }
        cursor.close();
        return model;
    }

    /**
     * Builds the same models as packagesModelList, but only for rows whose STATUS is 0, in table
     * order. For rows with statuses 0, 1 and 0, it returns two models.
     */
    public ArrayList<BriteVik_PackagesModel> packagesModelListSelected() {
        ArrayList<BriteVik_PackagesModel> model = new ArrayList<>();
        this.getReadableDatabase();
        SQLiteDatabase database = this.getWritableDatabase();
        // LIKE '0' has no wildcards, so it compares the status's text form against exactly "0": a
        // status of 10 does not match.
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME + "  WHERE "+COLUMN_STATUS+" LIKE '0'", null);
        try {
            PackageManager packageManager = context.getPackageManager();
            BriteVik_PackagesModel packagesModel;
            String packageName;
            Drawable appIcon;
            if (cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                    try {
                        appIcon = packageManager.getApplicationIcon(packageName);
                    } catch (PackageManager.NameNotFoundException notInstalled) {
                        appIcon = null;
                    }
                    packagesModel = new BriteVik_PackagesModel(
                            cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                            packageName,
                            appIcon,
                            cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    model.add(packagesModel);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
        }
        cursor.close();
        return model;
    }

    /**
     * Returns only the package strings of all rows, in table order. No icon lookup is done, so
     * uninstalled packages are listed too.
     */
    public ArrayList<String> packagesList() {
        ArrayList<String> model = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    model.add(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
        }
        cursor.close();
        return model;
    }
    /**
     * Returns the ID of the first row storing packageName, or -1 when there is none.
     */
    public int findId(String packageName) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        int id=-1;
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{
                        COLUMN_ID}, COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                }
            } else {
                cursor.close();
            }
        }
       catch (IllegalStateException ex){
            cursor.close();

        }
       finally {
            cursor.close();
        }
        return id;
    }
    /**
     * Counts the rows whose STATUS equals 0. These are the same rows packagesModelListSelected
     * returns.
     */
    public int findCheckedCount() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        int count=0;
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{
                COLUMN_ID}, COLUMN_STATUS + "=?",
                new String[]{String.valueOf(0)}, null, null, null, null);

        try {
            if (cursor != null) {
                // When no row matches, moveToFirst fails and count keeps its starting 0. Otherwise
                // getCount gives the whole match count, for example 2 for statuses 0, 1 and 0.
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            } else {
                cursor.close();
            }
        }
        catch (IllegalStateException ex){
            cursor.close();

        }
        finally {
            cursor.close();
        }
        return count;
    }

}
