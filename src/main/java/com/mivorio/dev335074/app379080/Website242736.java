/*
 * Hosts one WebView screen and routes its links. The page it shows is chosen in this order: a
 * bundled asset page named by an intent extra, then the saved state, then a URL from a string
 * resource. WebPageClient decides for each navigation whether the view loads the URL or whether it
 * goes to another app (dialer, mail, maps, store, video, SMS). It records the last URL it handled
 * so an about:blank navigation can replay it, and when the main page fails it swaps in about:blank
 * and shows a retry dialog. WebChromeClient2 answers geolocation prompts, parking the callback and
 * origin in fields until onRequestPermissionsResult settles them. Page callbacks drive the refresh
 * menu indicator, and the lifecycle methods pause and resume both the view and cookie syncing.
 */
package com.mivorio.dev335074.app379080;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Website242736 extends MivorioActivity {

    int feedListIndex = -1;
    private int lastRequestCode = -1;
    /**
     * When true, handleUrlOverride opens every non-web link outside the view, and SMS links take
     * that external path instead of launchUriWithAction.
     */
    private boolean useExternalHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
     * built mid-load still shows the indicator.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and every geolocation prompt; while
     * false, prompts are denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives four of the zoom and viewport settings in onCreate; the on-screen zoom buttons stay
     * hidden either way.
     */
    private boolean zoomEnabled = true;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    /**
     * Last page-start URL other than about:blank. Refresh and retry reload it, and handleLoadError
     * compares failing URLs against it.
     */
    private String currentUrl;
	/**
	 * True between onResume and onPause; the error dialog is skipped while it is false.
	 */
	private boolean resumed;

    WebView webView;

    /**
     * Held while a permission request or rationale dialog is open, and cleared once
     * onRequestPermissionsResult has answered the prompt.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Always requested together under request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Calls a public no-argument WebView method by name through reflection. Lookup and invocation
	 * failures are swallowed, and nothing happens once the view is null, for example after the
	 * render process is gone.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView != null)
		{
            try {
                //noinspection JavaReflectionMemberAccess
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
	}

    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so every use checks it first.
     */
    MenuItem refreshItem;

    /**
     * The expanded action view of the refresh item serves as the loading indicator; onPageFinished
     * collapses it again.
     */
    protected final void showLoadingIndicator()
    {
        if (refreshItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    final class WebPageClient extends WebViewClient
    {
		/**
		 * Last URL that routing handled or let load; starts empty, and the about:blank branch
		 * replays it.
		 */
		String lastLoadedUrl = "";
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Null or empty URLs are recorded and swallowed, so the view does not navigate.
			if (url == null || url.equals(""))
			{
				lastLoadedUrl = url;
                return true;
			}

            Uri uri = Uri.parse(url);

			// The legacy string callback and the request-based callback below share this one
			// routing method.
			return handleUrlOverride(view, uri);
		}

        /**
         * Returns true when the activity handled the link itself and the view must not load it,
         * and false to let the WebView load it. Checks run in order: app links, tel, SMS, mailto,
         * geo, market, vnd.youtube, the external mode, then the asset and blank cases.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links go through IntentHelper. A failure only shows a toast, and the link still
            // counts as handled.
            if (UriHelper.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website242736.this, uri))
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                launchActionWithFallback(
                        Intent.ACTION_DIAL,
                        IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432),
                        R.string.dialer_not_available
                );
                return true;
            }
            // SMS links leave the app only when external handling is off. Otherwise they reach the
            // external block below.
            if (!useExternalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriWithAction(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            // mailto, geo, market and vnd.youtube follow one pattern: ACTION_VIEW on the prepared
            // URI, a toast for that scheme if nothing can take it, and true whatever the launch
            // result.
            if ("mailto".equals(scheme)) {
                launchActionWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured
                );
                return true;
            }
            if ("geo".equals(scheme)) {
                launchActionWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location
                );
                return true;
            }
            if ("market".equals(scheme)) {
                launchActionWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link
                );
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                launchActionWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url
                );
                return true;
            }

            // With external handling on, web URIs load in the view. Any other URI is resolved to
            // an external URI and opened outside. Any exception falls through to the toasts below,
            // which are checked in order: web URI, then resolved external URI, then the original
            // URI. Each branch records what it showed as lastLoadedUrl.
            if (useExternalHandling) {
                Uri externalUri = null;
                try {
                    if (UriHelper.isWebUri(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    String externalUrl = externalUri.toString();
                    try {
                        try {
                            // An ActivityNotFoundException here only shows a toast; the code after
                            // it still records externalUrl and returns true, so only other
                            // exceptions reach the fallback toasts.
                            IntentHelper.openUrl(
                                    view.getContext(),
                                    externalUrl);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    R.string.no_app_found_to_open_url,
                                    Toast.LENGTH_SHORT).show();
                        }
                        lastLoadedUrl = externalUrl;
                        return true;
                    } catch (Exception e) {
                        // Proceed to fallback below
                    }
                } catch (Exception e) {
                    // Proceed to fallback below
                }

                String displayString;

                if (UriHelper.isWebUri(uri)) {
                    displayString = UriHelper.formatDisplayString(UriHelper.toDisplayString(uri));
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, displayString),
                            Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = url;
                    return true;
                }

                if (externalUri != null) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = externalUri.toString();
                    return true;
                }

                displayString = UriHelper.toDisplayString(uri);
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.failed_to_open_url, displayString),
                        Toast.LENGTH_SHORT).show();
                lastLoadedUrl = url;
                return true;
            }
            // The WebView's internal asset page loads without being recorded in lastLoadedUrl.
            if ("file:///android_asset/webkit/".equals(url))
            {
                return false;
            }

            // A navigation to about:blank replays the last recorded URL instead. If that URL's
            // scheme is mivorio or one of the schemes routed above, it runs through this method
            // again; any other URL is simply loaded by the view again.
            if ("about:blank".equalsIgnoreCase(url))
            {
                boolean handleExternally = false;
                Uri lastUri = Uri.parse(lastLoadedUrl);
                if (lastUri != null) {
                    String lastUrlScheme = lastUri.getScheme();
                    handleExternally = "mivorio".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme) || "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme)
                            || "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme);
                }

                if (handleExternally)
                    handleUrlOverride(view, lastUri);
                else
                    view.loadUrl(lastLoadedUrl);

                return true;
            }

            // Any remaining URL is recorded and left for the WebView to load.
            lastLoadedUrl = url;
            return false;
        }

        /**
         * Records the URI before launching, so even a failed launch becomes lastLoadedUrl. Any
         * exception, not only a missing activity, shows the toast unless the id is 0.
         */
        private boolean launchActionWithFallback(String action, Uri uri, int errorMessageId) {
            Intent intent;
            lastLoadedUrl = uri.toString();
            try {
                intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception anfe) {
                if (errorMessageId != 0)
                    Toast.makeText(
                            getApplicationContext(),
                            errorMessageId,
                            Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Same recording and failure handling, but IntentHelper builds the intent from the URI and
         * its scheme.
         */
        private boolean launchUriWithAction(Uri uri, String uriScheme) {
            lastLoadedUrl = uri.toString();
            try
            {
                Intent intent = IntentHelper.createIntent(uri, uriScheme);
                startActivity(intent);
                return true;
            }
            catch (Exception anfe)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Skipping about:blank keeps currentUrl on the page that failed, so retry and refresh
			// reload that page rather than the placeholder.
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}

			loading = true;
			showLoadingIndicator();
		}

        @Override
		public void onPageFinished(WebView view, String url)
		{
			loading = false;
            if (refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			// Cookies are flushed to storage each time a page finishes.
			CookieSyncManager.getInstance().sync();
			// After the error placeholder finishes, history is cleared, so canGoBack in onKeyDown
			// is false and the back key leaves the activity instead of stepping through the
			// placeholder.
			if (url.equals("about:blank"))
				view.clearHistory();
        }

		 @Override
		public void onLoadResource(WebView view, String url)
		{
		}
		  
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
            // Both error callbacks funnel into handleLoadError.
            handleLoadError(view, failingUrl);
		}

        /**
         * Only failures of currentUrl count; failing sub-resources such as images or scripts with
         * other URLs are ignored. The page is replaced by about:blank first, and the dialog is
         * then skipped while the activity is paused or finishing. Retry reloads currentUrl, which
         * still holds the failed URL.
         */
        private void handleLoadError(WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl))
            {
                view.loadUrl("about:blank");

				if (!resumed || isFinishing())
					return;

                {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website242736.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and later route through the same method with the request's URI.
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.O)
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead view is destroyed and dropped; returning true tells the system the app
            // handled the crash, so the process keeps running. Later uses of webView check it for
            // null.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public WebResourceResponse shouldInterceptRequest(WebView view,  String url) {
            return super.shouldInterceptRequest(view, url);
        }
	}

    final class WebChromeClient2 extends WebChromeClient
    {
       public void onExceededDatabaseQuota(
          String url, 
          String databaseIdentifier, 
          long currentQuota, 
          long estimatedSize,
          long totalUsedQuota, 
          WebStorage.QuotaUpdater quotaUpdater)
        {
          // Ignores the current quota and grants twice the estimate; for example, an estimate of 5
          // MB yields a 10 MB quota.
          long newQuota = estimatedSize * 2;
          quotaUpdater.updateQuota(newQuota);
       }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // The final false means the WebView does not retain the decision, so the next
                // prompt asks again.
                callback.invoke(origin, false, false);
                return;
            }

            // With both location permissions already granted, the origin is allowed for this
            // request only.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Website242736.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(Website242736.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // Saved before any request so the permission result or the dialog buttons can answer
            // the page later.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            if (!ActivityCompat.shouldShowRequestPermissionRationale(Website242736.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(Website242736.this, (Manifest.permission.ACCESS_COARSE_LOCATION))) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Website242736.this, locationPermissions, 1);
            }
            else {
                String dialogMessage = getString(R.string.location_permission_request);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK asks for the permissions again, and Cancel denies; dismissing the
                        // dialog by other means also denies through onCancel.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Website242736.this, locationPermissions, 1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website242736.this)
                        .setMessage(dialogMessage)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        });

                android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
       
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website242736_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from a resource array rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
   public void onCreate(Bundle savedInstanceState) {
		// Order matters here: both clients and all settings are in place before any content loads
		// at the end of onCreate.
		super.onCreate(savedInstanceState);

        // -1 marks a feed list index that has not been set yet.
        if (feedListIndex == -1)
            feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);

        setToolbarTitle(R.string.Website242736_activity_title);

        // Creates the sync manager instance that onPageFinished, onPause and onResume later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

       webView.setWebChromeClient(new WebChromeClient2());
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
       	webView.setWebViewClient(new WebPageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, mixed HTTP content uses compatibility mode and third-party cookies are
        // accepted for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to an app that views the URL with its MIME type; if there is none,
        // the URL is opened through IntentHelper.openUrl.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String pageName = "";

        Intent intent = getIntent();
        if (intent != null)
            pageName = intent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");

        if (pageName != null && !pageName.equals(""))
        {
            String url = "file:///android_asset/Website242736" + pageName;
            webView.loadUrl(url);
        }
        else if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
        else
            webView.loadUrl(getString(R.string.Website242736_webview_content));

   }

    /**
     * The menu can be built after a page has started loading, so the loading flag restores the
     * indicator on the new item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
            showLoadingIndicator();

        return super.onCreateOptionsMenu(menu);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending prompt is handled here; every other result goes to
        // the superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Access is granted only if every result is granted; an empty array, as from an
        // interrupted request, counts as a denial.
        boolean allGranted = false;
        if (grantResults.length > 0) {
            allGranted = true;
            for(int r: grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
        // Clearing both fields keeps a later result from answering the same prompt twice.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The back key first steps back through WebView history and only leaves the activity when
       // there is none.
       if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
           webView.goBack();
             return true;
        } 

       return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                // Reloads currentUrl rather than calling reload, so after the error placeholder it
                // retries the failed page; reload is used only when no page has started yet.
                if (webView != null)
                    if (currentUrl != null)
                        webView.loadUrl(currentUrl);
                    else
                        webView.reload();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
	public void onPause()
   {
		super.onPause();

        // Pauses the WebView through reflection, stops cookie syncing, and marks the activity as
        // no longer resumed.
        invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
   }   

    @Override
	public void onResume()
    {
		super.onResume();

        // Mirrors onPause: the view and cookie syncing resume before resumed is set again.
        invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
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
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// The state saved here is restored in onCreate only when no page extra is given.
    	if (webView != null)
    		webView.saveState(outState);
    }

}
