/*
 * Holds one SQLite database of operators, their package tables and their packages. The insert
 * methods refill a table wholesale from a JSON array, and the query methods return cursors or
 * PackageItem lists over it. A package reaches its operator only through table_names, whose
 * operator_id links each package table to one operator. Returned cursors start before their first
 * row and must be closed by the caller.
 */
package com.zenvodor.internetpackage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvodor.internetpackage.model.PackageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Local copy of the operators, their package tables and packages. Call open before any other
 * method. Screens read some columns by position, so the column order must stay as created.
 */
public class DatabaseHelper {

    private static final String DATABASE_NAME = "internet_packages.db";
    private static final int DATABASE_VERSION = 1;

    private OpenHelper helper;
    private SQLiteDatabase db;

    public void open(Context context) {
        helper = new OpenHelper(context);
        // getWritableDatabase creates the file and runs OpenHelper.onCreate on first use, and
        // throws if the database cannot be opened.
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            // Closing the helper closes its database, but db still refers to it, so later calls
            // fail until open runs again.
            helper.close();
        }
    }

    /**
     * The insert methods replace all stored rows of their table with the rows of the JSON array.
     */
    public void insertOperators(String json) throws JSONException {
        replaceRows("operators", json);
    }

    public void saveTableNames(String json) throws JSONException {
        replaceRows("table_names", json);
    }

    public void insertPackages(String json) throws JSONException {
        replaceRows("packages", json);
    }

    /**
     * All operators by id, with an _id column for CursorAdapter.
     */
    public Cursor getAllOperators() {
        // The id is selected twice, once as _id and once inside *, so rows keep the id column that
        // screens read by name.
        return db.rawQuery("SELECT id AS _id, * FROM operators ORDER BY id", null);
    }

    public Cursor getOperator(int id) {
        return db.rawQuery("SELECT * FROM operators WHERE id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The operator owning the given package table.
     */
    public Cursor getOperatorOfTable(int tableNameId) {
        // Only operator columns are returned; an unknown table id, or an operator_id with no
        // matching operator, gives an empty cursor.
        return db.rawQuery("SELECT operators.* FROM operators JOIN table_names ON table_names.operator_id = operators.id"
                + " WHERE table_names.id = ?", new String[]{String.valueOf(tableNameId)});
    }

    /**
     * The operator's package tables of a category ("prepaid" or "postpaid").
     */
    public Cursor getPackageTables(int operatorId, String category) {
        return db.rawQuery("SELECT * FROM table_names WHERE operator_id = ? AND category = ? ORDER BY id",
                new String[]{String.valueOf(operatorId), category});
    }

    public Cursor getPackagesOfTable(int tableId) {
        return db.rawQuery("SELECT * FROM packages WHERE table_name_id = ? ORDER BY id",
                new String[]{String.valueOf(tableId)});
    }

    public Cursor getPackage(String id) {
        return db.rawQuery("SELECT * FROM packages WHERE id = ?", new String[]{id});
    }

    /**
     * Other packages of the same size, cheapest first.
     */
    public Cursor getSimilarPackages(String id, String size) {
        // Arguments are bound as text, but a comparison with an INTEGER column converts them to
        // numbers, so size "1024" matches 1024. Ordering by id keeps packages of equal price in a
        // fixed order.
        return db.rawQuery("SELECT * FROM packages WHERE size = ? AND id <> ? ORDER BY price, id",
                new String[]{size, id});
    }

    /**
     * Cheapest packages matching the calculator. operator 0 and volume 0 mean any; validity 0 means
     * any, -1 only unlimited, else at least that many days or unlimited. At most max rows.
     */
    public ArrayList<PackageItem> getPackages(int operator, int volume, int validity, int max) {
        StringBuilder sql = new StringBuilder("SELECT packages.*, table_names.operator_id FROM packages"
                + " JOIN table_names ON packages.table_name_id = table_names.id WHERE 1 = 1");
        List<String> args = new ArrayList<>();
        if (operator != 0) {
            sql.append(" AND table_names.operator_id = ?");
            args.add(String.valueOf(operator));
        }
        if (volume != 0) {
            sql.append(" AND packages.size >= ?");
            args.add(String.valueOf(volume));
        }
        if (validity == -1) {
            sql.append(" AND packages.validity = -1");
        } else if (validity != 0) {
            // For example, with validity 7, packages valid for 30 days, for 7 days and without
            // limit all match, while one valid for 1 day does not.
            sql.append(" AND (packages.validity >= ? OR packages.validity = -1)");
            args.add(String.valueOf(validity));
        }
        sql.append(" ORDER BY packages.price, packages.id LIMIT ?");
        // The limit is bound as text as well, and SQLite reads it as a number.
        args.add(String.valueOf(max));

        ArrayList<PackageItem> items = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                // Only packages.id is selected, and table_names contributes just operator_id, so
                // the id and name columns here are the package's own.
                items.add(new PackageItem(
                        cursor.getInt(cursor.getColumnIndexOrThrow("size")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("validity")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("price")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("operator_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("details"))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Parses the array first, then deletes and inserts in one transaction, so bad JSON keeps the
     * stored rows. Each value is stored as its string form (JSON null as "null"); keys that are not
     * columns of the table are skipped.
     */
    private void replaceRows(String table, String json) throws JSONException {
        JSONArray rows = new JSONArray(json);
        // LIMIT 0 returns no rows but still reports the table's columns. These decide which JSON
        // keys are stored, and keys must match a column name exactly, including case.
        Cursor columns = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        List<String> columnNames = Arrays.asList(columns.getColumnNames());
        columns.close();

        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. An element that is not an object,
            // or a failed insert such as a duplicate id, throws before setTransactionSuccessful,
            // and endTransaction then rolls back to the old rows. An empty array leaves the table
            // empty.
            db.delete(table, null, null);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (columnNames.contains(key)) {
                        // Numbers are stored as text here, yet INTEGER columns convert text like
                        // "1024" back into integers, and the numeric filters and price ordering
                        // rely on that. A column with no matching key stays NULL.
                        values.put(key, String.valueOf(row.get(key)));
                    }
                }
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE operators (id INTEGER PRIMARY KEY, name TEXT, bangla_name TEXT, logo TEXT, color TEXT)");
            db.execSQL("CREATE TABLE table_names (id INTEGER PRIMARY KEY, title TEXT, operator_id INTEGER, category TEXT)");
            db.execSQL("CREATE TABLE packages (id INTEGER PRIMARY KEY, name TEXT, details TEXT, size INTEGER, price INTEGER,"
                    + " validity INTEGER, speed TEXT, time_limit TEXT, MSG_RECIEVER TEXT, USSD_MSG TEXT, table_name_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every table and recreates it empty, so all stored rows are lost; at
            // version 1 this runs only once DATABASE_VERSION is raised.
            db.execSQL("DROP TABLE IF EXISTS packages");
            db.execSQL("DROP TABLE IF EXISTS table_names");
            db.execSQL("DROP TABLE IF EXISTS operators");
            onCreate(db);
        }
    }
}
