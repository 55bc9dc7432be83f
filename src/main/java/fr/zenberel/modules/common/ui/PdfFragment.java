/*
 * Fetches the PDF document at url into the app cache, then shows it in a PDFView. Each download
 * runs on a background thread, and every view change is posted to the UI thread through the
 * @UiThread methods. The first download starts once the views are bound, and the refresh button
 * starts it again after a failure.
 */
package fr.zenberel.modules.common.ui;

import android.view.View;
import android.widget.IconButton;
import android.widget.ProgressBar;

import com.joanzapata.pdfview.PDFView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Downloads the PDF document at url into the app's cache, showing the progress, then shows it; a
 * failed download shows the refresh button, which downloads it again.
 */
@EFragment(resName = "pdf_fragment")
public class PdfFragment extends AbstractModuleFragment {

    @FragmentArg
    String url;

    @FragmentArg
    String titleActionBar;

    @ViewById
    ProgressBar progressBarPdf;

    @ViewById
    IconButton refreshButton;

    @ViewById
    PDFView pdfView;

    @AfterViews
    void afterViews() {
        download();
    }

    @Click
    void refreshButton() {
        download();
    }

    private void download() {
        // The file name is the hex hash code of url, so the same url always reuses, and
        // overwrites, the same cache file.
        final File file = new File(getActivity().getCacheDir(), Integer.toHexString(url.hashCode()) + ".pdf");
        // Resets the screen to a fresh download state, which matters when this runs again from the
        // refresh button.
        refreshButton.setVisibility(View.GONE);
        progressBarPdf.setProgress(0);
        progressBarPdf.setVisibility(View.VISIBLE);
        setLoadingState(true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // getContentLength is -1 when the server does not send a length, and then
                    // progress is not reported.
                    long length = connection.getContentLength();
                    // The file is closed before downloadEnded runs, so the viewer reads a complete
                    // file.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (length > 0) {
                                // The calculation uses long arithmetic so that done * 100 cannot
                                // overflow. For example, 2048 of 8192 bytes gives 25.
                                downloadProgressPercent((int) (done * 100 / length));
                            }
                        }
                    }
                    downloadEnded();
                    displayPdf(file.getPath());
                } catch (IOException e) {
                    Logger.warn("Can't download %s", e, url);
                    downloadFailed();
                }
            }
        });
    }

    /**
     * Called from the background task, so this only posts the change to the UI thread.
     */
    @UiThread
    void downloadProgressPercent(int percentage) {
        progressBarPdf.setProgress(percentage);
    }

    @UiThread
    void downloadEnded() {
        progressBarPdf.setVisibility(View.GONE);
        setLoadingState(false);
    }

    @UiThread
    void displayPdf(String pdfPath) {
        pdfView.fromFile(new File(pdfPath)).load();
    }

    @UiThread
    void downloadFailed() {
        progressBarPdf.setVisibility(View.GONE);
        setLoadingState(false);
        refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTitle() {
        // A non-empty titleActionBar argument wins; otherwise the inherited overidedTitle is used.
        return StringUtils.hasLength(titleActionBar) ? titleActionBar : overidedTitle;
    }
}
