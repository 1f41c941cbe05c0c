/*
 * Stores a math game's progress in a local SQLite database with four tables: per-level rows
 * holding name, stars, operation, unlocked flag and level number; a one-row current-progress
 * table; a one-row marker table; and arcade rows pairing an operation with a score. Each method
 * opens the database with getWritableDatabase, writes through ContentValues keyed by row ID, or
 * returns a raw Cursor for one ID. Updates never insert, so the fixed-ID rows must first be
 * created by addCurrentLevel, addDummy or addArcade before setCurrentStats, setArcadeOperation or
 * updateArcade can change them.
 */
package com.landevex.mathfun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class databaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private static final String DATABASE_NAME = "records.db";
    private static final String TABLE_NAME = "levels_data";
    private static final String ARCADE = "arcadeStats";
    private static final String DUMMY = "dummy_table";
    private static final String UPDATES = "updates";
    private static final String COL_1 = "ID";
    private static final String COL_2 = "level_name";
    private static final String COL_3 = "stars";
    private static final String COL_4 = "operation";
    private static final String COL_5 = "unlocked";
    private static final String COL_6 = "level";

    private static final String COL_LVLID = "level_id";
    private static final String COL_LEVEL = "current_level";
    private static final String COL_MODE = "current_mode";
    private static final String COL_OPERATION = "current_operation";

    private static final String COL_ArcadeOperation = "arcade_operation";
    private static final String COL_HScore = "arcade_score";


    public databaseHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // installs.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives addData rows increasing IDs starting at 1 on a fresh table, so the
        // fourth addData call yields ID 4, the number updateData, unlockLevel and getDataStars
        // later address.
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, level_name TEXT, stars INTEGER," +
                "operation TEXT, unlocked INTEGER,level INTEGER)");
        db.execSQL("create table " + DUMMY + " (ID INTEGER PRIMARY KEY, dummy_data INTEGER)");
        db.execSQL("create table " + UPDATES + " (ID INTEGER PRIMARY KEY, current_level INTEGER, current_mode TEXT, current_operation TEXT, level_id INTEGER)");
        // Without AUTOINCREMENT, addArcade rows receive the largest existing ID plus one, so on a
        // fresh table the first call yields ID 1.
        db.execSQL("create table " + ARCADE + " (ID INTEGER PRIMARY KEY, arcade_operation TEXT," +"arcade_score INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump discards all level, current-level and arcade rows.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ DUMMY);
        db.execSQL("DROP TABLE IF EXISTS "+ UPDATES);
        db.execSQL("DROP TABLE IF EXISTS "+ ARCADE);
        onCreate(db);
    }
    void addData(String levelName, int star, String operation, int unlocked, int level){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,levelName);
        contentValues.put(COL_3,star);
        contentValues.put(COL_4,operation);
        contentValues.put(COL_5,unlocked);
        contentValues.put(COL_6,level);
        // The returned row ID, or -1 on failure, is discarded.
        db.insert(TABLE_NAME,null,contentValues);
    }
    /**
     * Overwrites all five data columns of the row with this ID; if no row matches, nothing
     * changes.
     */
    void updateData(int ID, String levelName, int star, String operation, int unlocked, int level){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,levelName);
        contentValues.put(COL_3,star);
        contentValues.put(COL_4,operation);
        contentValues.put(COL_5,unlocked);
        contentValues.put(COL_6,level);
        db.update(TABLE_NAME,contentValues,"ID="+ID,null);
    }
    /**
     * Row is bound to the placeholder as text; the ID argument goes into level_id, not the row
     * key.
     */
    void setCurrentStats(String Row, int level, String mode, String operation, int ID){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_LEVEL,level);
        contentValues.put(COL_MODE,mode);
        contentValues.put(COL_OPERATION,operation);
        contentValues.put(COL_LVLID,ID);
        db.update(UPDATES,contentValues,"ID=?",new String[]{Row});
    }
    void setArcadeOperation(String Row, String operation){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ArcadeOperation,operation);
        db.update(ARCADE,contentValues,"ID=?",new String[]{Row});
    }
    void unlockLevel(String Row, int unlocked){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_5,unlocked);
        db.update(TABLE_NAME,contentValues,"ID=?",new String[]{Row});
    }
    /**
     * The returned Cursor sits before its first row and holds zero rows when the ID is absent; the
     * caller must move it and close it.
     */
    public Cursor getDataStars(int row){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where ID = "+row,null);
        return cursor;
    }
    /**
     * Runs the same query as getDataStars, returning the whole row for the caller to read the
     * unlocked column.
     */
    public Cursor ifUnlocked(int row){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where ID = "+row,null);
        return cursor;
    }
    void addDummy(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,1);
        contentValues.put("dummy_data",1);
        // CONFLICT_REPLACE on the fixed ID 1 means repeated calls leave exactly one row.
        db.insertWithOnConflict(DUMMY,null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
    }
    void addArcade(String operation, int score){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ArcadeOperation,operation);
        contentValues.put(COL_HScore,score);
        db.insert(ARCADE,null,contentValues);
    }
    /**
     * Sets the score unconditionally; no comparison with the stored score happens here.
     */
    void updateArcade(String ID, int score){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_HScore,score);
        db.update(ARCADE,contentValues, "ID=?",new String[]{ID});
    }
    public Cursor getArcadeData(int row){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+ARCADE+" where ID = "+row,null);
        return cursor;
    }
    void addCurrentLevel(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,1);
        contentValues.put(COL_LEVEL,1);
        contentValues.put(COL_MODE,"easy");
        contentValues.put(COL_OPERATION,"addition");
        // Replacing row 1 resets progress to level 1, easy, addition, and leaves level_id null,
        // discarding values written earlier by setCurrentStats.
        db.insertWithOnConflict(UPDATES,null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
    }
    public Cursor getCurrentData(int row){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+UPDATES+" where ID = "+row,null);
        return cursor;
    }
}
