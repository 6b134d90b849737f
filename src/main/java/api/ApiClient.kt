/*
 * Builds the Retrofit client for the translate endpoint. Each getApiService call makes a new
 * Retrofit on getBaseUrl with the Gson converter, so a reply arrives as a raw JsonElement that
 * callers must unpack themselves.
 */
package api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The translate endpoint; it answers in nested arrays, [[["translation","source text",...]]]. */
interface ApiService {
    @GET("translate_a/single?client=gtx&dt=t")
    fun translate(@Query("sl") source: String, @Query("tl") target: String, @Query("q") text: String): Call<JsonElement>
}

object ApiClient {
    /** The service's address: the public one unless the system property translate.url names another. */
    fun getBaseUrl(): String = System.getProperty("translate.url", "https://translate.googleapis.com/")

    /**
     * The base URL is read at each call, so setting translate.url before calling takes effect;
     * Retrofit rejects a base URL that doesn't end in a slash.
     */
    fun getApiService(): ApiService = Retrofit.Builder()
        .baseUrl(getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
