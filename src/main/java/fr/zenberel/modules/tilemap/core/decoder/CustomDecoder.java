/*
 * Serves as the BitmapDecoder for tiles: it reads tiles under a given folder from disk with
 * RGB_565 decoding and hands every other name to BitmapDecoderAssets.
 */
package fr.zenberel.modules.tilemap.core.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qozix.tileview.graphics.BitmapDecoder;
import com.qozix.tileview.graphics.BitmapDecoderAssets;

import fr.zenberel.modules.common.utils.Logger;

import java.io.File;

public class CustomDecoder implements BitmapDecoder {

    private static final BitmapDecoderAssets BITMAP_DECODER_ASSETS = new BitmapDecoderAssets();
    /**
     * Shared by every instance and every decode call. RGB_565 stores 2 bytes per pixel with no
     * alpha channel, half the size of ARGB_8888.
     */
    private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
    private String externalFolder;

    static {
        OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
    }


    public CustomDecoder(File externalFolder) {
        // Stored as an absolute path because decode matches it as a substring of the tile file
        // name.
        this.externalFolder = externalFolder.getAbsolutePath();
    }

    @Override
    public Bitmap decode(String fileName, Context context) {
        // The match ignores both case and position: with folder /data/tiles, the name
        // /DATA/Tiles/2/0_1.png is read from disk.
        Logger.trace(this.externalFolder);
        Logger.trace(fileName);
        // Tiles under the external folder are read from disk, the others from the assets
        if(fileName.toLowerCase().contains(this.externalFolder.toLowerCase())) {
            Logger.trace("if");
            try {
                // Decode failures and OutOfMemoryError are only logged, so a broken or too-large
                // tile yields null.
                return BitmapFactory.decodeFile(fileName, OPTIONS);
            } catch(Exception e) {
                Logger.warn("Can't decode tile %s", e, fileName);
            } catch (OutOfMemoryError o) {
                Logger.warn("OutOfMemory while decoding tile %s", o, fileName);
            }
        } else {
            Logger.trace("else");
            return BITMAP_DECODER_ASSETS.decode(fileName, context);
        }
        return null;
    }
}
