// Stand-in for com.google.android.libraries.places:places (not served by any registry here):
// Autocomplete. IntentBuilder builds the intent that asks for a place search (action
// Autocomplete.ACTION_AUTOCOMPLETE, for the app's own package, with the mode, the requested
// fields and the country as extras); this stand-in has no search screen of its own, so whatever
// answers that intent returns the picked Place in the result's Autocomplete.EXTRA_PLACE extra,
// which getPlaceFromIntent reads.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    public static final String ACTION_AUTOCOMPLETE =
            "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_PLACE = "place";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_FIELDS = "fields";
    private static final String EXTRA_COUNTRY = "country";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        Place place = intent.getParcelableExtra(EXTRA_PLACE);
        if (place == null) {
            throw new IllegalArgumentException("The intent holds no place");
        }
        return place;
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;
        private String mCountry;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = new ArrayList<>(fields);
        }

        public IntentBuilder setCountry(String country) {
            mCountry = country;
            return this;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first");
            }
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : mFields) {
                fieldNames.add(field.name());
            }
            return new Intent(ACTION_AUTOCOMPLETE)
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_MODE, mMode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames)
                    .putExtra(EXTRA_COUNTRY, mCountry);
        }
    }
}
