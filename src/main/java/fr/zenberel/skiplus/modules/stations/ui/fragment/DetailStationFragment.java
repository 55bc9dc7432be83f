/*
 * Shows a station's details through two independent loads started from afterViews. One fetches
 * snow, temperatures, slopes, lifts, picture and store link through TrackingDBService; the other
 * reads the station's challenges from the local database. Each runs in the background and hands
 * its result to a UI-thread method that first checks the fragment is still added. A tapped
 * challenge opens a dialog with its name, its description and a locked or unlocked icon.
 */
package fr.zenberel.skiplus.modules.stations.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.challenge.ui.adapter.ChallengeAdapter;
import fr.zenberel.skiplus.modules.stations.BuildConfig;
import fr.zenberel.skiplus.modules.stations.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Measure;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.tracking.core.rest.DetailStation;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;
import org.springframework.web.client.RestClientException;

/**
 * A station: its snow, weather, slopes and lifts from the Ski+ web service, its season's challenges
 * (a tapped one tells its goal), and the store link of its app.
 */
@EFragment(resName = "fragment_detail_station")
public class DetailStationFragment extends AbstractModuleFragment {

    /**
     * Required argument: its id drives both loads and its name is the title.
     */
    @FragmentArg
    Station station;
    @ViewById
    TextView lowSnowHeightTextView, heightSnowHeightTextView, freshSnowHeightTextView, freshSnowDateTextView, lowTempTextView,
            heightTempTextView, trackTextView, skiLiftTextView;
    @ViewById
    ImageView stationImage, lowImageView, heightImageView;
    @ViewById
    RelativeLayout downloadApplicationLayout;
    @ViewById
    LinearLayout seasonChallengeLayout;
    @ViewById
    HListView challengeList;

    @AfterViews
    void afterViews() {
        // Set before the loads start, so taps work as soon as refreshChallengeList gives the list
        // an adapter.
        challengeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the list's items being the Challenge objects passed to
                // ChallengeAdapter.
                Challenge challenge = (Challenge) parent.getItemAtPosition(position);
                displayDialog(challenge.isUnlocked() ? R.drawable.skiplus_challenge : R.drawable.skiplus_challenge_locked,
                        challenge.getName(), challenge.getDescription());
            }
        });
        // Neither load waits for the other, so the station figures and the challenges can appear
        // in either order.
        loadData();
        loadChallenges();
    }

    @Background
    void loadData() {
        try {
            // A RestClientException leaves the figures as the layout set them and only shows a
            // toast; other exceptions are not caught here.
            refresh(new TrackingDBService(getActivity()).getDetailStation(station.getId()));
        } catch (RestClientException e) {
            showToast(getString(R.string.station_error), Toast.LENGTH_LONG);
        }
    }

    @Background
    void loadChallenges() {
        refreshChallengeList(TrackingDBHelper.getInstance(getActivity()).getChallengeListForIdStation(station.getId()));
    }

    @UiThread
    void refresh(final DetailStation detailStation) {
        // A background result can arrive after the user left; getString and getActivity need an
        // attached fragment, so the result is dropped.
        if (!isAdded()) { // left meanwhile
            return;
        }
        // Example: a low snow height of 120 shows as 120 cm when UNIT_MEASUREMENT is 1 (metric),
        // and otherwise as 120 / 2.54 ≈ 47.2 in.
        show(lowSnowHeightTextView, R.string.station_low_snow, Measure.SNOW, detailStation.getLowSnowHeight(), BuildConfig.UNIT_MEASUREMENT);
        show(heightSnowHeightTextView, R.string.station_high_snow, Measure.SNOW, detailStation.getHighSnowHeight(), BuildConfig.UNIT_MEASUREMENT);
        show(freshSnowHeightTextView, R.string.station_fresh_snow, Measure.SNOW, detailStation.getFreshSnowHeight(), BuildConfig.UNIT_MEASUREMENT);
        // Temperatures follow their own unit setting: -5 °C gives -5 × 1.8 + 32 = 23 °F when
        // imperial.
        show(lowTempTextView, R.string.station_low_temperature, Measure.TEMPERATURE, detailStation.getLowTemperature(), BuildConfig.UNIT_TEMPERATURE);
        show(heightTempTextView, R.string.station_high_temperature, Measure.TEMPERATURE, detailStation.getHighTemperature(), BuildConfig.UNIT_TEMPERATURE);
        // The service's year-month-day text is parsed as an ISO date and shown again as
        // day/month/year.
        freshSnowDateTextView.setText(getString(R.string.station_fresh_snow_date, LocalDate.parse(detailStation.getFreshSnowDate()).toString("dd/MM/yyyy")));
        trackTextView.setText(getString(R.string.station_slopes, detailStation.getSlopes()));
        skiLiftTextView.setText(getString(R.string.station_lifts, detailStation.getLifts()));
        Picasso.with(getActivity()).load(detailStation.getPicture()).into(stationImage);
        // Hidden when there is no store link, so the click handler below only runs when a URL
        // exists.
        downloadApplicationLayout.setVisibility(detailStation.getStoreUrl() == null ? View.GONE : View.VISIBLE);
        downloadApplicationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailStation.getStoreUrl())));
            }
        });
    }

    /**
     * The format string takes two arguments: the figure converted by Measure.value and the
     * matching symbol from Measure.unit.
     */
    private void show(TextView view, int format, Measure measure, double figure, int unit) {
        view.setText(getString(format, measure.value(figure, unit), measure.unit(unit)));
    }

    @UiThread
    void refreshChallengeList(List<Challenge> challenges) {
        if (!isAdded()) { // left meanwhile
            return;
        }
        // The whole season block is hidden when the station has no challenges; the adapter is set
        // either way.
        seasonChallengeLayout.setVisibility(challenges.isEmpty() ? View.GONE : View.VISIBLE);
        challengeList.setAdapter(new ChallengeAdapter(getActivity(), challenges));
    }

    @UiThread
    void displayDialog(int icon, String title, String description) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setIcon(icon).setTitle(title).setMessage(description).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    protected String getTitle() {
        return station.getName();
    }
}
