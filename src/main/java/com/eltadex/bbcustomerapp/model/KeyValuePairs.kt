/*
 * Holds a key and a value, which are copied into keyName and keyValue at construction.
 */
package com.eltadex.bbcustomerapp.model

/**
 * Setting K or V later leaves keyName and keyValue unchanged, because those copies are taken only
 * once.
 */
class KeyValuePairs(var K: String = "", var V: String = "") {
    var keyName = K
    var keyValue = V
}
