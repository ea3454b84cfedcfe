package bd.com.faridaint.mycar.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one preferences file; every SecurityManager reads and writes it.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "security_prefs")
