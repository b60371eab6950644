/*
 * Wraps the SQLite file gwent.db with the queries the card screens use: counting checked cards
 * under a deck and name filter, turning an id into text from a lookup table, setting a card's
 * check flag, and saving or restoring the checked ids as JSON in shared preferences. Each method
 * except saveBackup opens a handle and closes it before returning. saveBackup writes the checked
 * ids and clears pref_db_updated, and restoreBackup later reapplies those ids.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.framework.database.AssetDatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.model.CardEntry;
import app.database.model.LookupValue;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.obtetro.gwentcollection.global.MyApp;

public class CardDatabase extends AssetDatabaseHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "gwent.db";

    public CardDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Both overrides are empty, so no tables are created here; the cards table and the lookup
     * tables this class queries must already exist in the file.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Adds deck and keyword conditions to the checked-only filter. Example: deck all and keyword
     * ro give is_checked = 1 AND name LIKE ? with the single argument %ro%. Deck checked only
     * repeats the is_checked test, so it gives the same count as all.
     */
    public int countCards(String deck, String order, String keyword) {
        SQLiteDatabase db = this.getWritableDatabase();
        // only checked cards are counted
        String filter = String.format(
                "%s = 1 ",
                "is_checked");
        ArrayList<String> args = new ArrayList<String>();
        // order is placed into the SQL text unbound, so it must be a column name.
        String sort = String.format(
                "%s ASC",
                order);
        if (deck.equals("checked")) {
            filter += String.format(
                    "AND %s = ? ",
                    "is_checked");
            args.add("1");
        }
        else if (!deck.equals("all")) {
            filter += String.format(
                    "AND %s = ? ",
                    "deck");
            args.add(deck);
        }
        if (keyword.length() > 0) {
            filter += String.format(
                    "AND %s LIKE ? ",
                    "name");
            args.add("%" + keyword + "%");
        }
        Cursor cursor = db.query(
                "cards",
                new String[]{"COUNT(*)"},
                filter,
                args.size() > 0 ? args.toArray(new String[0]) : null,
                null,
                null,
                sort);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
    
    /**
     * Returns the value column of the row in table whose id equals value. When no row matches,
     * getString throws on the empty cursor and the catch swallows it. The returned object then
     * keeps value null, which callers treat as nothing to show.
     */
    public LookupValue lookupValue(String table, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        String filter = String.format(
                "%s = ?",
                "id");
        Cursor cursor = db.query(
                table,
                null,
                filter,
                new String[]{String.valueOf(value)},
                null,
                null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        LookupValue result = new LookupValue();
        try {
            result.value = cursor.getString(cursor.getColumnIndex("value"));
        }
        catch (Exception e) {
        }
        cursor.close();
        db.close();
        return result;
    }
    
    /**
     * Returns the number of rows updated, which is 0 when no card has this id.
     */
    public int setChecked(int id, int checked) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(
                "is_checked",
                checked);
        String filter = 
                "id = ?"
                ;
        int result = db.update(
                "cards",
                values,
                filter,
                new String[]{String.valueOf(id)});
        db.close();
        return result;
    }
    
    /**
     * Marks every id in the pref_db_backup list as checked, but never unchecks a card. With no
     * backup, the empty default makes Gson return null, so the loop does not run.
     */
    public void restoreBackup() {
        Gson gson = new Gson();
        String json = MyApp.getInstance().preferences.getString("pref_db_backup", "");
        Type entries = new TypeToken<ArrayList<CardEntry>>() {}.getType();
        ArrayList<CardEntry> checked = gson.fromJson(json, entries);
        if (checked != null) {
            for (CardEntry entry : checked) {
                setChecked(entry.id, 1);
            }
        }
    }
    
    /**
     * Uses the caller's open db and does not close it. Only ids are stored, so checked rows 4 and
     * 9 produce a two-element JSON array.
     */
    public void saveBackup(SQLiteDatabase db) {
        ArrayList<CardEntry> entries = new ArrayList<CardEntry>();
        String filter = String.format(
                "%s = ?",
                "is_checked");
        Cursor cursor = db.query(
                "cards",
                null,
                filter,
                new String[]{"1"},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                CardEntry entry = new CardEntry();
                entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                entries.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Gson gson = new Gson();
        String json = gson.toJson(entries);
        SharedPreferences.Editor editor = MyApp.getInstance().preferences.edit();
        editor.putString("pref_db_backup", json);
        editor.commit();
        // flag the backup to be restored
        SharedPreferences.Editor editor2 = MyApp.getInstance().preferences.edit();
        // CardListActivity.onCreate tests for false here to run restoreBackup once; its default
        // there is true.
        editor2.putBoolean("pref_db_updated", false);
        editor2.commit();
    }
}
