/*
 * Feeds a home-screen widget with item thumbnails. loadItems runs on the UI thread: it clears the
 * old images, starts one background download per item, and starts flipping at once, so each image
 * joins the widget as its download ends. needMask is fixed at construction and decides whether
 * every thumbnail gets a play sign drawn over it. A failed fetch of the item list leaves the
 * current images in place.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.UiThread;

/**
 * A video home widget: its items' thumbnails (under a play sign where needed), flipping; the
 * placeholder until the first comes, or when none can be had.
 */
public abstract class VideoWidgetAdapter<E extends CacheableEvent> extends BaseWidgetAdapter implements CacheManager.CacheCallback<E> {

    @Bean
    VideoManager videoManager;

    /**
     * Set by each subclass at construction; every load passes it to loadImage.
     */
    private final boolean needMask;

    VideoWidgetAdapter(Context context, boolean needMask) {
        super(context);
        this.needMask = needMask;
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
    }

    @UiThread
    void loadItems(List<? extends Item> items) {
        clearImages();
        for (Item item : items) {
            // Each call returns at once and runs on a background thread, so the loop does not
            // wait, and images may arrive in any order.
            loadImage(item.getThumbnail(), needMask, item);
        }
        // Starts before any download has ended, so the images already added are shown first.
        startFlipping();
    }

    @Background
    void loadImage(String url, boolean needMask, Item parent) {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap thumbnail = BitmapFactory.decodeStream(in);
            addImage(needMask ? mask(thumbnail) : thumbnail);
        } catch (IOException e) {
            // A failed download only logs a warning, naming the item's title; the other thumbnails
            // still load.
            Logger.warn("Can't load the thumbnail of %s", e, parent.getTitle());
        }
    }

    /**
     * The thumbnail under a play sign.
     */
    static Bitmap mask(Bitmap thumbnail) {
        // Draws on a mutable ARGB_8888 copy, leaving the passed bitmap unchanged.
        Bitmap masked = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
        float x = masked.getWidth() / 2f;
        float y = masked.getHeight() / 2f;
        // The radius is a quarter of the shorter side; for example, 320 by 180 gives a centre of
        // 160,90 and a radius of 45.
        float radius = Math.min(x, y) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black with alpha 0x99, which is 153 of 255, about 60% opaque.
        paint.setColor(0x99000000);
        Canvas canvas = new Canvas(masked);
        canvas.drawCircle(x, y, radius, paint);
        Path play = new Path();
        // A right-pointing triangle. With radius 45 and centre 160,90, its corners are 145,67.5,
        // then 182.5,90, then 145,112.5.
        play.moveTo(x - radius / 3, y - radius / 2);
        play.lineTo(x + radius / 2, y);
        play.lineTo(x - radius / 3, y + radius / 2);
        paint.setColor(Color.WHITE);
        canvas.drawPath(play, paint);
        return masked;
    }
}
