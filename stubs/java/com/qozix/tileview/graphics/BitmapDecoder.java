/*
 * Stand-in for TileView's BitmapDecoder (com.qozix:tileview), which no registry here serves:
 * turns a tile's file name into a Bitmap.
 */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapDecoder {

    Bitmap decode(String fileName, Context context);
}
