/*
 * Stand-in for TileView's BitmapDecoderAssets (com.qozix:tileview), which no registry here serves:
 * decodes a tile from the app's assets, null when it is missing.
 */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoderAssets implements BitmapDecoder {

    @Override
    public Bitmap decode(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
