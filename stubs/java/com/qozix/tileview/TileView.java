/*
 * Stand-in for TileView (com.qozix:tileview), a zoomable map of image tiles, which no registry here
 * serves. It does the part that the app's screens call: a map of a given pixel size, detail levels
 * (a scale and a tile file pattern with %row% and %col%, tiles of 256 px) whose tiles come from the
 * decoder, a scale within limits and never smaller than what fills the view, a centre in map
 * pixels, and paths whose points lie in the relative bounds. It draws the tiles of the detail level
 * that suits the scale, then the paths. Markers are views that stand at map positions (in the
 * relative bounds), offset by their anchor points (fractions of their size), over the tiles; a tap
 * on one is told to the marker listeners. It may be built in code or inflated from a layout. No
 * gestures or animations.
 */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qozix.tileview.graphics.BitmapDecoder;
import com.qozix.tileview.graphics.BitmapDecoderAssets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TileView extends FrameLayout {

    private static final int TILE_SIZE = 256;

    private BitmapDecoder decoder = new BitmapDecoderAssets();
    private final TreeMap<Float, String> detailLevels = new TreeMap<Float, String>();
    private final Map<String, Bitmap> tiles = new HashMap<String, Bitmap>();
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> pathPaints = new ArrayList<Paint>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mapWidth;
    private int mapHeight;
    private double scale = 1;
    private double minScale = 0;
    private double maxScale = Double.MAX_VALUE;
    private double centerX;
    private double centerY;
    private double left = 0, top = 0, right = 1, bottom = 1;
    private boolean relativeBounds;

    public TileView(Context context) {
        this(context, null);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(7);
        pathPaint.setColor(0xFF3399FF);
    }

    public void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    /** Tiles are drawn at once here, moving or not. */
    public void setSuppressRenderOnMovement(boolean suppress) {
    }

    /** Nothing moves by itself here. */
    public void setTransitionsEnabled(boolean enabled) {
    }

    /** Hears of a tap on a marker: its view and its point in this view, in pixels. */
    public interface MarkerEventListener {
        void onMarkerTap(View view, int x, int y);
    }

    private float markerAnchorX = -0.5f;
    private float markerAnchorY = -1f;
    private final Map<View, double[]> markers = new HashMap<View, double[]>();
    private final List<MarkerEventListener> markerEventListeners = new ArrayList<MarkerEventListener>();

    public void setMarkerAnchorPoints(float anchorX, float anchorY) {
        markerAnchorX = anchorX;
        markerAnchorY = anchorY;
        requestLayout();
    }

    public void addMarkerEventListener(MarkerEventListener listener) {
        markerEventListeners.add(listener);
    }

    /** Puts the view, at its own size, on this map position. */
    public View addMarker(View view, double x, double y) {
        markers.put(view, new double[]{x, y});
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View marker) {
                int[] point = markerPoint(markers.get(marker));
                for (MarkerEventListener listener : markerEventListeners) {
                    listener.onMarkerTap(marker, point[0], point[1]);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void removeMarker(View view) {
        markers.remove(view);
        removeView(view);
    }

    /** Where a map position stands in this view, in pixels, at the scale and centre drawn. */
    private int[] markerPoint(double[] position) {
        double s = getScale();
        double scrollX = Math.max(0, Math.min(centerX * s - getWidth() / 2.0, mapWidth * s - getWidth()));
        double scrollY = Math.max(0, Math.min(centerY * s - getHeight() / 2.0, mapHeight * s - getHeight()));
        return new int[]{(int) Math.round(toPixels(position[0], left, right, mapWidth) * s - scrollX),
                (int) Math.round(toPixels(position[1], top, bottom, mapHeight) * s - scrollY)};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (Map.Entry<View, double[]> marker : markers.entrySet()) {
            View view = marker.getKey();
            int[] point = markerPoint(marker.getValue());
            int x = point[0] + Math.round(markerAnchorX * view.getMeasuredWidth());
            int y = point[1] + Math.round(markerAnchorY * view.getMeasuredHeight());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    public void setSize(int width, int height) {
        mapWidth = width;
        mapHeight = height;
        invalidate();
    }

    public void addDetailLevel(float detailScale, String pattern) {
        detailLevels.put(detailScale, pattern);
        invalidate();
    }

    public void setScaleLimits(double min, double max) {
        minScale = min;
        maxScale = max;
    }

    public void setScale(double scale) {
        this.scale = scale;
        invalidate();
    }

    public void defineRelativeBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        relativeBounds = true;
    }

    /** Centres the view on this point of the map, in map pixels. */
    public void moveToAndCenter(double x, double y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public Paint getPathPaint() {
        return pathPaint;
    }

    public void drawPath(List<double[]> points, Paint paint) {
        Path path = new Path();
        for (double[] point : points) {
            float x = (float) toPixels(point[0], left, right, mapWidth);
            float y = (float) toPixels(point[1], top, bottom, mapHeight);
            if (path.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paths.add(path);
        pathPaints.add(paint == null ? pathPaint : paint);
        invalidate();
    }

    private double toPixels(double position, double from, double to, int size) {
        return relativeBounds ? (position - from) / (to - from) * size : position;
    }

    /** The scale used: within the limits, and at least the one that fills the view. */
    private double getScale() {
        double fill = mapWidth == 0 ? 0 : Math.max((double) getWidth() / mapWidth, (double) getHeight() / mapHeight);
        return Math.min(Math.max(scale, Math.max(minScale, fill)), Math.max(maxScale, fill));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mapWidth == 0 || detailLevels.isEmpty()) {
            return;
        }
        double s = getScale();
        float scrollX = (float) Math.max(0, Math.min(centerX * s - getWidth() / 2.0, mapWidth * s - getWidth()));
        float scrollY = (float) Math.max(0, Math.min(centerY * s - getHeight() / 2.0, mapHeight * s - getHeight()));
        canvas.save();
        canvas.translate(-scrollX, -scrollY);
        // The smallest detail level at or above the scale, else the largest one.
        Float detail = detailLevels.ceilingKey((float) s);
        if (detail == null) {
            detail = detailLevels.lastKey();
        }
        String pattern = detailLevels.get(detail);
        double screenPerTilePixel = s / detail;
        for (int row = 0; row * TILE_SIZE < mapHeight * detail; row++) {
            for (int col = 0; col * TILE_SIZE < mapWidth * detail; col++) {
                String fileName = pattern.replace("%row%", String.valueOf(row)).replace("%col%", String.valueOf(col));
                if (!tiles.containsKey(fileName)) {
                    tiles.put(fileName, decoder.decode(fileName, getContext()));
                }
                Bitmap tile = tiles.get(fileName);
                if (tile != null) {
                    float x = (float) (col * TILE_SIZE * screenPerTilePixel);
                    float y = (float) (row * TILE_SIZE * screenPerTilePixel);
                    canvas.drawBitmap(tile, null, new RectF(x, y, x + (float) (tile.getWidth() * screenPerTilePixel),
                            y + (float) (tile.getHeight() * screenPerTilePixel)), null);
                }
            }
        }
        canvas.scale((float) s, (float) s);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), pathPaints.get(i));
        }
        canvas.restore();
    }
}
