/*
 * Builds a single Retrofit client for the border server and stamps every outgoing request.
 * getClient creates it on first use with a disk cache and two interceptors that run in order.
 * ConnectivityInterceptor aborts when the device is offline. RequestInterceptor then adds fixed
 * headers and a CheckSum header. composeCheckSum derives that checksum from the border code and
 * the current year.
 */
package com.talvofen.border.network.rf

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talvofen.border.export.geofence.GeofenceEvent
import com.talvofen.border.network.ServerConnector
import com.talvofen.border.network.md5
import com.talvofen.border.utils.NetworkUtils

import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkAPIClient {
    val TAG = NetworkAPIClient::class.qualifiedName!!

    private var retrofit: Retrofit? = null
    private val BASE_URL: String = ServerConnector.SERVER_URL
    private val gson: Gson = GsonBuilder().create()


    /**
     * Only the first call's context is used; later calls return the stored instance without
     * touching context.
     */
    fun getClient(context: Context): Retrofit {
        if (retrofit == null) {
            Log.d(TAG, "getClient creating new instance...")

            val cacheFile = context.cacheDir
            // 5 * 1024 * 1024 = 5,242,880 bytes of response cache under context.cacheDir.
            val cache = Cache(cacheFile, (5 * 1024 * 1024).toLong())

            // Interceptors run in the order added, so the connectivity check fails fast before any
            // header or checksum work.
            val okHttpClient = OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(ConnectivityInterceptor(context))
                .addInterceptor(RequestInterceptor(context))

            retrofit = Retrofit.Builder().baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build()
        }
        return retrofit!!
    }

    /**
     * Subclasses IOException so it propagates through OkHttp and Retrofit calls like any other
     * network failure.
     */
    class NoConnectivityException(message: String) : IOException(message)

    class ConnectivityInterceptor(val context: Context) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            if(!NetworkUtils.isOnline(context)) {
                throw NoConnectivityException("No connectivity exception")
            } else {
                val builder = chain.request().newBuilder()
                return chain.proceed(builder.build())
            }
        }
    }

    class RequestInterceptor(val context: Context) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            Log.d(TAG, "RequestInterceptor intercept")

            val original: Request = chain.request()
            // Null for methods other than POST and GET, for a POST without a body or whose JSON
            // parses to null, or for a GET without borderCode; the header then carries an empty
            // string.
            val checkSum = composeCheckSum(original)

            val requestBuilder = original.newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", "Android")
                .header("CheckSum", checkSum ?: "")
                .header("X-Secret", "YOUR_X_SECRET")
                .method(original.method, original.body)
                .header("Cache-Control", "no-cache")

            return chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Example: a POST whose JSON has borderCode 7, sent in year Y, hashes the string "7_Y" with
     * md5(). A GET to report/geoEvent?borderCode=7 in the same year hashes the same string.
     */
    private fun composeCheckSum(original: Request): String? {
        var checksum: String? = null

        if(original.method.equals("POST", true)) {
            original.body?.let {
                // The body is serialized into a local Buffer only so its JSON can be parsed; the
                // request itself still goes out with original.body.
                val buffer = Buffer()
                it.writeTo(buffer)
                val jsonString = buffer.readUtf8()
                val geofenceEvent = gson.fromJson(jsonString, GeofenceEvent::class.java)
                geofenceEvent?.let {
                    val currYear = Calendar.getInstance().get(Calendar.YEAR)
                    checksum = "${geofenceEvent.borderCode}_$currYear".md5()
                    Log.d(TAG, "composeCheckSum POST md5Hex is $checksum event.borderCode ${geofenceEvent.borderCode}")
                }
            }
        } else if(original.method.equals("GET", true)) {
            val borderCode = original.url.queryParameter("borderCode")
            borderCode?.let {
                Log.d(TAG, "composeCheckSum GET borderCode is $borderCode")
                val currYear = Calendar.getInstance().get(Calendar.YEAR)
                checksum = "${borderCode}_$currYear".md5()
                Log.d(TAG, "composeCheckSum GET md5Hex is $checksum")
            }
        }
        return checksum
    }
}
