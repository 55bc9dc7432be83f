/*
 * Extends WebcamAdapter so that its theme helper, date helper and context are filled in when it is
 * built, and so that its image callbacks run on the main thread. Instances come only from
 * getInstance_, which runs init_. rebind repeats that wiring with a new context. Each of the four
 * overridden image methods wraps the parent call in a Runnable posted to a main-looper Handler.
 * Callers on loader threads can therefore use them, but the parent work always runs later, even
 * when the caller is already on the main thread.
 */
package fr.zenberel.modules.webcam.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.joanzapata.android.BaseAdapterHelper;

import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class WebcamAdapter_
    extends WebcamAdapter
{
    private Context context_;
    /**
     * Bound to the main looper rather than the creating thread's looper, so posted work lands on
     * the UI thread wherever the adapter is built.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private WebcamAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static WebcamAdapter_ getInstance_(Context context) {
        return new WebcamAdapter_(context);
    }

    private void init_() {
        themeHelper = ThemeHelper_.getInstance_(context_);
        dateHelper = DateHelper_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void onImageError(final BaseAdapterHelper helper) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamAdapter_.super.onImageError(helper);
            }
        });
    }

    public void setImage(final ImageView image, final Bitmap bitmap, final BaseAdapterHelper helper) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamAdapter_.super.setImage(image, bitmap, helper);
            }
        });
    }

    public void onImageLoaded(final ImageView imageView, final BaseAdapterHelper helper) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamAdapter_.super.onImageLoaded(imageView, helper);
            }
        });
    }

    public void load(final String url, final ImageView imageView, final BaseAdapterHelper helper) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamAdapter_.super.load(url, imageView, helper);
            }
        });
    }

}
