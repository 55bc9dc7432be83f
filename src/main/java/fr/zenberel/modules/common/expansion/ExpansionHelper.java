/*
 * Finds the expansion zip in the OBB folder, checks that it was fully delivered, and unpacks it
 * into the app's files. Callers can use expansionFileNeeded, expansionFilesDelivered and
 * isExpansionFileUnzipped to decide whether extractExpansionFile must run. The zip is delivered
 * when its byte length equals the size that BuildConfig gives. It counts as unzipped once the
 * target folder holds at least one entry.
 */
package fr.zenberel.modules.common.expansion;

import android.content.Context;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The APK expansion file (main.{version}.{package}.obb in the OBB folder), a zip of the HD map
 * tiles that is unzipped into the app's files. Needed only when BuildConfig gives it a size.
 */
public class ExpansionHelper {

    public static boolean expansionFileNeeded() {
        return BuildConfig.EXPANSION_FILE_SIZE > 0;
    }

    public static File getExtractedExpansionFolder(Context context) {
        return new File(context.getFilesDir(), "expansion");
    }

    private static File getExpansionFile(Context context) {
        return new File(context.getObbDir(), "main." + BuildConfig.EXPANSION_FILE_VERSION + "." + context.getPackageName() + ".obb");
    }

    public static boolean expansionFilesDelivered(Context context) {
        // A missing file has length 0, so with a positive expected size it reads as not delivered;
        // a partly copied file fails the match as well.
        return getExpansionFile(context).length() == BuildConfig.EXPANSION_FILE_SIZE;
    }

    public static boolean isExpansionFileUnzipped(Context context) {
        // list() returns null when the folder does not exist yet, which counts as not unzipped.
        String[] files = getExtractedExpansionFolder(context).list();
        return files != null && files.length > 0;
    }

    public static void extractExpansionFile(Context context) {
        File folder = getExtractedExpansionFolder(context);
        try {
            ZipFile zip = new ZipFile(getExpansionFile(context));
            try {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    // Each entry's path inside the zip is kept below the expansion folder, so the
                    // zip's folder layout is rebuilt there.
                    File file = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent folders are created even when the zip lists no directory entries for
                    // them.
                    file.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB blocks until read returns -1 at the end of the entry.
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Logger.warn("Can't extract the expansion file", e);
        }
    }
}
