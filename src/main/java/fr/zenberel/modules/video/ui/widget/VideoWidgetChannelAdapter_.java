/*
 * Extends VideoWidgetChannelAdapter so that its view-updating methods run on the main thread and
 * its image loading runs off it. The constructor and rebind set the video manager for the current
 * context. clearImages, addImage, startFlipping and loadItems are queued on a main-looper Handler,
 * while loadImage is handed to BackgroundExecutor. Calls queued from one thread reach the
 * superclass in the order they were made.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import fr.zenberel.modules.video.core.VideoManager_;
import fr.zenberel.modules.video.core.model.Item;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class VideoWidgetChannelAdapter_
    extends VideoWidgetChannelAdapter
{

    private Context context_;
    /**
     * Bound to the main looper, so every post below runs on the UI thread. This holds even when
     * the caller is already there, which defers the work until the current main-thread task ends.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private VideoWidgetChannelAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static VideoWidgetChannelAdapter_ getInstance_(Context context) {
        return new VideoWidgetChannelAdapter_(context);
    }

    /**
     * Runs after super(context) returns, so videoManager is still unset while the superclass
     * constructor runs.
     */
    private void init_() {
        videoManager = VideoManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void clearImages() {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetChannelAdapter_.super.clearImages();
            }
        });
    }

    @Override
    public void addImage(final Bitmap image) {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetChannelAdapter_.super.addImage(image);
            }
        });
    }

    @Override
    public void startFlipping() {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetChannelAdapter_.super.startFlipping();
            }
        });
    }

    @Override
    public void loadItems(final List<? extends Item> items) {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetChannelAdapter_.super.loadItems(items);
            }
        });
    }

    @Override
    public void loadImage(final String url, final boolean needMask, final Item parent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    VideoWidgetChannelAdapter_.super.loadImage(url, needMask, parent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
