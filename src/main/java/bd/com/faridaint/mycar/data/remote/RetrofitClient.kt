package bd.com.faridaint.mycar.data.remote

import bd.com.faridaint.mycar.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private const val BASE_URL = "https://mycar.example/"

    // The system property mycar.api.url (e.g. the stand-in server in stubs/) replaces the default.
    private val baseUrl: String get() = System.getProperty("mycar.api.url") ?: BASE_URL

    // Bodies carry the user's personal and financial data, so only a debug build logs them.
    private val logger = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(logger)
        .build()

    /**
     * Built on first access; every caller then shares this one service and its logging client.
     */
    val service: NetworkService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(NetworkService::class.java)
    }
}
