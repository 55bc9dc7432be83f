package fr.zenberel.modules.common.utils;

import org.androidannotations.annotations.EBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@EBean
public class DateHelper {

    /**
     * A date and its time as the screens show them, such as "01/03/2016 09:30", in the device's
     * time zone.
     */
    public String formatDateTime(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
    }
}
