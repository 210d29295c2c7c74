/*
 * Gson fills the message, errors and hint fields from a JSON body; absent fields stay empty
 * strings.
 */
package network_error

import com.google.gson.annotations.SerializedName

class _400ErrorPojo {
    @SerializedName("message")
    var message: String = ""

    @SerializedName("errors")
    var errors: String = ""

    @SerializedName("hint")
    var hint: String = ""
}
