/*
 * Checks that ExtensionUtils.getShortWeekdayName returns the abbreviation "Mon" for a Calendar set
 * to a known Monday.
 */
package app.common2;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calendar labels the charts and cards show. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionUtilsTest {
    @Test
    public void theShortWeekdayNameIsAbbreviated() {
        Calendar monday = Calendar.getInstance();
        // Calendar.set changes only the date fields and keeps the current time of day.
        monday.set(2024, Calendar.JANUARY, 1);
        assertEquals("Mon", ExtensionUtils.getShortWeekdayName(monday));
    }
}
