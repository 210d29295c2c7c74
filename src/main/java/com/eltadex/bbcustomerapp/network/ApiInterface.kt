/*
 * Declares generic Retrofit calls where each caller passes the endpoint through @Url, so one
 * interface covers every backend path. Overloads differ only in what they attach: headers, query
 * parameters, multipart form fields, file parts or a raw body. All of them return an unparsed
 * ResponseBody call that the caller must execute or enqueue and decode itself. A relative endPoint
 * is resolved against the base URL set in ApiClient, while an absolute URL replaces it.
 */
package com.eltadex.bbcustomerapp.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiInterface {

    @GET
    fun get(@Url endPoint: String): Call<ResponseBody>

    @GET
    fun get(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Each query map entry is appended as a name=value pair after the endpoint.
     */
    @GET
    fun get(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap mapRequest: Map<String, String>
    ): Call<ResponseBody>

    @POST
    fun post(@Url endPoint: String): Call<ResponseBody>

    @POST
    fun post(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    @Multipart
    @POST
    fun post(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @PartMap map: Map<String, RequestBody>
    ): Call<ResponseBody>

    @Multipart
    @POST
    fun post(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @PartMap map: Map<String, RequestBody>,
        @Part filesParts: List<MultipartBody.Part>
    ): Call<ResponseBody>

    @Multipart
    @POST
    fun post(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @PartMap map: Map<String, RequestBody>,
        @Part filesParts: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * The static Content-Type header is sent alongside the caller's header map.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun post(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @Body bodyString: RequestBody
    ): Call<ResponseBody>

    @DELETE
    fun delete(@Url endPoint: String): Call<ResponseBody>

    @DELETE
    fun delete(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    @Multipart
    @HTTP(method = "DELETE", hasBody = true)
    fun delete(
        @Url endPoint: String,
        @HeaderMap headers: Map<String, String>,
        @PartMap map: Map<String, RequestBody>
    ): Call<ResponseBody>

}
