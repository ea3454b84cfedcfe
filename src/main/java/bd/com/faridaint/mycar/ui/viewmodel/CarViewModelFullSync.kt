/*
 * Downloads the server's full data set for the email and restores it locally when the response
 * reports success, then uploads the whole local store as JSON. A restore or a successful upload
 * bumps the refresh trigger, and a successful upload also records the sync time and refreshes
 * widgets. Exceptions are printed and swallowed, and the syncing flag is always cleared in
 * finally.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import androidx.glance.appwidget.updateAll
import bd.com.faridaint.mycar.data.remote.RetrofitClient
import bd.com.faridaint.mycar.ui.widget.MyCarWidget
import com.google.gson.Gson

internal suspend fun CarViewModel.runFullSync(email: String) {
    try {
        val downloadResponse = RetrofitClient.service.downloadAll(email)

        if (downloadResponse.isSuccessful) {
            val responseBody = downloadResponse.body()
            val data = responseBody?.data

            if (responseBody?.status == "success" && data != null) {
                repository.restoreFromSync(applicationContext!!, data)
                _refreshTrigger.value = System.currentTimeMillis()
            }
        }

        // Upload still runs when the download failed or was not "success", so local data reaches
        // the server either way.
        val localData = repository.getAllDataForSync(applicationContext!!)
        val jsonData = Gson().toJson(localData)

        val uploadResponse = RetrofitClient.service.uploadAll(email, jsonData)
        if (uploadResponse.isSuccessful) {
            _lastSyncTime.value = System.currentTimeMillis()
            _refreshTrigger.value = System.currentTimeMillis()

            // Widget refresh failures must not abort the sync
            runCatching {
                MyCarWidget().updateAll(applicationContext!!)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        _isSyncing.value = false
    }
}
