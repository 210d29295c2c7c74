/*
 * Wraps the API interface from ApiClient so callers can send asynchronous POST, GET and DELETE
 * requests whose results arrive on a Retrofit Callback. Each method logs the endpoint, turns
 * string maps into text/plain request bodies or multipart parts, and enqueues the call. The
 * single-map methods pick an interface overload by which maps are null. The object keeps no state
 * between calls.
 */
package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.util.Applog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Callback
import java.io.File

object NetworkCall {

    /**
     * Unlike post, this sends the caller's prebuilt RequestBody unchanged instead of converting a
     * string map.
     */
    internal fun postHBL(endpoint: String, headerMap: Map<String, String>?, bodyMap: RequestBody?, callback: Callback<ResponseBody>) {

        Applog.d("endpoint > $endpoint")

        // The first branch catches both maps being null, so headerMap!! in the second branch
        // cannot fail. When only headers are null and a body is given, an empty map stands in for
        // them.
        val call = if (headerMap == null && bodyMap == null)
            ApiClient.getApiInterface().post(endpoint)
        else if (bodyMap == null)
            ApiClient.getApiInterface().post(endpoint, headerMap!!)
        else
            ApiClient.getApiInterface().post(endpoint, headerMap ?: HashMap(), bodyMap)

        call.enqueue(callback)

    }

    internal fun post(endpoint: String, headerMap: Map<String, String>?, bodyMap: Map<String, String>?, callback: Callback<ResponseBody>) {

        Applog.d("endpoint > $endpoint")

        // When bodyMap is null this stays empty, but it is only used in the third branch, which
        // runs only when bodyMap is non-null.
        val bodyMap2 = HashMap<String, RequestBody>()

        bodyMap?.let { map ->
            for ((key, value) in map) {
                val request = RequestBody.create(MediaType.parse("text/plain"), value)
                bodyMap2[key] = request
            }
        }

        val call = if (headerMap == null && bodyMap == null)
            ApiClient.getApiInterface().post(endpoint)
        else if (bodyMap == null)
            ApiClient.getApiInterface().post(endpoint, headerMap!!)
        else
            ApiClient.getApiInterface().post(endpoint, headerMap ?: HashMap(), bodyMap2)

        call.enqueue(callback)
    }

    internal fun post(endpoint: String, headerMap: Map<String, String>?, bodyMap: Map<String, String>, fileMap: Map<String, File>, fileType: String, fileUploadCallback: ProgressRequestBody.UploadCallback?, callback: Callback<ResponseBody>) {

        Applog.d("post:  $endpoint")
        Applog.d("headerMap: $headerMap")
        Applog.d("bodyMap: $bodyMap")
        Applog.d( "fileMap: $fileMap")
        Applog.d("fileType: $fileType")

        val bodyMap2 = HashMap<String, RequestBody>()

        for ((key, value) in bodyMap) {
            val request = RequestBody.create(MediaType.parse("text/plain"), value)
            bodyMap2[key] = request
        }

        val mediaType = MediaType.parse("$fileType/*")

        val fileList = ArrayList<MultipartBody.Part>()

        for ((key, value) in fileMap) {
            // With an upload callback, each file is wrapped in ProgressRequestBody, which receives
            // that callback. Otherwise a plain file body is used.
            val body = if (fileUploadCallback == null)
                RequestBody.create(mediaType, value)
            else
                ProgressRequestBody(mediaType!!, value, fileUploadCallback)

            // The map key becomes the form field name, and the file's own name is sent as the
            // filename.
            val part = MultipartBody.Part.createFormData(key, value.name, body)
            fileList.add(part)
        }

        ApiClient.getApiInterface().post(endpoint, headerMap ?: HashMap(), bodyMap2, fileList).enqueue(callback)

    }

    internal fun post(endpoint: String, headerMap: Map<String, String>?, bodyMap: Map<String, String>, bodyMapForArray: Map<String, String>,callback: Callback<ResponseBody>) {

        Applog.d("post:  $endpoint")
        Applog.d("headerMap: $headerMap")
        Applog.d("bodyMap: $bodyMap")

        val bodyMap2 = HashMap<String, RequestBody>()

        for ((key, value) in bodyMap) {
            val request = RequestBody.create(MediaType.parse("text/plain"), value)
            bodyMap2[key] = request
        }
        val fileList = ArrayList<MultipartBody.Part>()

        // every value is sent under the same array field name
        for ((key, value) in bodyMapForArray) {
            // The map keys are ignored, so {a: "x", b: "y"} yields two parts, "x" and "y". Each
            // part is sent as a form field with no filename.
            val part = MultipartBody.Part.createFormData("options[]",  value)
            fileList.add(part)
        }

        // Unlike the single-map overloads, this always uses the four-argument overload, even when
        // bodyMap2 or fileList is empty.
        ApiClient.getApiInterface().post(endpoint, headerMap ?: HashMap(), bodyMap2, fileList).enqueue(callback)

    }



    internal fun get(endpoint: String, headerMap: Map<String, String>?, queryMap: Map<String, String>?, callback: Callback<ResponseBody>) {
        Applog.d("get: $endpoint")
        Applog.d("headerMap: $headerMap")
        Applog.d("queryMap: $queryMap")

        // The null checks mirror post: no maps uses the bare overload, and headers without a query
        // use the header-only overload. A query with null headers gets an empty header map.
        val call = if (headerMap == null && queryMap == null)
            ApiClient.getApiInterface().get(endpoint)
        else if (queryMap == null)
            ApiClient.getApiInterface().get(endpoint, headerMap!!)
        else
            ApiClient.getApiInterface().get(endpoint, headerMap ?: HashMap(), queryMap)

        call.enqueue(callback)
    }



    /**
     * This follows post: string values become text/plain parts, and the same null-based choice of
     * overload applies.
     */
    internal fun delete(endpoint: String, headerMap: Map<String, String>?, bodyMap: Map<String, String>?, callback: Callback<ResponseBody>) {

        Applog.d("endpoint $endpoint")

        val bodyMap2 = HashMap<String, RequestBody>()

        bodyMap?.let { map ->
            for ((key, value) in map) {
                val request = RequestBody.create(MediaType.parse("text/plain"), value)
                bodyMap2[key] = request
            }
        }

        val call = if (headerMap == null && bodyMap == null)
            ApiClient.getApiInterface().delete(endpoint)
        else if (bodyMap == null)
            ApiClient.getApiInterface().delete(endpoint, headerMap!!)
        else
            ApiClient.getApiInterface().delete(endpoint, headerMap ?: HashMap(), bodyMap2)

        call.enqueue(callback)

    }

}
