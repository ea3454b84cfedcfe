/*
 * Declares Retrofit calls to a single server script, each choosing its operation through the
 * action query parameter. All are suspend functions returning the raw Response, so callers check
 * the HTTP status and body themselves.
 */
package bd.com.faridaint.mycar.data.remote

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NetworkService {

    /**
     * Sends the recovery PIN at sign-up; resetPassword must present the same PIN later.
     */
    @FormUrlEncoded
    @POST("api.php?action=register")
    suspend fun register(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("full_name") name: String,
        @Field("recovery_pin") pin: String
    ): Response<AuthResponse>

    // Asks the server to verify the recovery PIN and reset the password
    @FormUrlEncoded
    @POST("api.php?action=reset_password")
    suspend fun resetPassword(
        @Field("email") email: String,
        @Field("recovery_pin") pin: String,
        @Field("new_password") pass: String
    ): Response<AuthResponse>

    @FormUrlEncoded
    @POST("api.php?action=login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): Response<AuthResponse>

    /**
     * Sends the data string as one form field, keyed by email.
     */
    @FormUrlEncoded
    @POST("api.php?action=upload_all")
    suspend fun uploadAll(
        @Field("email") email: String,
        @Field("data") jsonData: String
    ): Response<AuthResponse>

    /**
     * This is the only GET call: the email travels in the query string, and the reply decodes into
     * DownloadResponse.
     */
    @GET("api.php?action=download_all")
    suspend fun downloadAll(@Query("email") email: String): Response<DownloadResponse>

    /**
     * Pushes one vehicle's total mileage, keyed by email and vehicle number.
     */
    @FormUrlEncoded
    @POST("api.php?action=sync")
    suspend fun syncMileage(
        @Field("email") email: String,
        @Field("vehicle_number") vNo: String,
        @Field("total_mileage") mileage: Double
    ): Response<SyncResponse>
}
