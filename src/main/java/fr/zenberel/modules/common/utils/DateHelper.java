package fr.zenberel.modules.common.utils;

import java.text.DateFormat;
import java.util.Date;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EBean
public class DateHelper {

    /**
     * The date and time to show, in the device's language.
     */
    public String formatDate(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm");

    /**
     * The day and time as the screens show them, such as 17/12/2026 12:00.
     */
    public String formatDateTime(DateTime date) {
        return DATE_TIME.print(date);
    }
}
