/*
 * Decides whether today is summer or winter from two month-day strings supplied at build time.
 * getSeason parses a summer start and a summer end, with fallbacks of May 15 and September 15. It
 * places both dates in the current year and returns SUMMER only when now lies between them
 * inclusive; every other date gives WINTER.
 */
package fr.zenberel.modules.common.utils;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.article.core.model.type.Season;

import java.util.Calendar;

public class CalendarUtils {

    public static Season getSeason(  )   {

        boolean isSummer;

        // Season Summer ( 05-15 )

        int    summerDay    = 15;
        // Fallback month when parsing fails.
        int    summerMonth  = Calendar.MAY;
        // Characters 0–1 are read as the month and 3–4 as the day, so "05-15" gives May 15.
        String sumStartDate = BuildConfig.SEASON_SUMMER_START;
        try {
            // Calendar months start at zero, hence the minus one: "05" parses to 5 and becomes 4,
            // which is Calendar.MAY. The month is stored before the day is parsed, so a bad day
            // still keeps the parsed month, paired with day 15.
            summerMonth = Integer.parseInt( sumStartDate.substring( 0 , 2 ) )
                        - 1;
            summerDay   = Integer.parseInt( sumStartDate.substring( 3 , 5 ) );
        }
        catch ( NumberFormatException error ) {
            Logger.debug( "Error parsing season summer start date ( "
                        + sumStartDate
                        + " ) : "
                        + error.getMessage() );
        }

        // Season Winter ( 09-15 )

        int    winterDay    = 15;
        int    winterMonth  = Calendar.SEPTEMBER;
        String sumEndDate   = BuildConfig.SEASON_SUMMER_END;
        try {
            winterMonth = Integer.parseInt( sumEndDate.substring( 0 , 2 ) )
                        - 1;
            winterDay   = Integer.parseInt( sumEndDate.substring( 3 , 5 ) );
        }
        catch ( NumberFormatException error ) {
            Logger.debug( "Error parsing season summer end date ( "
                        + sumEndDate
                        + " ) : "
                        + error.getMessage() );
        }

        // Season boundaries in the current year

        Calendar currentTime = Calendar.getInstance();
        // The clones keep the current time of day, so on a boundary date the boundary instant
        // equals now to the millisecond. With the inclusive test, both the summer start day and
        // the winter start day count as summer.
        Calendar summerStart = (Calendar) currentTime.clone();
        Calendar winterStart = (Calendar) currentTime.clone();

        summerStart.set( Calendar.YEAR , currentTime.get( Calendar.YEAR ) );
        summerStart.set( Calendar.MONTH, summerMonth );
        summerStart.set( Calendar.DAY_OF_MONTH , summerDay );

        winterStart.set( Calendar.YEAR , currentTime.get( Calendar.YEAR ) );
        winterStart.set( Calendar.MONTH , winterMonth );
        winterStart.set( Calendar.DAY_OF_MONTH , winterDay );

        // Example with the fallbacks: on May 20, May 15 <= May 20 <= September 15 holds, so the
        // result is SUMMER; on September 16 the second test fails and the result is WINTER.
        isSummer = ( summerStart.getTimeInMillis() <= currentTime.getTimeInMillis()
        					&& currentTime.getTimeInMillis() <= winterStart.getTimeInMillis() );

        Logger.debug( "Summer " + isSummer );
        
        return isSummer ? Season.SUMMER : Season.WINTER;
    }
}
