/*
 * Checks that starting the app fills the records and coins databases with their first rows, and
 * that a second start, or a start after the records database is upgraded, leaves exactly one set
 * of those rows. Each test calls start and then assertSeeded, which opens both databases through
 * new helpers and compares rows with rows, which turns each one into a single space-joined string.
 */
package com.landevex.mathfun;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void theFirstStartSeedsBothDatabasesOnceAndOpensTheMainMenu() throws Exception {
        start();
        assertEquals(R.id.FirstFragment, destination());
        assertSeeded();

        assertHelpPanel(R.id.btn_about);

        // Because the counts must match the first start, a second start must not add another set
        // of rows.
        start();
        assertSeeded();
    }

    @Test
    public void anUpgradeOfTheRecordsDatabaseEmptiesItAndTheNextStartSeedsItAgain() throws Exception {
        start();
        databaseHelper records = new databaseHelper(activity);
        // onUpgrade is called directly from version 1 to 2, so the next start has to seed the
        // records database again.
        records.onUpgrade(records.getWritableDatabase(), 1, 2);
        records.close();
        start();
        assertSeeded();
    }

    private void assertSeeded() {
        SQLiteDatabase records = new databaseHelper(activity).getReadableDatabase();
        // The unlocked IDs 1, 21, 41 and 61 are 20 apart across four operations, so 4 × 20 gives
        // 80 level rows.
        assertEquals(80, count(records.rawQuery("select * from levels_data", null)));
        assertEquals(List.of("1 Easy 1 addition", "21 Easy 1 subtraction", "41 Easy 1 multiplication", "61 Easy 1 division"),
                rows(records.rawQuery("select ID, level_name, level, operation from levels_data where unlocked = 1", null)));
        assertEquals(1, count(records.rawQuery("select * from updates", null)));
        assertEquals(5, count(records.rawQuery("select * from arcadeStats", null)));

        SQLiteDatabase coins = new coinsSystem(activity).getReadableDatabase();
        assertEquals(List.of("1 0"), rows(coins.rawQuery("select * from COINS_TABLE", null)));
        assertEquals(40, count(coins.rawQuery("select * from SHOP", null)));
        // The same two items must start out both purchased and equipped.
        assertEquals(List.of("op1", "bg_bgreen"), rows(coins.rawQuery("select imageID from SHOP where purchased = 1", null)));
        assertEquals(List.of("op1", "bg_bgreen"), rows(coins.rawQuery("select imageID from SHOP where equipped = 1", null)));
    }

    /**
     * Joins the columns of each row in cursor order, so "1 0" means ID 1 with 0 coins.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getString(i));
            }
            rows.add(String.join(" ", row));
        }
        cursor.close();
        return rows;
    }
}
