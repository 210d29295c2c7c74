// Stand-in for com.google.android.libraries.places:places (not served by any registry here):
// how the autocomplete screen is shown.
package com.google.android.libraries.places.widget.model;

/**
 * Unlike the library, which also has OVERLAY, only FULLSCREEN exists here.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN
}
