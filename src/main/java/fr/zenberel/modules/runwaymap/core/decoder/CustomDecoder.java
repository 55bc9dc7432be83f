/*
 * Tile bitmap decoder that picks a source by path. A file name containing the external folder
 * path, ignoring case, is read from disk in RGB_565; any other name goes to the asset decoder.
 * Decode errors and out-of-memory on disk tiles are logged and give null.
 */
package fr.zenberel.modules.runwaymap.core.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qozix.tileview.graphics.BitmapDecoder;
import com.qozix.tileview.graphics.BitmapDecoderAssets;

import fr.zenberel.modules.common.utils.Logger;

import java.io.File;

public class CustomDecoder implements BitmapDecoder {
	private static final BitmapDecoderAssets BITMAP_DECODER_ASSETS = new BitmapDecoderAssets();
	private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
	static {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving tile memory.
		OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	private String externalFolder;

	public CustomDecoder(File externalFolder) {
		this.externalFolder = externalFolder.getAbsolutePath();
	}

	@Override
	public Bitmap decode(String fileName, Context context) {
		Bitmap bitmap = null;

		// For example, folder "/sdcard/map" and tile "/SDCard/map/2/1_3.png" match and are decoded
		// from disk.
		if (fileName.toLowerCase().contains(externalFolder.toLowerCase())) {
			try {
				bitmap = BitmapFactory.decodeFile(fileName, OPTIONS);
			} catch (Exception e) {
				Logger.warn("Can't decode tile %s", e, fileName);
			} catch (OutOfMemoryError o) {
				Logger.warn("OutOfMemory while decoding tile %s", o, fileName);
			}
		} else {
			bitmap = BITMAP_DECODER_ASSETS.decode(fileName, context);
		}

		return bitmap;
	}
}
