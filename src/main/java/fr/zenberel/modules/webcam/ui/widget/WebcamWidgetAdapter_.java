/*
 * Extends WebcamWidgetAdapter to fill in its date helper, webcam manager and context, and moves
 * each overridden method onto a fixed kind of thread. Four methods change views: addViewToWidget,
 * addImage, startFlipping and clearViews. Each runs at once when called on the main thread and is
 * otherwise posted to a main-looper Handler. addImage2 and onDataNotRetrieved are always posted.
 * loadImages and onRetrieveData are handed to BackgroundExecutor, so loading and handling fetched
 * webcam data stay off the main thread. Instances come only from getInstance_, and rebind re-runs
 * init_ with a new context.
 */
package fr.zenberel.modules.webcam.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.webcam.core.WebcamFetchedEvent;
import fr.zenberel.modules.webcam.core.WebcamManager_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class WebcamWidgetAdapter_
    extends WebcamWidgetAdapter
{
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private WebcamWidgetAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static WebcamWidgetAdapter_ getInstance_(Context context) {
        return new WebcamWidgetAdapter_(context);
    }

    private void init_() {
        dateHelper = DateHelper_.getInstance_(context_);
        webcamManager = WebcamManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void addViewToWidget(final View view) {
        // A caller on the main thread gets the change applied synchronously, so its next call
        // already sees it. Calls from other threads are queued on the Handler in the order they
        // were posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addViewToWidget(view);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamWidgetAdapter_.super.addViewToWidget(view);
                }
            });
        }
    }

    public void addImage(final Bitmap bitmap) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addImage(bitmap);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamWidgetAdapter_.super.addImage(bitmap);
                }
            });
        }
    }

    public void startFlipping() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startFlipping();
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamWidgetAdapter_.super.startFlipping();
                }
            });
        }
    }

    public void clearViews() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.clearViews();
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamWidgetAdapter_.super.clearViews();
                }
            });
        }
    }

    public void addImage2(final Bitmap bitmap) {
        // Posted even when called from the main thread, so the parent call runs after the current
        // message finishes rather than inside the caller.
        handler_.post(new Runnable() {


            public void run() {
                WebcamWidgetAdapter_.super.addImage2(bitmap);
            }
        });
    }

    public void onDataNotRetrieved(final Exception e) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamWidgetAdapter_.super.onDataNotRetrieved(e);
            }
        });
    }

    public void loadImages(final List<WebcamItem> webcamList) {
        // The call returns before loading finishes, so a caller cannot assume any image has been
        // added yet.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    WebcamWidgetAdapter_.super.loadImages(webcamList);
                } catch (Throwable e) {
                    // A failure inside the executor task is handed to the default uncaught
                    // exception handler, so it surfaces as an uncaught exception instead of
                    // disappearing in the pool.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * wasInCache is passed through unchanged. As with loadImages, the parent method runs on a
     * background thread, so any view updates should go through the main-thread methods above.
     */
    public void onRetrieveData(final WebcamFetchedEvent webcamFetchedEvent, final boolean wasInCache) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    WebcamWidgetAdapter_.super.onRetrieveData(webcamFetchedEvent, wasInCache);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
