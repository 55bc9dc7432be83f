/*
 * Extends VideoWidgetPlaylistsAdapter so that image clearing, adding, flipping and item loading
 * reach the superclass on the main thread, while loadImage runs on a BackgroundExecutor thread.
 * The video manager is looked up for the context given at construction, and again whenever rebind
 * supplies a new one. Because one main-looper Handler carries all four UI calls, calls posted from
 * the same thread keep their order.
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

public final class VideoWidgetPlaylistsAdapter_
    extends VideoWidgetPlaylistsAdapter
{

    private Context context_;
    /**
     * Posting always goes through the main looper's queue, so even a call made on the UI thread is
     * not executed before it returns but afterwards.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private VideoWidgetPlaylistsAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static VideoWidgetPlaylistsAdapter_ getInstance_(Context context) {
        return new VideoWidgetPlaylistsAdapter_(context);
    }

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
                VideoWidgetPlaylistsAdapter_.super.clearImages();
            }
        });
    }

    @Override
    public void startFlipping() {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetPlaylistsAdapter_.super.startFlipping();
            }
        });
    }

    @Override
    public void loadItems(final List<? extends Item> items) {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetPlaylistsAdapter_.super.loadItems(items);
            }
        });
    }

    @Override
    public void addImage(final Bitmap image) {
        handler_.post(new Runnable() {


            public void run() {
                VideoWidgetPlaylistsAdapter_.super.addImage(image);
            }
        });
    }

    @Override
    public void loadImage(final String url, final boolean needMask, final Item parent) {
        // The superclass loadImage runs on a worker thread and this method returns at once. A
        // Throwable it throws is passed to the default uncaught-exception handler together with
        // that worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    VideoWidgetPlaylistsAdapter_.super.loadImage(url, needMask, parent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
