/*
 * Lets the user enter a ski pass number, prefilled from the saved configuration and echoed,
 * formatted, in a text view. A tap on the ripple layout calls save, which rejects malformed input,
 * shows loading and starts downloadContent on a background thread. The outcome returns through the
 * fragment's own CallbackMedia methods, which end the loading state and toast the day count or an
 * error.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.media.CallbackMedia;
import fr.zenberel.skiplus.modules.activity.rfid.SkiPassEditText;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * The user's ski pass number: a valid one is saved once the pass's ski days are downloaded into
 * the Ski+ activity; a malformed or unknown one is refused.
 */
@EFragment(resName = "fragment_forfait_layout")
public class ForfaitFragment extends AbstractModuleFragment implements CallbackMedia {

    @ViewById
    MaterialRippleLayout materialLayout;

    @ViewById
    TextView numberFormatedTextView;

    @ViewById
    Button resortButton;

    @ViewById
    SkiPassEditText numberEditText;

    /**
     * The validated number, kept between save and the callbacks so that onDownloaded stores the
     * number that was downloaded.
     */
    private String number;

    @Override
    protected String getTitle() {
        return getString(R.string.forfait_title);
    }

    @AfterViews
    void afterViews() {
        numberEditText.setText(ConfigHelper.getInstance(getActivity()).getSkiPassNumber());
        numberEditText.showFormattedIn(numberFormatedTextView);
        materialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    void save() {
        if (!numberEditText.isValid()) {
            showToast(getString(R.string.forfait_malformed), Toast.LENGTH_LONG);
            return;
        }
        number = numberEditText.getNumber();
        setLoadingState(true);
        downloadContent(this);
    }

    @Background
    void downloadContent(CallbackMedia callback) {
        try {
            // HttpClientErrorException is itself a RuntimeException, so it has to be caught first:
            // a 404 means the pass is unknown, while any other client error or runtime failure
            // gives the generic error.
            callback.onDownloaded(new TrackingDBService(getActivity()).downloadSkiPassDays(number));
        } catch (HttpClientErrorException e) {
            callback.onError(e.getStatusCode() == HttpStatus.NOT_FOUND ? R.string.forfait_unknown : R.string.forfait_error);
        } catch (RuntimeException e) {
            callback.onError(R.string.forfait_error);
        }
    }

    @Override
    public void onDownloaded(int days) {
        // The number is saved only here, after the download has succeeded, so a refused number
        // never replaces the stored one.
        ConfigHelper.getInstance(getActivity()).setSkiPassNumber(number);
        setLoadingState(false);
        showToast(getString(R.string.forfait_downloaded, days), Toast.LENGTH_LONG);
    }

    @Override
    public void onError(int message) {
        setLoadingState(false);
        showToast(getString(message), Toast.LENGTH_LONG);
    }
}
