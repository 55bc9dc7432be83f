/*
 * Shows a web page in a WebView that the fragment creates itself. init sets the listener that
 * clears the loading state when the page ends or shows an error toast on failure, and then loads
 * url. Because load and displayError are @UiThread, they can be called from any thread.
 */
package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * Shows the page at url in a WebView.
 */
@EFragment
public class WebViewFragment extends AbstractModuleFragment {

    @FragmentArg
    protected String url;

    /**
     * True when the page is a notification's content: the notifications item is not shown over it.
     */
    @FragmentArg
    protected boolean notificationItem;

    /**
     * Built in onCreateView, so init and load work only after the view exists.
     */
    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        return webView;
    }

    /**
     * Needs to run after onCreateView; it must come before any page load so that the end and error
     * callbacks are in place.
     */
    protected void init() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The inner url parameter shadows the field; only the loading state changes here.
                setLoadingState(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for errors of the main page load; the page stays as the WebView left it.
                displayError();
            }
        });
        load(url);
    }

    @UiThread
    public void load(String url) {
        setLoadingState(true);
        // JavaScript is turned on before each load, so any url this fragment opens runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @UiThread
    public void displayError() {
        setLoadingState(false);
        showToast(getString(R.string.web_page_error), Toast.LENGTH_LONG);
    }

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @Override
    public boolean addNotificationMenuItem() {
        // Inverts the argument: a page opened from a notification has no notifications item.
        return !notificationItem;
    }
}
