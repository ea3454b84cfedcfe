/*
 * Checks the pure string helpers without Android. translateCategory must map each known expense
 * category key to its BengaliStrings text, keep English as is, and return any other text
 * unchanged. getUserGuide must hold the title and all ten section headings of the chosen language.
 */
package bd.com.faridaint.mycar

import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.util.EnglishStrings
import bd.com.faridaint.mycar.ui.util.GuideStrings
import bd.com.faridaint.mycar.ui.util.getUserGuide
import bd.com.faridaint.mycar.ui.util.translateCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StringsTest {
    @Test
    fun translateCategoryMapsKnownKeysAndKeepsOthers() {
        val bn = BengaliStrings.financial
        val known = mapOf(
            "Driver Salary" to bn.catDriverSalary, "Fuel" to bn.catFuel, "Toll" to bn.catToll,
            "Maintenance" to bn.catMaintenance, "Paper Renewal" to bn.catPaperRenewal,
            "Tire Change" to bn.catTireChange, "Servicing" to bn.catServicing, "Repair" to bn.catRepair
        )
        known.forEach { (key, bengali) ->
            assertEquals(bengali, BengaliStrings.translateCategory(key))
            // A Bengali text equal to its key would let the first check pass on unchanged input.
            assertNotEquals(key, bengali)
            // English returns the key unchanged.
            assertEquals(key, EnglishStrings.translateCategory(key))
        }
        // Pins Fuel's Bengali text to a literal, so a change in BengaliStrings shows up here.
        assertEquals("জ্বালানী", BengaliStrings.translateCategory("Fuel"))
        // Own categories, other spellings and the empty text come back as given.
        listOf("Car Wash", "fuel", "Fuel ", "").forEach { assertEquals(it, BengaliStrings.translateCategory(it)) }
    }

    @Test
    fun userGuideHoldsTitleAndTenSectionsInEachLanguage() {
        // The title plus the ten section headings p1 to p10.
        fun titles(g: GuideStrings) = listOf(g.guideTitle, g.p1, g.p2, g.p3, g.p4, g.p5, g.p6, g.p7, g.p8, g.p9, g.p10)
        val bengali = getUserGuide(true)
        val english = getUserGuide(false)
        titles(BengaliStrings.guide).forEach { assertTrue(it, bengali.contains(it)) }
        titles(EnglishStrings.guide).forEach { assertTrue(it, english.contains(it)) }
        // The Bengali guide begins with its title.
        assertTrue(bengali.startsWith(BengaliStrings.guide.guideTitle))
        // The Bengali guide contains no English text, checked through the English title.
        assertFalse(bengali.contains(EnglishStrings.guide.guideTitle))
    }
}
