package fr.zenberel.skiplus.modules.tracking.core.services;

import android.content.Context;
import android.content.Intent;

import fr.zenberel.modules.common.callback.Callback;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;
import fr.zenberel.skiplus.modules.core.BuildConfig;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.tracking.core.rest.DetailStation;

import java.util.Arrays;

import org.springframework.web.client.RestTemplate;

/**
 * Fills the tracking database from the Ski+ web service of the resort's area, and gets a station's
 * detail from it.
 */
public class TrackingDBService {

    private final Context mContext;

    public TrackingDBService(Context context) {
        mContext = context;
    }

    /**
     * Downloads the stations, challenges and badges into the database, then calls back and tells
     * the app (UPDATE_METADATA_INTENT). Runs on the caller's thread; a failed download throws.
     */
    public void updateDatabase(Callback callback) {
        String rootUrl = rootUrl();
        RestTemplate restTemplate = restTemplate();
        TrackingDBHelper.getInstance(mContext).saveMetadata(
                Arrays.asList(restTemplate.getForObject(rootUrl + "/stations", Station[].class)),
                Arrays.asList(restTemplate.getForObject(rootUrl + "/challenges", Challenge[].class)),
                Arrays.asList(restTemplate.getForObject(rootUrl + "/badges", Badge[].class)));
        callback.done();
        mContext.sendBroadcast(new Intent(mContext.getPackageName() + "UPDATE_METADATA_INTENT"));
    }

    /**
     * The station's snow, weather, slopes and lifts. Runs on the caller's thread; a failed call,
     * such as an unknown station's, throws.
     */
    public DetailStation getDetailStation(long idStation) {
        return restTemplate().getForObject(rootUrl() + "/stations/{id}", DetailStation.class, idStation);
    }

    /**
     * Downloads the ski days of the pass of that number into the database; gives their count. Runs
     * on the caller's thread; a failed call, such as an unknown pass's, throws.
     */
    public int downloadSkiPassDays(String number) {
        Statistic[] days = restTemplate().getForObject(rootUrl() + "/skipass/{number}/days", Statistic[].class, number);
        TrackingDBHelper.getInstance(mContext).saveSynchronisedDays(Arrays.asList(days));
        return days.length;
    }

    private static String rootUrl() {
        return "US".equals(BuildConfig.SKIPLUS_RESORT_AREA) ? BuildConfig.SKI_PLUS_ROOT_URL_US : BuildConfig.SKI_PLUS_ROOT_URL_FR;
    }

    private RestTemplate restTemplate() {
        RestTemplate restTemplate = new RestTemplate(BaseHttpRequestFactory_.getInstance_(mContext));
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
        return restTemplate;
    }
}
