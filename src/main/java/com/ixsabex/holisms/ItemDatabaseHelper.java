/*
 * Keeps a local SQLite table of items that is filled from the XML resource R.xml.settings and read
 * back as Item objects. The first getWritableDatabase call runs onCreate, which creates the
 * five-column table and then parses the XML, inserting one row per "r" element. When an existing
 * database has an older version number, onUpgrade drops the table and rebuilds and reseeds it
 * through onCreate.
 */
package com.ixsabex.holisms;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "ItemList";
    private static final String ITEM_NUMBER = "i";
    private static final String ITEM_NAME = "c";
    private static final String ITEM_IMAGE = "m";
    private static final String ITEM_SOUND = "s";
    private static final String ITEM_BACKGROUND_COLOR = "r";

    Context context;

    public ItemDatabaseHelper(Context context) {
        // Raising the version from 5 makes existing installs run onUpgrade, which discards all
        // rows and reseeds them from the XML.
        super(context, "ItemDatabase", null, 5);
        this.context = context;
    }

    private void seedDatabase(SQLiteDatabase db) {
        loadItemsFromXml(db);
    }

    private void loadItemsFromXml(SQLiteDatabase db) {
        // One ContentValues is reused, and each row overwrites all five keys, so no value carries
        // over from the previous row.
        ContentValues values = new ContentValues();
        XmlResourceParser parser = context.getResources().getXml(R.xml.settings);

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("r")) {
                    // A missing or non-numeric i attribute throws NumberFormatException, which
                    // neither catch clause handles.
                    int i = Integer.parseInt(parser.getAttributeValue(null, "i"));
                    String c = parser.getAttributeValue(null, "c");
                    String m = parser.getAttributeValue(null, "m");
                    String s = parser.getAttributeValue(null, "s");
                    String r = parser.getAttributeValue(null, "r");

                    values.put(ITEM_NUMBER, i);
                    values.put(ITEM_NAME, c);
                    values.put(ITEM_IMAGE, m);
                    values.put(ITEM_SOUND, s);
                    values.put(ITEM_BACKGROUND_COLOR, r);

                    // i is the INTEGER PRIMARY KEY, so a repeated i makes this insert return -1
                    // instead of throwing, and the first row is kept.
                    db.insert(TABLE_NAME, null, values);

                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e("ContentValues", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage(), e);
        } finally {
            // Closing in finally releases the parser both on success and after either logged
            // exception.
            parser.close();
        }
    }

    public List<Item> getItems() {

        List<Item> items = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Column indexes 0 to 4 follow the CREATE TABLE order i, c, m, s, r, which SELECT
                // * returns as declared.
                items.add(new Item(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return items;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                ITEM_NUMBER + " INTEGER PRIMARY KEY, " +
                ITEM_NAME + " TEXT, " +
                ITEM_IMAGE + " TEXT, " +
                ITEM_SOUND + " TEXT, " +
                ITEM_BACKGROUND_COLOR + " TEXT)";
        db.execSQL(CREATE_TABLE);
        // Seeding needs the table to exist, so it runs after the CREATE and on the same db that
        // onCreate received.
        seedDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }
}
