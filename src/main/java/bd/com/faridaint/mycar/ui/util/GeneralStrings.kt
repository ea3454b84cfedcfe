/*
 * Bundles the user interface's labels, greetings and alert texts into one immutable value that can
 * be passed around as a single object.
 */
package bd.com.faridaint.mycar.ui.util

/**
 * As a data class, two instances are equal only when every string matches, and copy() can change
 * single entries. Every property is a non-null val with no default, so a caller must supply each
 * one at construction.
 */
data class GeneralStrings(
    val appName: String,
    val home: String,
    val history: String,
    val report: String,
    val settings: String,
    val greetingMorning: String,
    val greetingLunch: String,
    val greetingAfternoon: String,
    val greetingEvening: String,
    val greetingNight: String,
    val reminder: String,
    val notifications: String,
    val save: String,
    val delete: String,
    val cancel: String,
    val update: String,
    val from: String,
    val to: String,
    val edit: String,
    val clearAll: String,
    val clearDataTitle: String,
    val clearDataDesc: String,
    val deleteRecordTitle: String,
    val areYouSure: String,
    val next: String,
    val getStarted: String,
    val close: String,
    val all: String,
    val exitMsg: String,
    val noData: String,
    val dateAndTime: String,
    val note: String,
    val details: String,
    val seeAll: String,
    val micPermissionGranted: String,
    val dueToday: String,
    val dueInDays: String,
    val serviceAlertMsg: String,
    val maintenanceAlertTitle: String,
    val paperAlertMsg: String,
    val paperAlertTitle: String
)
