package bd.com.faridaint.mycar.ui.util

/**
 * Every field is a non-null String with no default, so each must be supplied at construction. All
 * share one type, so two values swapped in a positional call still compile; named arguments keep
 * each text on its intended field.
 */
data class SettingsStrings(
    val profile: String, val language: String, val theme: String, val light: String, val dark: String, val auto: String,
    val version: String, val share: String, val security: String, val appLock: String,
    val biometricReason: String, val noBiometricError: String,
    val prefPersonal: String, val prefApp: String, val prefData: String,
    val prefSupport: String, val distanceUnit: String, val kmUnit: String, val milesUnit: String,
    val logout: String, val set: String, val phone: String, val searchCurrency: String,
    val appVersion: String, val autoStartTracking: String, val autoStartTrackingDesc: String,
    val privacyPolicy: String, val aboutApp: String, val aboutDeveloper: String, val ourNetwork: String,
    val userGuide: String, val selectImage: String, 
    val backupData: String, val restoreData: String,
    val cloudBackup: String, val cloudRestore: String, val cloudDesc: String,
    val backupSuccess: String, val restoreSuccess: String,
    val aiKeyDialogTitle: String, val aiKeyHint: String, val aiKeyGuide: String,
    // Dev Profile Strings
    val devName: String, val devTitle: String, val devIntroTitle: String, val devIntroBody: String,
    val devNoteTitle: String, val devNoteBody: String, val devContact: String, val devWhatsApp: String,
    val devFeedbackTitle: String, val devFeedbackBody: String, val devGroupChat: String, val visitNetworkPrompt: String
)
