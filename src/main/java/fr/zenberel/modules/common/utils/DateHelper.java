package fr.zenberel.modules.common.utils;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EBean
public class DateHelper {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm");

    /**
     * The day and time as the screens show them, such as 17/12/2026 12:00.
     */
    public String formatDateTime(DateTime date) {
        return DATE_TIME.print(date);
    }
}
