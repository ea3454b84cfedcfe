package bd.com.faridaint.mycar.ui.util

/**
 * Holds the guide texts as fixed fields with no defaults; FAQ entries are numbered question and
 * answer pairs, so adding one needs a new field pair in every constructor call.
 */
data class GuideStrings(
    val title: String,
    val registerTitle: String,
    val registerDesc: String,
    val drivingTitle: String,
    val drivingDesc: String,
    val reportTitle: String,
    val reportDesc: String,
    val usageTitle: String,
    val usageDesc: String,
    val lockerTitle: String,
    val lockerDesc: String,
    val parkingTitle: String,
    val parkingDesc: String,
    val scannerTitle: String,
    val scannerDesc: String,
    val tripLogTitle: String,
    val tripLogDesc: String,
    val widgetTitle: String,
    val widgetDesc: String,
    val setupTitle: String,
    val setupDesc: String,
    val faqTitle: String,
    val faq1Q: String,
    val faq1A: String,
    val faq2Q: String,
    val faq2A: String,
    val faq3Q: String,
    val faq3A: String,
    val faq4Q: String,
    val faq4A: String
)
