// Stand-in for the navigation SDK's abbreviation table (not served), with only what
// app.ui.helper.UiHelper calls: it keeps each abbreviation put at its index.
package com.mapbox.services.android.navigation.v5.utils.abbreviation;

import android.util.SparseArray;

public class AbbreviationArray extends SparseArray<AbbreviationArray.Abbreviation> {

    public static class Abbreviation {
        public final String text, abbreviation;

        public Abbreviation(String text, String abbreviation) {
            this.text = text;
            this.abbreviation = abbreviation;
        }
    }
}
