/*
 * Binds webcam rows for WebcamListFragment. convert sets the name and formatted date. When the
 * row's image view is not tagged with this webcam, it clears the view, shows the progress and
 * calls load. load reads the picture URL on a BackgroundExecutor thread, then setImage or
 * onImageError run on the UI thread to show the bitmap or the error drawable and hide the
 * progress. onViewInflated styles the name and date once for each inflated row.
 */
package fr.zenberel.modules.webcam.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.joanzapata.android.BaseAdapterHelper;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.ThemeHelper;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.webcam.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * A webcam's row: its name, the date of its picture and the picture, loaded off the UI thread
 * (the error placeholder when it can't be had).
 */
@EBean
public class WebcamAdapter extends ThemedBaseQuickAdapter<WebcamItem> {

    @RootContext
    Context context;
    @Bean
    ThemeHelper themeHelper;
    @Bean
    DateHelper dateHelper;

    public WebcamAdapter(Context context) {
        super(context, R.layout.webcam_item);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, WebcamItem webcam) {
        helper.setText(R.id.webcamName, webcam.getName()).setText(R.id.webcamDate, dateHelper.formatDate(webcam.getDate()));
        ImageView image = helper.getView(R.id.webcamImage);
        // a row shows its webcam's picture once, the new one after a refresh
        if (image.getTag() != webcam) {
            image.setTag(webcam);
            // Cleared so a recycled row doesn't keep showing another webcam's picture while the
            // new one loads.
            image.setImageDrawable(null);
            helper.setVisible(R.id.webcamProgress, true);
            load(webcam.getImageUrl(), image, helper);
        }
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        themeHelper.applyCategoryStyle(helper.getView(R.id.webcamName));
        themeHelper.applyContentStyle(helper.getView(R.id.webcamDate));
    }

    @UiThread
    void load(final String url, final ImageView imageView, final BaseAdapterHelper helper) {
        // The download runs on a BackgroundExecutor thread; this UI-thread method only starts it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it can't decode; that null is set as the
                    // bitmap and the progress still hides.
                    setImage(imageView, BitmapFactory.decodeStream(in), helper);
                } catch (IOException e) {
                    Logger.warn("Can't load the picture %s", e, url);
                    // Only IOException leads here; the error drawable replaces the picture and the
                    // progress hides.
                    onImageError(helper);
                }
            }
        });
    }

    @UiThread
    void setImage(ImageView image, Bitmap bitmap, BaseAdapterHelper helper) {
        image.setImageBitmap(bitmap);
        onImageLoaded(image, helper);
    }

    @UiThread
    void onImageLoaded(ImageView imageView, BaseAdapterHelper helper) {
        helper.setVisible(R.id.webcamProgress, false);
    }

    @UiThread
    void onImageError(BaseAdapterHelper helper) {
        helper.setImageResource(R.id.webcamImage, R.drawable.webcam_error);
        helper.setVisible(R.id.webcamProgress, false);
    }
}
