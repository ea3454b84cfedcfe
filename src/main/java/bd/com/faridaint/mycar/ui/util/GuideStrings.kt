/*
 * Holds one set of guide and FAQ text: a guide title, ten numbered points each with a description,
 * then an FAQ title and four question-answer pairs.
 */
package bd.com.faridaint.mycar.ui.util

/**
 * Being a data class, its equality and copy cover all thirty fields.
 */
data class GuideStrings(
    val guideTitle: String,
    val p1: String,
    val p1Desc: String,
    val p2: String,
    val p2Desc: String,
    val p3: String,
    val p3Desc: String,
    val p4: String,
    val p4Desc: String,
    val p5: String,
    val p5Desc: String,
    val p6: String,
    val p6Desc: String,
    val p7: String,
    val p7Desc: String,
    val p8: String,
    val p8Desc: String,
    val p9: String,
    val p9Desc: String,
    val p10: String,
    val p10Desc: String,
    val faqTitle: String,
    val q1: String,
    val a1: String,
    val q2: String,
    val a2: String,
    val q3: String,
    val a3: String,
    val q4: String,
    val a4: String
)
