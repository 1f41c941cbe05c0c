/*
 * Manages the SQLite database "coins.db", which has a coin balance table, a SHOP catalogue of
 * button and background designs and an UPDATES table. Each method opens the writable database and
 * either updates rows selected by ID and type or returns a raw Cursor that the caller must close.
 * insertRecords seeds the catalogue, or rebuilds it when the button count is not 20, and keeps
 * purchases by remembering the image names of owned items before it wipes the table.
 * countPurchased must run before getBoughtItem, because its count sets the size of the names
 * array.
 */
package com.landevex.mathfun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class coinsSystem extends SQLiteOpenHelper {
    private final Context context;
    /**
     * countPurchased adds to this count and getBoughtItem uses it as the length of names.
     */
    int purchasedCount = 0;
    String[] names;

    public coinsSystem(Context context) {
        // Version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade, which drops
        // every table, including balances and purchases.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    // Database Name
    private static final String DATABASE_NAME = "coins.db";

    // Table Names
    private static final String TABLE_NAME = "COINS_TABLE";
    private static final String SHOP = "SHOP";
    private static final String UPDATES = "UPDATES";
    private static final String SETTINGS = "SETTINGS";


    // coin Table columns
    private static final String COL_1 = "ID";
    private static final String COL_2 = "coins";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, coins INTEGER)");
        // The column order sets the indexes that callers read: 0 ID, 3 price, 4 imageID, 5
        // purchased, 6 equipped.
        db.execSQL("create table " + SHOP + " (ID INTEGER PRIMARY KEY, type TEXT, designName TEXT, price INTEGER, imageID TEXT,purchased INTEGER,equipped INTEGER)");
        db.execSQL("create table " + UPDATES + " (ID INTEGER PRIMARY KEY, updates INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SHOP);
        db.execSQL("DROP TABLE IF EXISTS " + UPDATES);
        onCreate(db);
    }

    /**
     * This creates the single balance row with ID 1 and 0 coins, the row that updateCoins later
     * targets. A second insert with ID 1 breaks the primary key, and insert then returns -1.
     */
    void addCoins() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_1, 1);
        cv.put(COL_2, 0);
        db.insert(TABLE_NAME, null, cv);
    }

    /**
     * The type filter means an ID that belongs to a background row updates nothing.
     */
    void buyButton(int id, int bought) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("purchased", bought);
        db.update(SHOP, cv, "ID=" + id + " and type = 'button'", null);
    }

    void buyBG(int id, int bought) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("purchased", bought);
        db.update(SHOP, cv, "ID=" + id + " and type = 'background'", null);
    }

    void updateButton(int id, int equip) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("equipped", equip);
        db.update(SHOP, cv, "ID=" + id + " and type = 'button'", null);
    }

    void updateBG(int id, int equip) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("equipped", equip);
        db.update(SHOP, cv, "ID=" + id + " and type = 'background'", null);
    }

    public Cursor selectAllItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP, null);
    }

    /**
     * type is placed into the SQL as written, so the caller must pass a quoted literal such as
     * "'button'".
     */
    public Cursor getItems(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where type = " + type, null);
    }

    /**
     * The lookup is by ID only and matches a row of either type.
     */
    public Cursor displayItems(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where ID = " + id, null);
    }

    public Cursor getItemsBuy(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where ID = " + id + " and type = 'background'", null);
    }

    public Cursor getEquippedButton() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where equipped = 1  and type = 'button'", null);
    }

    public Cursor getEquippedBG() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where equipped = 1 and type = 'background'", null);
    }

    public Cursor getCoins() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    /**
     * The column has INTEGER affinity, so SQLite converts the text '1' to the number 1 before
     * comparing.
     */
    public Cursor getItemsBought() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + SHOP + " where purchased = '1'", null);
    }

    /**
     * No ID is given, so SQLite assigns the next rowid, and the order of inserts determines each
     * design's ID.
     */
    void addDesigns(String type, String designName, int price, String imageID, int purchased, int equipped) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("designName", designName);
        cv.put("price", price);
        cv.put("imageID", imageID);
        cv.put("purchased", purchased);
        cv.put("equipped", equipped);
        db.insert(SHOP, null, cv);
    }

    /**
     * The ID is passed as a bound argument, and only the coins column changes.
     */
    void updateCoins(String id, int coins) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("coins", coins);
        db.update(TABLE_NAME, cv, "ID=?", new String[]{id});
    }

    /**
     * The count grows by the number of purchased rows on each call.
     */
    void countPurchased() {
        Cursor res = getItemsBought();
        while (res.moveToNext()) {
            purchasedCount++;
        }
        res.close();
    }

    /**
     * Column 4 is imageID, so names ends up holding the image names of purchased rows in query
     * order.
     */
    void getBoughtItem() {
        names = new String[purchasedCount];
        Cursor res = getItemsBought();
        int x = 0;
        while (res.moveToNext()) {
            names[x] = res.getString(4);
            x++;
        }
        res.close();
    }

    /**
     * name is placed into the SQL as written, so it must arrive quoted, as insertRecords does.
     * Every row with that imageID is updated.
     */
    void setIsBought(String name, int bought) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("purchased", bought);
        db.update(SHOP, cv, "imageID=" + name, null);
    }

    /**
     * The purchased names are collected before any delete, so they reflect the old rows. For
     * example, count 0 means a plain seed, and 20 leaves the table as it is. Any other count, such
     * as 12, wipes SHOP, reinserts all 40 designs and marks each remembered name purchased again.
     * Equipped flags come back from the seed values.
     */
    void insertRecords() {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = getItems("'button'");
        countPurchased();
        getBoughtItem();
        while (res.moveToNext()) {
            count++;
        }
        res.close();
        if (count <= 0) {
            insertUpdateFINAL();
        } else if (count != 20) {
            db.execSQL("delete from " + SHOP);
            insertUpdateFINAL();
            for (int x = 0; x < names.length; x++)
                setIsBought("'" + names[x] + "'", 1);
        }
    }

    /**
     * The 20 button rows (12 + 4 + 4) are inserted before any background, so on an empty table the
     * buttons take IDs 1–20, which is the range buttonStore pages through by ID.
     */
    void insertUpdateFINAL() {
        insertUpdateBTN00();
        insertUpdateBTN01();
        insertUpdateBTN02();
        insertUpdateBG00();
        insertUpdateBG01();
        insertUpdateBG02();
    }

    void insertUpdateBTN00() {
        // The default design is seeded with price 0, purchased and equipped, so a fresh catalogue
        // starts with it owned and in use.
        addDesigns("button", "Normal (default)", 0, "op1", 1, 1);
        addDesigns("button", "Normal (blue)", 250, "btn_blue", 0, 0);
        addDesigns("button", "Normal (green)", 250, "btn_green", 0, 0);
        addDesigns("button", "Normal (light pink)", 250, "btn_lpink", 0, 0);
        addDesigns("button", "Normal (orange)", 250, "btn_orange", 0, 0);
        addDesigns("button", "Normal (pink)", 250, "btn_pink", 0, 0);
        addDesigns("button", "Normal (purple)", 250, "btn_purple", 0, 0);
        addDesigns("button", "Normal (red)", 250, "btn_red", 0, 0);
        addDesigns("button", "Plain Beveled (light pink)", 500, "btn_aplain", 0, 0);
        addDesigns("button", "Plain Beveled (green)", 500, "btn_bplain", 0, 0);
        addDesigns("button", "Tube (orange)", 750, "btn_atube", 0, 0);
        addDesigns("button", "Tube (pink)", 750, "btn_btube", 0, 0);
    }


    void insertUpdateBG00() {
        // The default background is seeded the same way, owned and equipped at price 0.
        addDesigns("background", "Normal (default)", 0, "bg_bgreen", 1, 1);
        addDesigns("background", "Normal (Navy Blue)", 250, "bg_nblue", 0, 0);
        addDesigns("background", "Normal (blue)", 250, "bg_blue", 0, 0);
        addDesigns("background", "Normal (green)", 250, "bg_green", 0, 0);
        addDesigns("background", "Normal (light pink)", 250, "bg_lpink", 0, 0);
        addDesigns("background", "Normal (pink)", 250, "bg_pink", 0, 0);
        addDesigns("background", "Normal (purple)", 250, "bg_purple", 0, 0);
        addDesigns("background", "Normal (violet)", 250, "bg_violet", 0, 0);
        addDesigns("background", "Special (A)", 750, "bg_speciala", 0, 0);
        addDesigns("background", "Special (B)", 750, "bg_specialb", 0, 0);
        addDesigns("background", "Special (C)", 750, "bg_specialc", 0, 0);
        addDesigns("background", "Special (D)", 750, "bg_speciald", 0, 0);
    }


    void insertUpdateBTN01() {
        addDesigns("button", "UpdateBTN (AAAA)", 750, "btn_update_aaaa", 0, 0);
        addDesigns("button", "UpdateBTN (AAAB)", 750, "btn_update_aaab", 0, 0);
        addDesigns("button", "UpdateBTN (AAAC)", 750, "btn_update_aaac", 0, 0);
        addDesigns("button", "UpdateBTN (AAAD)", 750, "btn_update_aaad", 0, 0);
    }

    void insertUpdateBG01() {
        addDesigns("background", "UpdateBG (AAAA)", 750, "bg_update_aaaa", 0, 0);
        addDesigns("background", "UpdateBG (AAAB)", 750, "bg_update_aaab", 0, 0);
        addDesigns("background", "UpdateBG (AAAC)", 750, "bg_update_aaac", 0, 0);
        addDesigns("background", "UpdateBG (AAAD)", 750, "bg_update_aaad", 0, 0);
    }

    void insertUpdateBTN02() {
        // These four buttons are inserted last among buttons, so on a fresh table they fill IDs
        // 17–20, the final page in buttonStore.
        addDesigns("button", "UpdateBTN (valentinesA)", 100, "btn_valentines_a", 0, 0);
        addDesigns("button", "UpdateBTN (valentinesB)", 100, "btn_valentines_b", 0, 0);
        addDesigns("button", "UpdateBTN (valentinesC)", 100, "btn_valentines_c", 0, 0);
        addDesigns("button", "UpdateBTN (valentinesD)", 100, "btn_valentines_d", 0, 0);
    }

    void insertUpdateBG02() {
        addDesigns("background", "UpdateBG (valentinesA)", 150, "bg_valentines_a", 0, 0);
        addDesigns("background", "UpdateBG (valentinesB)", 150, "bg_valentines_b", 0, 0);
        addDesigns("background", "UpdateBG (valentinesC)", 150, "bg_valentines_c", 0, 0);
        addDesigns("background", "UpdateBG (valentinesD)", 150, "bg_valentines_d", 0, 0);
    }


}
