/*
 * Gson fills message from a JSON body's "message" key; otherwise it stays empty.
 */
package network_error

import com.google.gson.annotations.SerializedName

class _401ErrorPojo {
    @SerializedName("message")
    var message: String = ""
}
