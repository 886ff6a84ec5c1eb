/*
 * Holds one process-wide handle to the bundled database. On first use the constructor copies the
 * asset database into place if no file exists, opens it read-only through DatabaseHelper, and
 * keeps that handle for getDatabase.
 */
package com.dorlatro.hindimessages.Helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class AssestsDatabaseHelper {

    SQLiteDatabase sqLiteDatabase;
    DatabaseHelper databaseHelper;
    Context context;
    private static AssestsDatabaseHelper instance;

    private AssestsDatabaseHelper(Context context){

        this.context = context;
        databaseHelper = new DatabaseHelper(context);

        // Failures to copy or open are only logged. If opening fails, the stored handle stays null
        // and getDatabase returns null.
        if (databaseHelper.checkDatabase()) {
            try {
                databaseHelper.openDatabase();
            } catch (SQLException sqle) {
                Log.e("Exception in opening ", " :: database :: sqle.getCause() : " + sqle.getCause());
            }
        } else {
            try {
                databaseHelper.createDatabase();
            } catch (IOException ioe) {
                Log.d("Exception in creating ", " :: database :: ioe.getCause() : " + ioe.getCause());
            }
            try {
                databaseHelper.openDatabase();
            } catch (SQLException sqle) {
                Log.e("Exception in opening ", " :: database :: sqle.getCause() : " + sqle.getCause());
            }
        }
        sqLiteDatabase = databaseHelper.getSqLiteDatabase();

    }

    public static AssestsDatabaseHelper getInstance(Context context){
        // Only the first caller's context is used, and the context passed on later calls is
        // ignored.
        if(instance!=null)
            return instance;
        else
            return instance = new AssestsDatabaseHelper(context);
    }

    public SQLiteDatabase getDatabase(){
        return sqLiteDatabase;
    }


}
