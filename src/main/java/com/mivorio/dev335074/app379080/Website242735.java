/*
 * Shows a web page in a WebView screen and decides which links stay in it and which go to other
 * apps. onCreate sets up the WebView, attaches AppWebViewClient and AppChromeClient, then loads
 * one of three things: a bundled asset page named in the launching intent, the saved WebView
 * state, or a URL from string resources. AppWebViewClient routes each navigation by scheme,
 * records the last URL it handled, and drives the refresh menu animation through the shared
 * isLoading flag. It also replaces a failed current page with a retry dialog. AppChromeClient
 * answers geolocation prompts and parks the callback and origin until onRequestPermissionsResult
 * completes them under request code 1.
 */
package com.mivorio.dev335074.app379080;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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

    /**
     * The superclass consumes the analytics, layout, toolbar and parent-navigation answers that
     * this class gives through its overrides.
     */
    public class Website242735 extends MivorioActivity {

        /**
         * When true, handleUrlOverride sends non-web links to another app and SMS links skip their
         * own branch. It starts false and nothing in this class assigns it.
         */
        private boolean externalLinksEnabled = false;
        /**
         * Set true in onPageStarted and false in onPageFinished. onCreateOptionsMenu reads it so
         * that a menu built during a load still starts the animation.
         */
        private boolean isLoading = false;
        /**
         * Gates both the WebView geolocation setting in onCreate and the prompt answer. While it
         * is false, every origin is denied without asking.
         */
        private boolean geolocationEnabled = false;
        /**
         * True only between onResume and onPause. showConnectionError builds its dialog only while
         * this is true.
         */
        private boolean resumed;
        /**
         * One switch for built-in zoom, zoom support, overview mode and wide viewport together.
         */
        private boolean zoomEnabled = true;
        private int lastPosition = -1;
        /**
         * Fine and coarse location are always requested together, under request code 1.
         */
        private static String[] locationPermissions = {permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION};
        /**
         * Kept together with pendingGeoOrigin while a rationale dialog or runtime permission
         * request is open. onRequestPermissionsResult invokes the callback and clears both fields.
         */
        private GeolocationPermissions.Callback pendingGeoCallback = null;
        private String pendingGeoOrigin = null;
        /**
         * Static, so every instance of this screen shares one checker.
         */
        private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

        WebView webView;
        int feedListIndex = -1;
        /**
         * Stays null until the options menu is inflated, which is why every use first checks it
         * for null.
         */
        MenuItem refreshMenuItem;

        @Override
        protected String getActivityTitleForAnalytics() {
            return this.getString(R.string.Website242735_activity_title);
        }

        @Override
        protected String getActivityTypeForAnalytics() {
            return "Website";
        }

        /**
         * The last page URL started other than about:blank. Refresh, retry and the error filter in
         * showConnectionError all compare against it or reload it.
         */
        private String currentUrl;

        // Calls WebView lifecycle methods by reflection so older platforms without them are tolerated
        private void invokeWebViewMethod(String methodName) {

            // Any reflection failure is swallowed. The lifecycle call is then simply skipped, and
            // it is also skipped when webView was destroyed and nulled.
            if (this.webView != null) {
                try {
                    WebView.class.getMethod(methodName).invoke(this.webView);
                } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                    ;
                }
            }

        }

        /**
         * Expands the refresh item's action view as a loading indicator. onPageFinished collapses
         * it again.
         */
        protected final void startRefreshAnimation() {
            if (this.refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
            }

        }

        @Override
        protected boolean getHandleCustomWindowColor() {
            return false;
        }

        @Override
        public String[] getParentClassNamesArray() {
            return this.getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override
        protected boolean isDetailActivity() {
            return false;
        }

        @Override
        protected boolean isParentReachable() {
            // Delegates to the shared checker with the fixed key "material".
            return reachabilityChecker.isReachable(this, "material");
        }

        @Override
        protected boolean isToolbarEnabled() {
            return true;
        }

        @Override
        protected void setContentView() {

            this.setContentView(R.layout.webview_main);
        }

        @Override
        public void onBackPressed() {
            // Back keys that the WebView can use are already consumed in onKeyDown, so this only
            // handles leaving the screen.
            super.onBackPressed();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

                // -1 marks the feed list index as not yet read, so it is read only once.
                if (this.feedListIndex == -1) {
                    this.feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);
                }
                this.setToolbarTitle(R.string.Website242735_activity_title);
            // Must run before onPause and onResume, which both call CookieSyncManager.getInstance.
            CookieSyncManager.createInstance(this);

            // Overwritten by the intent extra whenever an intent exists, so the empty value
            // matters only when there is no intent.
            String url = "";
            webView = this.findViewById(R.id.webView1);
            webView.setWebChromeClient(new Website242735.AppChromeClient());

            if (this.geolocationEnabled) {
                webView.getSettings().setGeolocationEnabled(true);
            }

            webView.setWebViewClient(new Website242735.AppWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setLightTouchEnabled(true);
                webView.getSettings().setDatabaseEnabled(true);
                // Databases go under the app's own package folder, built from getPackageName.
                webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
                webView.getSettings().setDomStorageEnabled(true);

                // Allow mixed http/https content and third-party cookies
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(
                            WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }

                // Plugins are turned on only on platforms newer than ECLAIR_MR1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                }

                webView.getSettings().setBuiltInZoomControls(zoomEnabled);

            // Hides the on-screen zoom buttons, while pinch zoom still follows zoomEnabled.
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(zoomEnabled);
            webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
            webView.getSettings().setUseWideViewPort(zoomEnabled);

            // A download is offered to any app that can view its URL and MIME type. If no app
            // accepts that intent, IntentHelper.openUrl gets the bare URL instead.
            webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(url), mimetype);
                        try {
                            Website242735.this.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            IntentHelper.openUrl(Website242735.this.webView.getContext(), url);
                        }

                    }
                });



                Intent intent = this.getIntent();
                if (intent != null) {
                    // The extra may be null or empty, and the check below treats both the same
                    // way.
                    url = intent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
                }

                if (url != null && !url.equals("")) {
                    url = "file:///android_asset/Website242735" + url;
                    webView.loadUrl(url);
                } else if (savedInstanceState != null) {
                    webView.restoreState(savedInstanceState);
                } else {
                    // With no navigation page and no saved state, the start URL comes from a
                    // string resource.
                    url = this.getString(R.string.Website242735_webview_content);
                    webView.loadUrl(url);
                }

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.webview_options_menu, menu);
            // onPageStarted may fire before the menu exists, so a load already in progress starts
            // its animation here.
            this.refreshMenuItem = menu.findItem(R.id.refresh);
            if (isLoading) {
                this.startRefreshAnimation();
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
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back steps through WebView history while any is left. webView can be null after the
            // renderer is lost, and then the default handling applies.
            if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            // Refresh reloads currentUrl rather than calling reload. After an error the WebView
            // shows about:blank, and currentUrl still points at the failed page, so refresh
            // retries that page.
            if(itemId == R.id.refresh){
                if (this.webView != null){
                    if (this.currentUrl != null) {
                        this.webView.loadUrl(this.currentUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onPause() {
            super.onPause();
            this.invokeWebViewMethod("onPause");

            // stopSync here pairs with startSync in onResume, so cookie syncing runs only while
            // the screen is resumed.
            CookieSyncManager.getInstance().stopSync();

            this.resumed = false;
        }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // granted starts false, so an empty grantResults array denies location. Example:
            // {GRANTED, DENIED} breaks out at the second entry and gives false.
            boolean granted = false;
            // Any other request code, or a result that arrives with nothing pending, goes to the
            // superclass.
            if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
                // Location is allowed only when every requested permission was granted
                for (int i = 0; i < grantResults.length; ++i) {
                    int gr = grantResults[i];
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }

                    granted = true;
                }

                // The third argument false means the origin's answer is not retained, so the page
                // is asked again next time. Both fields are then cleared so that the same callback
                // cannot be invoked twice.
                this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
                this.pendingGeoCallback = null;
                this.pendingGeoOrigin = null;
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

        @Override
        public void onResume() {
            super.onResume();
            this.invokeWebViewMethod("onResume");
            CookieSyncManager.getInstance().startSync();
            this.resumed = true;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The WebView state is saved beside the base state; onCreate restores it when no
            // navigation page is given.
            if (this.webView != null) {
                // Writes into the same bundle as the base state, which onCreate hands back to
                // restoreState.
                this.webView.saveState(outState);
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

        /**
         * lastUrl holds the last URL this client loaded or handed off. An about:blank navigation
         * uses it to decide where to go back to.
         */
        private final class AppWebViewClient extends WebViewClient {
            String lastUrl;

            private AppWebViewClient() {
                // Starts as "". If about:blank arrives before anything else, its scheme is null,
                // so nothing is dispatched again.
                this.lastUrl = "";
            }

            /**
             * Acts only when the failure belongs to currentUrl, so failed subresources leave the
             * page as it is. The page is swapped for about:blank, and the dialog is shown only
             * while resumed and not finishing. Retry reloads currentUrl.
             */
            private void showConnectionError(final WebView view, String failingUrl) {
                if (currentUrl != null && currentUrl.equals(failingUrl)) {
                    view.loadUrl("about:blank");
                    if (resumed && !isFinishing()) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website242735.this);
                        builder.setTitle("No Internet connection");
                        builder.setMessage("Please check your connection and try again.");
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (currentUrl != null) {
                                    view.loadUrl(currentUrl);
                                }

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        android.support.v7.app.AlertDialog builderDialog = builder.create();
                        builderDialog.show();
                    }

                }
            }

            /**
             * The URI is recorded as lastUrl before the launch is attempted, so a failed launch is
             * remembered too. Any exception leads to a toast and a false result.
             */
            private boolean launchIntentForUri(Uri uri, String scheme) {
                this.lastUrl = uri.toString();

                try {
                    Intent i = IntentHelper.createIntent(uri, scheme);
                    Website242735.this.startActivity(i);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(Website242735.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            /**
             * Returning true means the WebView must not load the URI itself, and false lets it
             * load. The checks run in this order: app link, tel, SMS (only while external links
             * are off), mailto, geo, market, vnd.youtube, the external-links branch, the webkit
             * asset URL, about:blank, and finally plain loading.
             */
            private boolean handleUrlOverride(final WebView view, Uri uri) {
                String scheme = uri.getScheme();
                String uriString = uri.toString();

                // App links are always consumed, even when opening fails, and a failure shows a
                // toast naming the URI.
                if (UriHelper.isAppLink(uri)) {
                    boolean launchedSuccessfully = IntentHelper.openUri(Website242735.this, uri);

                    if (!launchedSuccessfully) {
                        String message = Website242735.this.getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri));
                        Toast.makeText(Website242735.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = uri.toString();
                    return true;
                }
                // Phone numbers open the dialer
                if ("tel".equals(scheme)) {
                    // The tel URI is first converted to a dial URI, then prepared and handed to
                    // the dialer.
                    Uri dialUri = IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432);
                    launchActionWithFallback(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                    return true;
                }

                // If we're not displaying External Links in the browser...
                if (!externalLinksEnabled) {
                    // ... then handle SMS URLs directly
                    if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                        Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                        launchIntentForUri(smsUri, scheme);
                        return true;
                    }
                }

                // Mailto, geo, market and vnd.youtube are checked before the external-links
                // branch, so they always go to their own intents.
                if ("mailto".equals(scheme)) {
                    launchActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                }

                if ("geo".equals(scheme)) {
                    launchActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                }

                if ("market".equals(scheme)) {
                    launchActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                }

                if ("vnd.youtube".equals(scheme)) {
                    launchActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                }

                // External links are handed to another app unless they belong inside the WebView
                if (externalLinksEnabled) {
                    Uri externalUri = null;
                    String externalUrl = null;
                    try {
                        // Web URIs stay inside the WebView even when external links are on.
                        if (UriHelper.isWebUri(uri)) {
                            lastUrl = uriString;
                            return false;
                        }
                        // Any other scheme is converted and handed to IntentHelper.openUrl. A
                        // missing app only shows a toast. Other exceptions go to the catch below,
                        // which builds its message from whichever form of the URI exists by then.
                        externalUri = IntentFactory.toExternalUri(uri);
                        externalUrl = externalUri.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), externalUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Website242735.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = externalUrl;
                        return true;
                    } catch (Exception e) {
                        String message;
                        String nextLastUrl = uriString;

                        if (UriHelper.isWebUri(uri)) {
                            String unescaped = UriHelper.formatDisplayString(UriHelper.toDisplayString(uri));
                            message = Website242735.this.getString(R.string.failed_to_open_url, unescaped);
                        } else if (externalUri != null) {
                            message = Website242735.this.getString(R.string.failed_to_open_url, UriHelper.toDisplayString(externalUri));
                            nextLastUrl = externalUrl;
                        } else {
                            message = Website242735.this.getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri));
                        }
                        Toast.makeText(Website242735.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        lastUrl = nextLastUrl;
                    }
                    // Consumed even after a failure, so the WebView never loads a link that this
                    // branch took.
                    return true;
                }
                // The webkit asset URL is left to the WebView
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                }
                // On "about:blank" return to the last URL; intent-based schemes are dispatched again
                if ("about:blank".equalsIgnoreCase(uriString)) {
                    // If the last URL was one that an app handled (such as "tel:123"), it is
                    // dispatched again to that app. Otherwise lastUrl is loaded back into the
                    // WebView.
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean dispatchAgain = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        // These are the schemes handled by the branches above, plus "mivorio".
                        dispatchAgain = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }
                    if (dispatchAgain) {
                        handleUrlOverride(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }

                    return true;
                }
                // Every other URI is recorded and left for the WebView to load.
                lastUrl = uriString;

                return false;
            }

            /**
             * Works like launchIntentForUri, but builds a plain intent from the given action. An
             * errorMessageResId of 0 suppresses the toast.
             */
            private boolean launchActionWithFallback(String action, Uri uri, int errorMessageResId) {
                this.lastUrl = uri.toString();

                try {
                    Intent i = new Intent(action, uri);
                    Website242735.this.startActivity(i);
                    return true;
                } catch (Exception e) {
                    if (errorMessageResId != 0) {
                        Toast.makeText(Website242735.this.getApplicationContext(), errorMessageResId, Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The load has ended, so the refresh animation collapses once the menu exists.
                isLoading = false;
                if (refreshMenuItem != null) {
                    android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
                }

                // Flushes cookies after each finished page.
                CookieSyncManager.getInstance().sync();

                // Once about:blank has replaced a failed page, clearing history stops Back from
                // stepping back to the pages before it.
                if (url.equals("about:blank")) {
                    view.clearHistory();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank is not stored, so refresh and retry still target the real page.
                if (!url.equals("about:blank")) {
                    currentUrl = url;
                }

                isLoading = true;
                startRefreshAnimation();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                this.showConnectionError(view, failingUrl);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On newer platforms this callback also reports subresource failures, which
                // showConnectionError filters out by URL.
                this.showConnectionError(view, request.getUrl().toString());
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The dead WebView is destroyed and nulled. Every later use of webView in the
                // activity checks for null.
                if (Website242735.this.webView != null) {
                    Website242735.this.webView.destroy();
                    Website242735.this.webView = null;
                }

                // Returning true keeps the app running after the renderer is gone
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer platforms pass a request object, and both overloads share
                // handleUrlOverride.
                return this.handleUrlOverride(view, request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // A null or empty URL is consumed without loading, and lastUrl takes that value.
                if (s != null && !s.equals("")) {
                    Uri uri = Uri.parse(s);
                    return this.handleUrlOverride(view, uri);
                } else {
                    this.lastUrl = s;
                    return true;
                }
            }
        }

        /**
         * Handles storage quota and geolocation prompts for the WebView.
         */
        private final class AppChromeClient extends WebChromeClient {
            private AppChromeClient() {
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota is granted at twice the page's estimate. Example: an estimate of
                // 5,000,000 bytes gets a 10,000,000-byte quota.
                quotaUpdater.updateQuota(2L * estimatedSize);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                if (Website242735.this.geolocationEnabled) {
                    // The prompt is granted at once only if both location permissions are already
                    // held.
                    if (ContextCompat.checkSelfPermission(Website242735.this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website242735.this, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        callback.invoke(origin, true, false);
                    } else {
                        // The answer arrives later, in onRequestPermissionsResult or from the
                        // dialog, so the callback and origin are stored first.
                        Website242735.this.pendingGeoCallback = callback;
                        Website242735.this.pendingGeoOrigin = origin;
                        // When the platform asks for a rationale, a dialog explains the request
                        // first. OK then requests the permissions, and Cancel or dismissing denies
                        // the prompt.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Website242735.this, permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website242735.this, permission.ACCESS_COARSE_LOCATION)) {
                            String message = Website242735.this.getString(R.string.location_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch(which) {
                                        // One listener serves both buttons.
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                            break;
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // This request also uses code 1, so
                                            // onRequestPermissionsResult completes the stored
                                            // callback.
                                            ActivityCompat.requestPermissions(Website242735.this, locationPermissions, 1);
                                    }

                                }
                            };
                            DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website242735.this);
                            builder.setMessage(message);
                            builder.setPositiveButton(android.R.string.ok, onClickListener);
                            builder.setNegativeButton(android.R.string.cancel, onClickListener);
                            builder.setOnCancelListener(onCancelListener);
                            builder.create().show();
                        } else {
                            // When no rationale is needed, the permissions are requested directly,
                            // under the same code 1.
                            ActivityCompat.requestPermissions(Website242735.this, locationPermissions, 1);
                        }
                    }
                } else {
                    // With geolocation disabled, every origin is denied at once and the answer is
                    // not retained.
                    callback.invoke(origin, false, false);
                }

            }
        }

    }
