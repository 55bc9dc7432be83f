package fr.zenberel.modules.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import fr.zenberel.modules.common.R;

/**
 * The home widget of a module, given by its factory's buildDynamicWidgetAdapter: pictures that
 * flip, the placeholder until the module adds its own.
 */
public abstract class BaseWidgetAdapter {

    protected Context context;
    private final ViewFlipper flipper;
    private boolean cleared;

    public BaseWidgetAdapter(Context context) {
        this.context = context;
        flipper = new ViewFlipper(context);
        ImageView placeholder = new ImageView(context);
        placeholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholder.setImageResource(R.drawable.widget_placeholder);
        flipper.addView(placeholder);
    }

    /**
     * The view that the home shows with the module's row.
     */
    public View getView() {
        return flipper;
    }

    public void addViewToWidget(View view) {
        flipper.addView(view);
    }

    public void addImage(Bitmap bitmap) {
        if (cleared) {
            cleared = false;
            clearViews();
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        addViewToWidget(image);
    }

    public void clearViews() {
        flipper.removeAllViews();
    }

    /**
     * The pictures shown give way to the next one added; until then they stay.
     */
    public void clearImages() {
        cleared = true;
    }

    public void startFlipping() {
        flipper.startFlipping();
    }
}
