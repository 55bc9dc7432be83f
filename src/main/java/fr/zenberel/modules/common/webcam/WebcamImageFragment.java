/*
 * afterViews picks one source in order: webcamItem, then webcamId, then url. When none is set,
 * nothing loads. The webcamId path asks WebcamManager through the cache and comes back in
 * onRetrieveData, which keeps the fetched item so getTitle can use its name. loadPicture turns on
 * the loading state on the UI thread, then opens and decodes the address in a background task and
 * hands the bitmap back to the UI thread. Both the success path and the failed-read path end by
 * turning loading off.
 */
package fr.zenberel.modules.common.webcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.webcam.core.WebcamFetchedEvent;
import fr.zenberel.modules.common.webcam.core.WebcamManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Shows a webcam's picture: the given webcamItem's, else the webcam's of webcamId (fetched through
 * the manager), else the picture at url.
 */
@EFragment(resName = "webcam_image_fragment")
public class WebcamImageFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<WebcamFetchedEvent> {

    @FragmentArg
    String url;

    @FragmentArg
    WebcamItem webcamItem;

    @FragmentArg
    Long webcamId;

    @Bean
    WebcamManager webcamManager;

    @ViewById
    ImageView image;

    @AfterViews
    void afterViews() {
        if (webcamItem != null) {
            loadPicture(webcamItem.getImageUrl());
        } else if (webcamId != null) {
            // Loading stays on until the manager calls back; on failure, onDataNotRetrieved is
            // what turns it off.
            setLoadingState(true);
            webcamManager.retrieveWebcam(CacheStrategy.ASYNC_IF_NEEDED, webcamId, this);
        } else if (url != null) {
            loadPicture(url);
        }
    }

    @Override
    public void onRetrieveData(WebcamFetchedEvent event, boolean wasInCache) {
        // Keeping the fetched item makes getTitle return its name instead of overidedTitle.
        webcamItem = event.getWebcamItem();
        setTitle(webcamItem.getName());
        loadPicture(webcamItem.getImageUrl());
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        setLoadingState(false);
    }

    /**
     * Fetches the picture off the UI thread, then shows it.
     */
    @UiThread
    void loadPicture(final String url) {
        setLoadingState(true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                // try-with-resources closes the stream whether decoding succeeds or the read
                // throws.
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode without throwing, so the
                    // image is set to null and loading still ends.
                    showPicture(BitmapFactory.decodeStream(in));
                    onImageLoaded();
                } catch (IOException e) {
                    Logger.warn("Can't load the picture %s", e, url);
                    setLoadingState(false);
                }
            }
        });
    }

    @UiThread
    void showPicture(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    @UiThread
    void onImageLoaded() {
        setLoadingState(false);
    }

    @Override
    protected String getTitle() {
        // Until a webcamId fetch completes, webcamItem is null and the title falls back to
        // overidedTitle.
        return webcamItem != null ? webcamItem.getName() : overidedTitle;
    }
}
