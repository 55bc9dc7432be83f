package fr.zenberel.modules.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.pojo.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataRedirectorTest {

    @Test
    public void aWebPageOpensInTheWebScreen() {
        MainActivity activity = AppDriver.start();
        DataRedirector_.getInstance_(activity).redirect(new DataModel(DataRedirector.TYPE_URL, null, 1L,
                Collections.<String, Object>singletonMap("url", "http://www.resort.example/page.html")));
        AppDriver.settle();
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertEquals("http://www.resort.example/page.html", shadowOf(webView).getLastLoadedUrl());
    }
}
