/*
 * Hosts a WebView screen that loads a bundled asset page named by an intent extra, a saved WebView
 * state, or a default URL from resources, and routes each navigation through
 * AppWebViewClient.handleUrl. That method sends app links and non-web schemes such as tel, sms,
 * mailto and geo to other activities through intents, lets ordinary web URLs load in place, and on
 * about:blank retries the URL kept in lastUrl. Page start and finish callbacks update currentUrl
 * and the loading flag, which drive the refresh item's expanded state and the Retry dialog shown
 * on load errors. AppWebChromeClient asks for location permissions at run time and keeps the
 * page's callback in geoCallback and geoOrigin until onRequestPermissionsResult answers it for
 * request code 1.
 */
package com.mivorio.dev335074.app379080;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website228234 extends MivorioActivity {

    /**
     * Shared by all instances of the activity and used only by isParentReachable.
     */
    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult treats the request as granted only when every entry is granted.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    WebView webView;
    MenuItem refreshItem;
    /**
     * Position of this activity in the feed list; -1 means not looked up yet, and onCreate fills
     * it only while it is still -1.
     */
    int feedListIndex = -1;
    private int savedIndex = -1;
    /**
     * When true, handleUrl skips the sms branch and sends every non-web URL outside the app
     * through the generic external branch.
     */
    private boolean externalHandling = false;
    /**
     * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it so a menu built
     * during a load still shows the loading state.
     */
    private boolean loading = false;
    /**
     * Last non-blank URL that started loading; showConnectionError compares failing URLs with it,
     * and Retry and the refresh item reload it.
     */
    private String currentUrl;
    /**
     * Set in onResume and cleared in onPause, so the connection error dialog is shown only while
     * the activity is in the foreground.
     */
    private boolean resumed;
    /**
     * Gates both the WebView geolocation setting in onCreate and the permission prompt; while
     * false, every location request from a page is refused.
     */
    private boolean geolocationEnabled = false;
    /**
     * Read once in onCreate to set pinch zoom, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Pending page callback kept between the permission request and its result; it is cleared
     * together with geoOrigin once answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Invoke a WebView method that may not exist on old API versions
     *
     * @param methodName the name of the method
     */
    private void invokeWebViewMethod(final String methodName) {

        // Looks the no-argument method up by name at run time so the call works where the method
        // may be absent; any reflection failure is ignored and the WebView is left unchanged.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // silently fail
            } catch (IllegalAccessException e) {
                // silently fail
            } catch (InvocationTargetException e) {
                // silently fail
            }
        }
    }

    protected final void showLoadingState() {

        // refreshItem is null until the options menu exists; in that case onCreateOptionsMenu
        // repeats this call if loading is still set. onPageFinished collapses the item again.
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * [Action] Starts a user defined activity
     *
     * @param action  the action string to use
     * @param dataUri the Uri to navigate to
     * @param toastId the string to show on error
     */
    private boolean launchActivity(final String action, final Uri dataUri, final int toastId) {
        // lastUrl is recorded before the launch, so a following about:blank can replay this URI
        // through handleUrl even when the launch failed.
        lastUrl = dataUri.toString();
        try {

            Intent i = new Intent(action, dataUri);
            startActivity(i);
            return true;

        } catch (Exception ex) {
            // Any exception from building or starting the intent is caught; a toastId of 0
            // suppresses the message, and the callers in handleUrl ignore the boolean result.
            if (toastId != 0) {
                Toast.makeText(getApplicationContext(), toastId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Starts the messaging activity for an sms or smsto Uri
     *
     * @param dataUri the Uri to send
     * @param scheme  the scheme of the Uri
     */
    private boolean launchIntent(final Uri dataUri, final String scheme) {
        lastUrl = dataUri.toString();
        try {

            // IntentHelper builds the intent from the URI and its scheme; any failure always shows
            // the no-app message and returns false.
            Intent i = IntentHelper.createIntent(dataUri, scheme);
            startActivity(i);
            return true;

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // The most recently handled URL. It is loaded again when the WebView
    // lands on about:blank after an error.
    String lastUrl = "";

    /**
     * Works on the activity's currentUrl, lastUrl, loading flag and refresh item; both
     * onReceivedError variants lead into showConnectionError, and both shouldOverrideUrlLoading
     * variants into handleUrl.
     */
    final class AppWebViewClient extends WebViewClient {

        private void showConnectionError(final WebView view, final String url) {

            // Errors for subresources or other pages are ignored; only a failure of the URL
            // currently loading replaces the page and shows the dialog.
            if ((currentUrl != null) && currentUrl.equals(url)) {

                // onPageStarted does not record about:blank as currentUrl, so Retry still targets
                // the failed page, and onPageFinished clears the history once the blank page
                // loads.
                view.loadUrl("about:blank");

                // A paused or finishing activity gets no dialog, though the blank page is still
                // loaded.
                if (resumed && !isFinishing()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Website228234.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Reads currentUrl when the button is pressed, not when the dialog
                                // was built.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }


        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Excluding about:blank keeps the error page from replacing the URL that Retry and
            // refresh reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            loading = true;
            showLoadingState();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Writes cookies set by the page to storage after each finished load.
            CookieSyncManager.getInstance().sync();

            // After the blank error page loads, the back history is cleared, so Back in onKeyDown
            // passes straight to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Release the WebView whose render process is gone
            if (webView != null) {
                // Returning true below tells the platform the crash was handled; nulling the field
                // makes the null checks in onKeyDown, onOptionsItemSelected, onSaveInstanceState
                // and invokeWebViewMethod skip the released view.
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older signature that reports the failing URL as a string; both variants pass the URL
            // on, and showConnectionError ignores any URL other than currentUrl.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showConnectionError(view, request.getUrl().toString());
        }

        /**
         * Decides how a URL is handled.
         *
         * @param view The view.
         * @param uri  The Uri to process.
         * @return true if the URL was handled here, false to let the WebView load it.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            // Checks run in a fixed order and the first match wins: app links, tel, sms/smsto,
            // mailto, geo, market, vnd.youtube, then the external branch or the asset, about:blank
            // and default cases. Returning true stops the WebView from loading the URL itself.
            boolean rc = false;

            String scheme = uri.getScheme();
            String uriString = uri.toString();

            // App links are always consumed, even when opening fails and only a toast is shown.
            if (UriHelper.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website228234.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            // TEL:
            if ("tel".equals(scheme)) {

                // tel URIs become a dial URI opened with ACTION_DIAL, which shows the dialer
                // without placing the call.
                Uri callUri = IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432);
                launchActivity(Intent.ACTION_DIAL, callUri, R.string.dialer_not_available);
                return true;
            }

            // With externalHandling on, sms URIs skip this branch and reach the generic external
            // branch below.
            if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                Uri smsUri = IntentFactory.prepareUri(uri, 5432);

                launchIntent(smsUri, scheme);
                return true;
            }

            // MAILTO:
            if ("mailto".equals(scheme)) {

                Uri mailUri = IntentFactory.prepareUri(uri, 5418);

                launchActivity(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
                return true;
            }

            // GEO:
            if ("geo".equals(scheme)) {

                Uri geoUri = IntentFactory.prepareUri(uri, 5418);

                launchActivity(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
                return true;
            }

            // MARKET:
            if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                launchActivity(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            // VND.YOUTUBE:
            if ("vnd.youtube".equals(scheme)) {

                Uri vndUri = IntentFactory.prepareUri(uri, 5383);

                launchActivity(Intent.ACTION_VIEW, vndUri, R.string.no_app_found_to_open_url);
                return true;
            }

            // externalHandled becomes true only if conversion and launch finish without an
            // exception other than ActivityNotFoundException; a missing app still counts as
            // handled because its toast was already shown.
            boolean externalHandled = false;
            if (externalHandling) {

                String externalUrl = null;
                Uri externalUri = null;
                try {

                    // Web URIs are left to the WebView, and lastUrl keeps them for a later
                    // about:blank retry.
                    if (UriHelper.isWebUri(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    externalHandled = true;
                    rc = true;
                    lastUrl = externalUrl;
                } catch (Exception ex) {
                    // Reported by the message below
                }

                // After a failed conversion or launch, the toast names the most specific URI
                // known, either the web URI, the converted external URI or the original one, and
                // the URL is still consumed.
                if (!externalHandled) {

                    if (UriHelper.isWebUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayString(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = uriString;
                    } else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = externalUrl;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = uriString;
                    }
                    rc = true;
                }

            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                // This bundled asset directory URL loads in the WebView without updating lastUrl.
                rc = false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {

                // Generally, receiving about:blank indicates a timeout or error of some kind.
                //    1. Attempt to reconnect to the last requested URL, and NOT about:blank.
                //    2. The history of the webview is cleared once about:blank has loaded.

                Uri lastLoadedUri = Uri.parse(lastUrl);
                // Picks how to retry: a lastUrl such as a tel URI is replayed through handleUrl so
                // the dialer opens again, while a web page in lastUrl is loaded again in the
                // WebView.
                boolean isAltScheme = false;
                if (lastLoadedUri != null) {
                    String lastLoadedUriScheme = lastLoadedUri.getScheme();
                    isAltScheme = "mivorio".equals(lastLoadedUriScheme)
                            || "tel".equals(lastLoadedUriScheme)
                            || "mailto".equals(lastLoadedUriScheme)
                            || "geo".equals(lastLoadedUriScheme)
                            || "market".equals(lastLoadedUriScheme)
                            || "vnd.youtube".equals(lastLoadedUriScheme)
                            || "sms".equals(lastLoadedUriScheme)
                            || "smsto".equals(lastLoadedUriScheme);
                }

                if (isAltScheme) {
                    // We attempted to load a non-HTTP link that ultimately failed
                    handleUrl(view, lastLoadedUri);
                } else {
                    // Reload the previous URL
                    view.loadUrl(lastUrl);
                }

                // Consuming about:blank keeps the WebView from loading it here.
                rc = true;
            } else {
                // Any other URI, such as an http page, loads in the WebView and is remembered for
                // a retry.
                lastUrl = uriString;
                rc = false;
            }

            return rc;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based variant; it passes the request URI straight to handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean rc;
            // A null or empty URL is consumed without loading, and lastUrl takes that value.
            if ((url == null) || url.equals("")) {
                rc = true;
                lastUrl = url;
            } else {
                rc = handleUrl(view, Uri.parse(url));
            }
            return rc;
        }

    }

    final class AppWebChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size: a database estimated at 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * The callback invoked when this WebView needs to prompt the user for permission to use the
         * Geolocation API for a specific origin.
         *
         * @param origin   The origin of the web content requesting the Geolocation API.
         * @param callback The callback object to invoke to supply the permission state.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            if (geolocationEnabled) {
                // Handle the call by requesting permissions if necessary
                boolean hasFineLocationGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Website228234.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasCoarseLocationGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Website228234.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                // Both permissions must already be granted for access without a request; the final
                // false means the grant is not retained for the origin.
                if (hasFineLocationGranted && hasCoarseLocationGranted) {
                    callback.invoke(origin, true, false);
                    return;
                }

                // Kept so the dialog listeners and onRequestPermissionsResult can answer the page
                // later; a second prompt before the first is answered overwrites both.
                geoCallback = callback;
                geoOrigin = origin;

                boolean finePermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(Website228234.this, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean coarsePermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(Website228234.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                // The explanation dialog appears only when the system says a rationale should be
                // shown; OK makes the request, while Cancel or dismissing the dialog denies access
                // at once.
                if (finePermissionRationale || coarsePermissionRationale) {
                    DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case Dialog.BUTTON_POSITIVE:
                                    // Make the request
                                    ActivityCompat.requestPermissions(Website228234.this, locationPermissions, 1);
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    String message = getString(R.string.location_permission_request);
                    new AlertDialog.Builder(Website228234.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, onClick)
                            .setNegativeButton(android.R.string.cancel, onClick)
                            .setOnCancelListener(onCancel)
                            .create()
                            .show();
                } else {
                    // Make the request without prompting
                    ActivityCompat.requestPermissions(Website228234.this, locationPermissions, 1);
                }
            } else {
                // With geolocation disabled, every origin is refused and nothing is stored.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website228234_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(Website228234.this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set only while feedListIndex is still -1.
        if (feedListIndex == -1) {
            // Looked up only while the field still holds -1.
            feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(Website228234.this);
        }

        setToolbarTitle(R.string.Website228234_activity_title);

        // CookieSyncManager must exist before getInstance() is called in onResume, onPause and
        // onPageFinished, so it is created before any page loads.
        CookieSyncManager.createInstance(Website228234.this);

        // The layout set through setContentView() must contain webView1, since every setting below
        // dereferences it.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets some insecure content load inside
            // secure pages, and third-party cookies are accepted.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);

        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        // Overview mode and wide viewport also follow zoomEnabled, so with zoom on, pages are laid
        // out at their declared width and zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to an activity for the URL and MIME type; if none accepts them,
        // IntentHelper opens the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
        }

        if ((url != null) && (!url.equals(""))) {
            String myUrl = "file:///android_asset/Website228234" + url;
            webView.loadUrl(myUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website228234_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // refreshItem exists only from here on; a page that started loading earlier had nothing to
        // expand, so the loading flag is checked next.
        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
            showLoadingState();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent argEvent) {
        boolean rc;

        // Check if the key event was the Back button & if we have the ability to go back within the WebView
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            rc = true;
        } else {
            rc = super.onKeyDown(keyCode, argEvent);
        }

        return rc;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // Reloading currentUrl rather than the shown page retries a failed URL instead of
                // about:blank; reload() is used only before any non-blank page has started.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView through the reflective helper, and cookie syncing stops until
        // onResume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with no pending page callback, go to the superclass.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean allPermissionsGranted = true;
        // An empty result array, which the platform can deliver when the request is interrupted,
        // counts as a denial, as does any entry that is not granted.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        } else {
            allPermissionsGranted = false;
        }

        // The page callback is answered once and then cleared, so a later result cannot answer it
        // again.
        geoCallback.invoke(geoOrigin, allPermissionsGranted, false);
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        // Restarts the cookie syncing that onPause stopped, and marks the activity as resumed for
        // the error dialog.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // This saved state is restored by onCreate only when no navigation extra is supplied.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
}
