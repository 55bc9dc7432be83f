/*
 * Checks CalendarUtils.getSeason against the real current date: the test works out the expected
 * season from today's month and day and compares it with what the method returns.
 */
package fr.zenberel.modules.common.utils;

import static org.junit.Assert.assertEquals;

import fr.zenberel.modules.common.article.core.model.type.Season;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.MonthDay;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    @Test
    public void seasonOfTodayIsSummerFromMay15ToSeptember15() {
        MonthDay today = MonthDay.from(LocalDate.now());
        // Both bounds count as summer, so May 15 and September 15 expect SUMMER, while May 14 and
        // September 16 expect WINTER.
        boolean summer = !today.isBefore(MonthDay.of(5, 15)) && !today.isAfter(MonthDay.of(9, 15));

        assertEquals(summer ? Season.SUMMER : Season.WINTER, CalendarUtils.getSeason());
    }
}
