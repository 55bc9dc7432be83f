package fr.zenberel.modules.common.utils;

import java.text.DateFormat;
import java.util.Date;

import org.androidannotations.annotations.EBean;

@EBean
public class DateHelper {

    /**
     * The date and time to show, in the device's language.
     */
    public String formatDate(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
