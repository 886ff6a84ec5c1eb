/*
 * Manages a prebuilt SQLite file shipped in the app assets under DB_NAME. checkDatabase tests
 * whether the file already sits in the app's database directory. createDatabase lets
 * SQLiteOpenHelper make an empty file there, then overwrites it with the asset through
 * copyDatabase. openDatabase opens the copy read-only and keeps it for getSqLiteDatabase.
 * onUpgrade copies the asset again when the stored version is below the one given to the
 * superclass.
 */
package com.dorlatro.hindimessages.Helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    static String DB_NAME = "MySQLiteDB";
    String DB_PATH = null;
    SQLiteDatabase sqLiteDatabase;
    Context myContext;


    public DatabaseHelper(Context context) {
        // Version 10 is what SQLiteOpenHelper compares with the stored version. Opening through
        // getReadableDatabase with a lower stored version runs onUpgrade.
        super(context, DB_NAME, null, 10);
        this.myContext = context;
        // Directory of the app's database path plus a trailing slash, so DB_PATH + DB_NAME is the
        // full file path.
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.d("database path : ","DB_PATH :: "+DB_PATH);
        Log.d("In DatabaseHelper :: ", " :: constructor ::");
    }

    public void createDatabase() throws IOException {

        boolean dbExists = checkDatabase();

        if (dbExists) {
            /*no need to create db*/
            Log.d("In if() createDatabase:", " createDatabase ::");
        } else {
            /*by calling this method and empty database will be created into the default system path
             of your application so we are going to use it to overwrite it*/
            this.getReadableDatabase().close();
            Log.d("In else createDatabase:", " createDatabase()");
            // Overwrites the empty file just created. A copy failure is logged and not rethrown,
            // so createDatabase still returns normally.
            try {
                copyDatabase();
            } catch (IOException ioe) {
                Log.d("In catch block :: ", " ioe.getCause() :: " + ioe.getCause());
            }
        }
    }

    public boolean checkDatabase() {

        SQLiteDatabase db = null;
        File f = null;

        String myPath = DB_PATH + DB_NAME;
        try {
            Log.d("DatabaseHelper",":: checkDatabase() :: myPath :: "+myPath);
            f = new File(myPath);
            Log.d("In try checkDatabase:: ", " checkDatabase()");
        } catch (SQLiteException e) {
            Log.d("In checkDatabase() :: ", " ex.getCause() :: " + e.getMessage());
        }
        if (db != null) {
            db.close();
        }

        // True only for an existing regular file. Its contents are not checked, so an empty file
        // made by getReadableDatabase also counts.
        return f.exists() && !f.isDirectory();
    }

    public void copyDatabase() throws IOException {

        Log.d("In copyDatabase() :: ", " copyDatabase()");
        String outFileName = DB_PATH + DB_NAME;
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream inputStream = myContext.getAssets().open(DB_NAME);
             FileOutputStream myOutput = new FileOutputStream(outFileName)) {

            // Copies in chunks of at most 10 bytes. read returns -1 at the end of the stream,
            // which ends the loop.
            byte[] buffer = new byte[10];

            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

    public void openDatabase() throws SQLException{
        //Open the database
        Log.d("In openDatabase() :: ", " openDatabase()");
        String myPath = DB_PATH + DB_NAME;
        // Opened read-only, so writes through this handle throw.
        sqLiteDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close(){
        // Does nothing, not even the superclass close, when openDatabase never succeeded.
        if(sqLiteDatabase != null){
            sqLiteDatabase.close();
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //The database is copied from the bundled asset, nothing to create here

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //If you add new features you can use this method to add the new
        //features to your databases

        if(oldVersion < newVersion){
            Log.d("In if() onUpgrade() :: ", " onUpgrade()");
            try{
                Log.d("In if() in onUpgrade ::", " onUpgrade()");
                copyDatabase();
            }catch(IOException io){
                Log.d("In onUpgrade() :: "," :: "+ io.getCause());
            }
        }
    }

    public SQLiteDatabase getSqLiteDatabase(){
        return sqLiteDatabase;
    }

}
