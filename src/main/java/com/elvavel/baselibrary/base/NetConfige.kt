package com.elvavel.baselibrary.base

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.anupcowkur.reservoir.Reservoir
import com.elvavel.baselibrary.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services on the base_url setting. Login and token refresh carry the app's client
 * credentials, every other call the stored token. Callbacks run on the main thread.
 */
object NetConfige {
    private const val DEFAULT_TIMEOUT = 10L

    private val client = OkHttpClient()

    fun <T> getNetObject(cls: Class<T>, timeout: Long = DEFAULT_TIMEOUT, isRefresh: Boolean = false, isLogin: Boolean = false): T {
        val context = BaseApplication.instance
        val authorization = if (isRefresh || isLogin) {
            "Basic " + Base64.encodeToString(context.getString(R.string.client_credentials).toByteArray(), Base64.NO_WRAP)
        } else {
            null
        }
        val httpClient = client.newBuilder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // read when sent, so that a refreshed token is used at once
                val value = authorization ?: bearer()
                val request = chain.request().newBuilder()
                if (value != null) request.header("Authorization", value)
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(cls)
    }

    private fun bearer(): String? {
        if (!Reservoir.contains(ReservoirConfiger.token)) return null
        return "Bearer " + Reservoir.get(ReservoirConfiger.token, Token::class.java).access_token
    }
}
