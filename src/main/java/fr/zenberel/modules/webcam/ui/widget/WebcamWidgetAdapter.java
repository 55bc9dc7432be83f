/*
 * Drives the webcam home widget. retrieveWebcams sets the manager's source and loads through the
 * cache, with this adapter as callback, and onRetrieveData then downloads each picture in the
 * background. The first decoded picture goes through addImage2, which clears the placeholder views
 * before adding it; later ones go through addImage. Flipping starts once the whole list has been
 * tried. A failed fetch leaves the widget as it is.
 */
package fr.zenberel.modules.webcam.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.webcam.core.WebcamFetchedEvent;
import fr.zenberel.modules.webcam.core.WebcamManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The home widget of the webcam module: the webcams' pictures, flipping; the placeholder until
 * the first comes, or when none can be had.
 */
@EBean
public class WebcamWidgetAdapter extends BaseWidgetAdapter implements CacheManager.CacheCallback<WebcamFetchedEvent> {

    @Bean
    DateHelper dateHelper;
    @Bean
    WebcamManager webcamManager;

    public WebcamWidgetAdapter(Context context) {
        super(context);
    }

    public void retrieveWebcams(Long sourceId) {
        // Must precede the call, since the manager keys the cache and the request by this id.
        webcamManager.setSourceId(sourceId);
        webcamManager.retrieveWebcams(CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Background
    @Override
    public void onRetrieveData(WebcamFetchedEvent webcamFetchedEvent, boolean wasInCache) {
        loadImages(webcamFetchedEvent.getWebcams());
    }

    /**
     * Empty, so a failed fetch keeps whatever the widget shows, the placeholder at first.
     */
    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
    }

    @Background
    void loadImages(List<WebcamItem> webcamList) {
        // Set to false only after a successful download. If the first URL fails and the second
        // works, the second still clears the placeholder.
        boolean first = true;
        for (WebcamItem webcam : webcamList) {
            try (InputStream in = new URL(webcam.getImageUrl()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (first) {
                    addImage2(bitmap);
                } else {
                    addImage(bitmap);
                }
                first = false;
            } catch (IOException e) {
                Logger.warn("Can't load the picture %s", e, webcam.getImageUrl());
            }
        }
        // Reached even when no picture was added.
        startFlipping();
    }

    /**
     * The first picture, in the placeholder's place.
     */
    @UiThread
    void addImage2(Bitmap bitmap) {
        clearViews();
        addImage(bitmap);
    }
}
