package bd.com.faridaint.mycar.ui.util

/**
 * One language's full set of texts; EnglishStrings and BengaliStrings are the two instances.
 */
data class AppStrings(
    val general: GeneralStrings,
    val financial: FinancialStrings,
    val vehicle: VehicleStrings,
    val settings: SettingsStrings,
    val features: FeatureStrings,
    val guide: GuideStrings,
    val auth: AuthStrings,
    val recovery: RecoveryStrings
)

fun getEnglishStrings(): AppStrings = EnglishStrings

fun getBengaliStrings(): AppStrings = BengaliStrings

@get:JvmName("englishStrings")
val englishStrings: AppStrings get() = EnglishStrings

@get:JvmName("bengaliStrings")
val bengaliStrings: AppStrings get() = BengaliStrings
