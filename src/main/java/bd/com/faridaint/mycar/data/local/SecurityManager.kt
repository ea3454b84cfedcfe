/*
 * Keeps login state and app settings in a Preferences DataStore reached through context.dataStore.
 * Each setting has its own typed key. Each setting is read through a Flow that substitutes a
 * default when the key is absent, and changed through a suspend setter that edits only that key. A
 * write reaches callers as a new emission of the matching Flow.
 */
package bd.com.faridaint.mycar.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SecurityManager(private val context: Context) {

    /**
     * These key strings identify the stored values, so renaming one makes earlier saved values
     * read as the default.
     */
    private val APP_LOCK_KEY = booleanPreferencesKey("app_lock_enabled")
    private val EMERGENCY_CONTACT_KEY = stringPreferencesKey("emergency_contact")
    private val AI_API_KEY = stringPreferencesKey("ai_api_key")
    private val SHOW_ONBOARDING_KEY = booleanPreferencesKey("show_onboarding_v2")
    private val LOGGED_IN_USER_KEY = stringPreferencesKey("logged_in_user")
    private val AUTO_START_TRACKING_KEY = booleanPreferencesKey("auto_start_tracking")

    /**
     * Emits null while no user is stored; like every Flow here it re-emits on a change to any key,
     * not only this one.
     */
    val loggedInUser: Flow<String?> = context.dataStore.data.map { 
        it[LOGGED_IN_USER_KEY] 
    }

    // Onboarding is shown until it has been explicitly completed
    val showOnboarding: Flow<Boolean> = context.dataStore.data.map { 
        it[SHOW_ONBOARDING_KEY] ?: true 
    }

    val isAppLockEnabled: Flow<Boolean> = context.dataStore.data.map {
        it[APP_LOCK_KEY] ?: false
    }

    /**
     * Returns an empty string when absent, so callers cannot tell an unset contact from one saved
     * as blank.
     */
    val emergencyContact: Flow<String> = context.dataStore.data.map {
        it[EMERGENCY_CONTACT_KEY] ?: ""
    }

    val aiApiKey: Flow<String> = context.dataStore.data.map {
        it[AI_API_KEY] ?: ""
    }

    val isAutoStartTrackingEnabled: Flow<Boolean> = context.dataStore.data.map {
        it[AUTO_START_TRACKING_KEY] ?: false
    }

    // A null email logs the user out by removing the stored entry
    suspend fun setLoggedInUser(email: String?) {
        // edit applies the block as one transaction and suspends until it is persisted.
        context.dataStore.edit { preferences ->
            if (email == null) {
                preferences.remove(LOGGED_IN_USER_KEY)
            } else {
                preferences[LOGGED_IN_USER_KEY] = email
            }
        }
    }

    suspend fun setAppLockEnabled(enabled: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[APP_LOCK_KEY] = enabled
        }
    }

    suspend fun setEmergencyContact(number: String) {
        context.dataStore.edit { preferences ->
            preferences[EMERGENCY_CONTACT_KEY] = number
        }
    }

    suspend fun setAiApiKey(key: String) {
        context.dataStore.edit { preferences ->
            preferences[AI_API_KEY] = key
        }
    }

    /**
     * Only ever writes false; no method here restores true.
     */
    suspend fun setOnboardingCompleted() {
        context.dataStore.edit { preferences ->
            preferences[SHOW_ONBOARDING_KEY] = false
        }
    }

    suspend fun setAutoStartTrackingEnabled(enabled: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[AUTO_START_TRACKING_KEY] = enabled
        }
    }
}
