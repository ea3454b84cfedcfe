package bd.com.faridaint.mycar.ui.util

/**
 * Texts of the feature screens (SOS, nearby, tools, driving, scanner, onboarding, sync).
 */
data class FeatureStrings(
    val tabSOS: String, val tabAlerts: String, val tabPlaces: String, val tabTools: String,
    val btnNearPump: String, val btnNearGarage: String, val btnNearHospital: String,
    val voiceCtrl: String, val parking: String, val markSpot: String, val carFinder: String,
    val clearSpot: String, val vehicleDocs: String, val emptyParkingMsg: String,
    val geminiTitle: String, val voiceHint: String, val voiceNotFound: String,
    val voiceSuccess: String, val crashAlert: String, val countdown: String,
    val fakeCallTitle: String, val aiAssistant: String, val listening: String,
    val analyticsTitle: String, val predictedCost: String, val avgTripCost: String,
    val exportBtn: String, val speedLimitTitle: String, val speedLimitDesc: String,
    val speedAlertMsg: String, val alertSound: String, val startEngine: String,
    val engineStopped: String, val efficiencyAnalysis: String, val effPoor: String,
    val effGood: String, val effExcellent: String, val aiInitMsg: String, val aiNoResponse: String,
    val aiServerError: String, val alertHarshBrake: String, val alertHighAccel: String,
    val alertOverSpeed: String, val rangeIndicator: String, val fuelLeft: String,
    val rangeKm: String, val kmUnit: String, val voiceInputTooltip: String, val history: String,
    val gpsLocationMissing: String, val start: String, val stop: String, val trip: String,
    val total: String, val speedUnit: String, val kmhUnit: String, val navDest: String,
    val searchPlace: String, val btnNavigate: String, val locateMe: String, val scanBtn: String,
    val loading: String, val kmInputHint: String, val mapZoomInfo: String, val spotSaved: String,
    val categoryOps: String, val drivingModeTitle: String, val drivingModeDesc: String,
    val navDescTitle: String, val maintenanceDesc: String, val vaultDescTitle: String,
    val welcomeTitle: String, val welcomeDesc: String, val aiInfoTitle: String,
    val aiInfoDesc: String, val speedInfoTitle: String, val speedInfoDesc: String,
    val securityTitle: String, val securityDesc: String, val drivingMode: String,
    val keepScreenOn: String, val keepScreenDesc: String, val lastSyncDate: String,
    val syncingData: String
)
