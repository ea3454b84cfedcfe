/*
 * Wraps a download reply: a status, an optional FullSyncData payload and an optional message.
 */
package bd.com.faridaint.mycar.data.remote

data class DownloadResponse(
    val status: String,
    val data: FullSyncData? = null,
    val message: String? = null
)
