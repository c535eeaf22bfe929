/*
 * Opens GarteVia.db at schema version 1 and answers the two cache lookups with parameterised raw
 * queries.
 */
package com.GarteVia.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offline cache: listings saved per event, user and key, and advertisements per language and
 * menu.
 */
public class SQLiteDatabaseHandler extends SQLiteOpenHelper {

    public SQLiteDatabaseHandler(Context context) {
        super(context, "GarteVia.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet. Neither table has a key or unique
     * constraint, so repeated inserts for the same event, user and key all stay, and a lookup
     * returns every one of them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AttendeeListing (EventId TEXT, UserId TEXT, ListingKey TEXT, ListingData TEXT)");
        db.execSQL("CREATE TABLE Advertisement (Language TEXT, MenuId TEXT, AdvertisementData TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The caller must close the returned cursor. Values are bound as ? arguments, so quotes in
     * them need no escaping.
     */
    public Cursor getAttendeeListingData(String eventId, String userId, String key) {
        return getReadableDatabase().rawQuery("SELECT ListingData FROM AttendeeListing WHERE EventId = ? AND UserId = ? AND ListingKey = ?", new String[]{eventId, userId, key});
    }

    public Cursor getAdvertiesMentData(String language, String menuId) {
        return getReadableDatabase().rawQuery("SELECT * FROM Advertisement WHERE Language = ? AND MenuId = ?", new String[]{language, menuId});
    }
}
