/*
 * Keeps a project-planner SQLite database that ships prebuilt as an app asset, copying it into the
 * app's database directory on first use and then reading and writing its single table through one
 * open connection. The constructor runs the whole setup: it checks for the file, copies the asset
 * if the file is missing, then opens it read-write into myDataBase. Every query method after that
 * uses myDataBase, so the object must be fully built before any call. Rows map to CreatePlanner
 * objects by column position, so the methods depend on the asset's column order.
 */
package com.callaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.callaza.data.CreatePlanner;
import com.callaza.data.project_planner.Misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Connection opened directly on the copied file; all insert, query, update and delete calls go
     * through it, and close() releases it.
     */
    public SQLiteDatabase myDataBase;
    private Context mycontext;

    private static String DB_NAME = "project_planner.sqlite";
    private static String DB_TABLE = "project_planner";
    /**
     * Directory that holds the database file, with a trailing slash so DB_NAME can be appended;
     * built from the platform's database path for DB_NAME.
     */
    private String DB_PATH;

    /**
     * Column names used in ContentValues and WHERE clauses; they must match the schema inside the
     * bundled asset, since this class never creates the table.
     */
    String ID = "id";
    String PRJ_NAME = "prj_name";
    String PRJ_CONT = "prj_cont";
    String PRJ_PHNO = "prj_phno";
    String PRJ_ALT_PHNO = "prj_alt_phno";
    String PRJ_EMAIL = "prj_email";
    String PRJ_ADDRESS = "prj_address";
    String PRJ_CITY = "prj_city";
    String PRJ_STATE = "prj_state";
    String PRJ_ZIP = "prj_zip";
    String PRJ_TYPE = "prj_type";

    String PRJ_PRDLINE_ID = "prj_prdline_id";
    String PRJ_PRDLINE_NAME = "prj_prdline_name";
    String PRJ_PRDLINE_URL = "prj_prdline_url";

    String PRJ_PATTERN_NAME = "prj_pattern_name";
    String PRJ_PATTERN_URL = "prj_pattern_url";

    String PRJ_COLOR_NAME = "prj_color_name";
    String PRJ_COLOR_URL = "prj_color_url";
    String PRJ_COLOR_PERC = "prj_color_perc";

    String PRJ_AREA_TYPE = "PRJ_AREA_TYPE";
    String PRJ_AREA_VAL1 = "PRJ_AREA_VAL1";
    String PRJ_AREA_VAL2 = "PRJ_AREA_VAL2";

    String PRJ_BORDER_TYPE = "prj_border_type";
    String PRJ_BORDER_COLOR = "prj_border_color";
    String PRJ_BORDER_LIN_FT = "prj_border_lin_ft";
    String PRJ_BORDER_URL = "prj_border_url";

    String PRJ_FEATURE_ID = "prj_feature_id";
    String PRJ_FEATURE_NAME = "prj_feature_name";
    String PRJ_BASE_ROCK = "prj_base_rock";
    String PRJ_EDGE_REST = "prj_edge_rest";
    String PRJ_JOINT_SAND = "prj_joint_sand";
    String PRJ_NOTES = "prj_notes";

    String PRJ_CALCULATED_AREA = "prj_calculated_area";
    String PRJ_EST_SQ_FT = "prj_est_sq_ft";

    String PRJ_FINAL_RESULT = "prj_final_result";

    public DataBaseHelper(Context context) throws IOException {
        // Version 1 with empty onCreate and onUpgrade: the schema comes only from the copied
        // asset.
        super(context, DB_NAME, null, 1);
        this.mycontext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        boolean dbexist = checkdatabase();
        if (dbexist) {
            Log.e("callaza", "Database exists");
            // Opening is needed in both branches because the helper's own connection is never
            // stored in myDataBase.
            opendatabase();
        } else {
            Log.e("callaza", "Database doesn't exist");
            createdatabase();
            opendatabase();
        }
    }

    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            Log.e("callaza", "Database  exist");
        } else {
            // Opens the database through the helper first, which creates the file and its
            // directory, so the asset copy below can then overwrite that file.
            this.getReadableDatabase();
            try {
                copydatabase();
            } catch (Exception e) {
                // copydatabase handles IOException itself, so this Error is raised only for other
                // exceptions that escape it.
                throw new Error("Error copying database");
            }
        }

    }

    // Check database already exist or not

    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            // Only the file's presence is checked, so any file at this path, even an empty one,
            // counts as an existing database and skips the copy.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    // Copies the bundled database from the assets folder to the database path

    private void copydatabase() {
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        // Open your local db as the input stream
        InputStream myInput = null;
        try {
            myInput = mycontext.getAssets().open(DB_NAME);
            // transfer bytes from the input file to the output file

            myOutput = new FileOutputStream(DB_PATH + DB_NAME);
            // Copies in 1024-byte chunks until read reports end of stream; for a 2500-byte asset
            // that is writes of 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Close the streams
            myOutput.close();
            myOutput.flush();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Closes whichever stream was opened before the failure.
            try {
                if (myOutput != null) myOutput.close();
                if (myInput != null) myInput.close();
            } catch (IOException ignored) {
            }
        }

    }

    public void opendatabase() throws SQLException {
        // Open the database
        String mypath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(mypath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the direct connection first, then lets the superclass close the connection opened
        // by getReadableDatabase during a first-run copy.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes only the ten contact and type fields; the other columns start with whatever the
     * asset's schema gives them. Returns the new row id, or -1 if the insert fails.
     */
    public long insertCreateProjectDetails(CreatePlanner model) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(PRJ_NAME, model.getPrj_name());
        initialValues.put(PRJ_CONT, model.getPrj_cont());
        initialValues.put(PRJ_PHNO, model.getPrj_phno());
        initialValues.put(PRJ_ALT_PHNO, model.getPrj_alt_phno());
        initialValues.put(PRJ_EMAIL, model.getPrj_email());
        initialValues.put(PRJ_ADDRESS, model.getPrj_address());
        initialValues.put(PRJ_CITY, model.getPrj_city());
        initialValues.put(PRJ_STATE, model.getPrj_state());
        initialValues.put(PRJ_ZIP, model.getPrj_zip());
        initialValues.put(PRJ_TYPE, model.getPrj_type());

        return myDataBase.insert(DB_TABLE, null, initialValues);

    }

    public ArrayList<CreatePlanner> getPlannerDetails() {
        ArrayList<CreatePlanner> plannerArray = new ArrayList<>();
        // Returns an empty list instead of querying when no connection was opened.
        if (myDataBase == null)
            return plannerArray;
        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM " + DB_TABLE, null);
        if (mCursor == null)
            return plannerArray;
        if (mCursor.moveToFirst()) {
            do {
                // Values are read by position, not by name: 0 to 10 for id and contact fields,
                // then 27 to 31 and 33 to 34 for the plan results, skipping the columns in
                // between.
                int id = mCursor.getInt(0);
                String prj_name = mCursor.getString(1);
                String prj_cont = mCursor.getString(2);
                String prj_phno = mCursor.getString(3);
                String prj_alt_phno = mCursor.getString(4);
                String prj_email = mCursor.getString(5);
                String prj_address = mCursor.getString(6);
                String prj_city = mCursor.getString(7);
                String prj_state = mCursor.getString(8);
                String prj_zip = mCursor.getString(9);
                String prj_type = mCursor.getString(10);
                String prj_final_result = mCursor.getString(34);
                String prj_feature_name = mCursor.getString(27);
                String prj_base_rock = mCursor.getString(28);
                String prj_edge_rest = mCursor.getString(29);
                String prj_joint_sand = mCursor.getString(30);
                String prj_est_sq_ft = mCursor.getString(33);
                String prj_notes = mCursor.getString(31);




                // The boolean argument is always false for rows loaded here.
                CreatePlanner plannerModel = new CreatePlanner(id, prj_name, prj_cont, prj_phno, prj_alt_phno,
                        prj_email, prj_address, prj_city, prj_state, prj_zip,prj_type, false, prj_final_result, prj_feature_name,
                        prj_base_rock,prj_edge_rest,prj_joint_sand,prj_est_sq_ft, prj_notes);
                plannerArray.add(plannerModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return plannerArray;
    }

    public boolean checkIfNameExists(String newProjectName) {
        // Fetches every name and compares in Java with equalsIgnoreCase, so "Patio" matches a
        // stored "patio". A null stored name never matches, and newProjectName must not be null.
        Cursor mCursor = myDataBase.rawQuery("SELECT prj_name FROM " + DB_TABLE, null);
        if (mCursor.moveToFirst()) {
            do {
                String prj_name = mCursor.getString(0);
                if (newProjectName.equalsIgnoreCase(prj_name)) {
                    mCursor.close();
                    return true;
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return false;
    }

    public CreatePlanner getPlannerDetailForId(String planner_id) {
        // The id is bound as a parameter; only the first matching row is used, and null is
        // returned when no row matches.
        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM " + DB_TABLE
                + " where " + ID + " = ?", new String[]{String.valueOf(planner_id)});
        if (mCursor.moveToFirst()) {
            int id = mCursor.getInt(0);
            String prj_name = mCursor.getString(1);
            String prj_cont = mCursor.getString(2);
            String prj_phno = mCursor.getString(3);
            String prj_alt_phno = mCursor.getString(4);
            String prj_email = mCursor.getString(5);
            String prj_address = mCursor.getString(6);
            String prj_city = mCursor.getString(7);
            String prj_state = mCursor.getString(8);
            String prj_zip = mCursor.getString(9);
            String prj_type = mCursor.getString(10);
            String prj_final_result = mCursor.getString(34);
            String prj_feature_name = mCursor.getString(27);
            String prj_base_rock = mCursor.getString(28);
            String prj_edge_rest = mCursor.getString(29);
            String prj_joint_sand = mCursor.getString(30);
            String prj_est_sq_ft = mCursor.getString(33);
            String prj_notes = mCursor.getString(31);

            CreatePlanner plannerModel = new CreatePlanner(id, prj_name, prj_cont, prj_phno, prj_alt_phno,
                    prj_email, prj_address, prj_city, prj_state, prj_zip,prj_type, false, prj_final_result, prj_feature_name,
                    prj_base_rock,prj_edge_rest,prj_joint_sand,prj_est_sq_ft, prj_notes);

            mCursor.close();
            return plannerModel;
        }
        mCursor.close();
        return null;
    }

    public void deleteProject(String idto_delete) {
        // Removes the rows whose id equals the given string; an unknown id deletes nothing, and
        // the count of deleted rows is not returned.
        myDataBase.delete(DB_TABLE, ID + " = ?", new String[]{idto_delete});
    }

    /**
     * Always sets the final result and feature list; returns how many rows were updated, which is
     * 0 for an unknown id.
     */
    public int updateProjectPlanner(String plannerId, String finalResult, String featureList, Misc model, String linFt) {

        ContentValues updatedValues = new ContentValues();
        updatedValues.put(PRJ_FINAL_RESULT, finalResult);
        updatedValues.put(PRJ_FEATURE_NAME, featureList);
        if (model != null) {
            // A name containing "Choose" is skipped, so a choice such as "Choose base rock" leaves
            // the stored value as it was.
            if (model.getBaseRock() != null && !model.getBaseRock().getName().contains("Choose"))
                updatedValues.put(PRJ_BASE_ROCK, model.getBaseRock().getName());
            if (model.getEdgeRestraint() != null && !model.getEdgeRestraint().getName().contains("Choose"))
                updatedValues.put(PRJ_EDGE_REST, model.getEdgeRestraint().getName());
            if (model.getJointSand() != null && !model.getJointSand().getName().contains("Choose"))
                updatedValues.put(PRJ_JOINT_SAND, model.getJointSand().getName());
            // The linear feet go into the estimate column only when a Misc model is given.
            updatedValues.put(PRJ_EST_SQ_FT, linFt);
        }
        return myDataBase.update(DB_TABLE, updatedValues, ID + " = ?", new String[]{plannerId});
    }
}
