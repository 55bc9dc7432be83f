/*
 * Checks the PDF screen. A PDF row reached through Activities and Practical info opens it with the
 * document's URL, and the file downloads to full progress and is shown. A failed download shows a
 * refresh button, and a click on it downloads the file again.
 */
package fr.zenberel.modules.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.utils.DataRedirector;
import fr.zenberel.modules.common.utils.DataRedirector_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PdfFragmentTest {

    @Test
    public void aPdfItemOpensThePdfScreenWhichDownloadsTheDocumentWithProgressAndShowsIt() {
        MainActivity activity = AppDriver.start();
        // Each tap opens the next list; the third row is the PDF item.
        for (String row : new String[]{"Activities", "Practical info", "Lift opening hours"}) {
            AppDriver.tap(activity, row);
        }
        PdfFragment pdf = (PdfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(PdfFragment_.class, pdf.getClass());
        assertEquals("http://www.resort.example/files/common/lift_opening_hours.pdf", pdf.url);
        // Once the document is shown, progress is at 100 and both the bar and the refresh button
        // are hidden.
        assertEquals(100, pdf.progressBarPdf.getProgress());
        assertEquals(View.GONE, pdf.progressBarPdf.getVisibility());
        assertEquals(View.GONE, pdf.refreshButton.getVisibility());
        // This text describes the shown document, two pages long.
        assertTrue(AppDriver.texts(activity).contains("PDF document, 2 pages"));
    }

    @Test
    public void aFailedDownloadShowsTheRefreshButtonWhichDownloadsAgain() {
        MainActivity activity = AppDriver.start();
        // Redirecting a TYPE_PDF DataModel opens the PDF screen directly, here with a file that
        // the server does not have.
        DataRedirector_.getInstance_(activity).redirect(new DataModel(DataRedirector.TYPE_PDF, null, 1L,
                Collections.<String, Object>singletonMap("url", "http://www.resort.example/files/common/missing.pdf")));
        AppDriver.settle();
        PdfFragment pdf = (PdfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(View.VISIBLE, pdf.refreshButton.getVisibility());
        // The activity's loading bar is hidden after the failure as well.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());

        pdf.refreshButton.performClick();
        AppDriver.settle();
        // Counts the requests for the missing file: one when the screen opened and one from the
        // click.
        assertEquals(2, Collections.frequency(AppDriver.standIn().log, "GET /files/common/missing.pdf"));
        // The retry fails too, so the button stays visible and the progress bar hidden.
        assertEquals(View.VISIBLE, pdf.refreshButton.getVisibility());
        assertEquals(View.GONE, pdf.progressBarPdf.getVisibility());
    }
}
