package fr.zenberel.modules.common.utils;

import org.androidannotations.annotations.EBean;

/**
 * Page views: the analytics service is not rebuilt here, so they go to the log.
 */
@EBean
public class AnalyticsHelper {

    public void pageViewed(String page) {
        Logger.info("Page viewed: %s", page);
    }
}
