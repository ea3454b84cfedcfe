/*
 * Bundles a fixed set of text values into one immutable object, so they can be passed around and
 * compared as a single unit.
 */
package bd.com.faridaint.mycar.ui.util

/**
 * As a data class, it takes equals, hashCode, copy and toString from these constructor properties.
 * None has a default and none is nullable, so every call must supply every string. Adding a field
 * breaks every existing call, and reordering fields breaks positional ones.
 */
data class SettingsStrings(
    val profile: String, val appLanguage: String, val theme: String, val light: String, val dark: String, val auto: String,
    val appVersion: String, val shareApp: String, val appLock: String, val biometricEnable: String,
    val biometricPrompt: String, val biometricFail: String,
    val personalization: String, val appSettings: String, val dataManagement: String,
    val menuSheet: String, val distanceUnit: String, val unitKm: String, val unitMile: String,
    val logout: String, val set: String, val phone: String, val searchHint: String,
    val dialogVersionTitle: String, val dialogAutoStartTitle: String, val dialogAutoStartMsg: String,
    val privacyPolicy: String, val aboutApp: String, val developerInfo: String, val networkSetting: String,
    val userGuide: String, val selectProfilePic: String, 
    val exportBackup: String, val importRestore: String,
    val cloudBackup: String, val cloudRestore: String, val backupSuccess: String,
    val restoreSuccess: String, val syncSuccess: String,
    val aiApiKey: String, val aiKeyDesc: String, val aiGetKeyLink: String,
    // Dev Profile Strings
    val devName: String, val devRole: String, val aboutTitle: String, val aboutDesc: String,
    val noteTitle: String, val noteDesc: String, val contactTitle: String, val contactDesc: String,
    val feedbackTitle: String, val feedbackDesc: String, val socialTitle: String, val socialDesc: String
)
