/*
 * Checks the UiHelper static helpers one at a time against what the libraries and stores they wrap
 * produce, with no screen shown. It covers the API client's URL builders, a RecyclerView label, a
 * database cursor, a navigation abbreviation table, a GeoJSON property reader and one integer
 * scaling case.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.GarteVia.Util.SQLiteDatabaseHandler;
import com.GarteVia.Util.SessionManager;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.impl.LinkedInApiXppClient;
import com.mapbox.geojson.Feature;
import com.mapbox.services.android.navigation.v5.utils.abbreviation.AbbreviationArray;

import app.ui.helper.UiHelper;

import java.util.EnumSet;
import java.util.Map;

import org.junit.Test;

public class UiHelperTest extends Harness {

    @Test
    public void helpersOverHiddenLibraryMembersReturnWhatTheLibraryBuilds() {
        LinkedInApiXppClient client = new LinkedInApiXppClient("key", "secret");
        // The placeholder named by the key is replaced by the given value.
        assertEquals("https://api.example/people/abc", UiHelper.buildFieldUrl(client, "https://api.example/people/{id}", "id", "abc"));
        // A field-selectors placeholder becomes :(id) when the ID field is the only one selected.
        assertEquals("https://api.example/people:(id)", UiHelper.createLinkedInUrlBuilder(client, "https://api.example/people{fieldSelectors}",
                "fieldSelectors", EnumSet.of(ProfileField.ID), Map.of()).buildUrl());

        RecyclerView recyclerView = new RecyclerView(app);
        String label = UiHelper.appendExceptionLabel(recyclerView, new StringBuilder("grid"));
        // The label keeps the given prefix followed by a space, and reports the view's missing
        // adapter as null.
        assertTrue(label, label.startsWith("grid ") && label.contains(", adapter:null"));
    }

    @Test
    public void helpersOverDataReadWhatWasStored() {
        ContentValues values = new ContentValues();
        values.put("Language", "en");
        values.put("MenuId", "2");
        values.put("AdvertisementData", "{}");
        // One row is written straight into the Advertisement table, so the cursor has a row to
        // find.
        new SQLiteDatabaseHandler(app).getWritableDatabase().insert("Advertisement", null, values);
        // try-with-resources closes the cursor even if the assertion fails.
        try (Cursor cursor = UiHelper.getAdvertisementCursor(new SessionManager(app), new SQLiteDatabaseHandler(app), "en")) {
            assertEquals(1, cursor.getCount());
        }

        AbbreviationArray abbreviations = new AbbreviationArray();
        // Returns 1 and stores the abbreviation at the given index, 4.
        assertEquals(1, UiHelper.putAbbreviation("Street", "St", abbreviations, 4));
        assertEquals("St", abbreviations.get(4).abbreviation);
        // A zero tolerance works here because 3.5 is exact in float.
        assertEquals(3.5f, UiHelper.getFeatureFloat(Feature.fromJson("{\"type\":\"Feature\",\"properties\":{\"height\":3.5}}"), "height"), 0f);
    }

    @Test
    public void theIntScaleHelperShiftsByTheMinimumAsTheFloatOneDoes() {
        // Pins one result, so any change to the integer helper's arithmetic shows up here.
        assertEquals(16, UiHelper.scaleAndOffsetInt(7, 2, 3, 1));
    }
}
