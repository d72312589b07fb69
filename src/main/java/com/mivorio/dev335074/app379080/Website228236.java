/*
 * Shows one web page inside a WebView, loaded from a bundled asset path, restored from saved state
 * or taken from a string resource, and passes links with non-web schemes to other apps. onCreate
 * sets up the view and attaches WebViewClientImpl and WebChromeClientImpl. The client tracks
 * currentUrl, the last real page that started loading, and lastUrl, the last link it handled, so a
 * failed page can be swapped for about:blank with a retry dialog and a later about:blank load can
 * restore the earlier address. The loading state drives the refresh item's expand and collapse
 * animation. A geolocation prompt can be parked in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it.
 */
package com.mivorio.dev335074.app379080;

import android.Manifest;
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
import android.support.v4.view.MenuItemCompat;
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

public class Website228236 extends MivorioActivity {
	WebView webView;

    /**
     * -1 means not yet resolved, and onCreate looks the index up only while it still holds -1.
     */
    int feedListIndex = -1;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every use checks it first.
	 */
	MenuItem refreshMenuItem;
    private int pendingId = -1;
	/**
	 * When true, sms and smsto links skip their own branch and go to the generic external-app
	 * branch of handleUrlOverride together with any other unmatched non-web scheme.
	 */
	private boolean externalOpenEnabled = false;
	/**
	 * True from onPageStarted until onPageFinished; it lets onCreateOptionsMenu restart the
	 * animation if the menu is built while a page is still loading.
	 */
	private boolean loading = false;
	/**
	 * While false, onCreate leaves the WebView setting off and every geolocation prompt is denied
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives all five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches on.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION, 
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	// for permissions callback responses
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	/**
	 * Set together with pendingGeoCallback when the system must be asked, and cleared once the
	 * answer has been passed to the callback.
	 */
	private String pendingGeoOrigin = null;
	
	/**
	 * The expanded action view of the refresh item serves as the loading indicator, and
	 * onPageFinished collapses it; before the menu exists this does nothing.
	 */
	protected final void startRefreshAnimation() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website228236_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
	

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * True between onResume and onPause; the no-connection dialog is shown only while it holds.
	 */
	private boolean resumed;
	/**
	 * Never set to about:blank, so refresh and retry always reload the last real page.
	 */
	private String currentUrl;
	/**
	 * Static, so a single checker serves every instance of this activity.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}


	/**
	 * Looks up a public no-argument WebView method by name and calls it; a missing method or an
	 * exception it throws is swallowed. Does nothing once webView is null, for example after the
	 * renderer has gone.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				WebView.class.getMethod(method).invoke(webView);
			} catch (NoSuchMethodException exception) {
			} catch (IllegalAccessException exception) {
			} catch (InvocationTargetException exception2) {
			}
		}
	}


	final class WebViewClientImpl extends WebViewClient {
		/**
		 * Starts empty and is updated by every routing decision, so the about:blank branch knows
		 * what to restore.
		 */
		String lastUrl = "";

		/**
		 * Only the failure of the main page counts: a failing image or script whose URL differs
		 * from currentUrl leaves the page as it is.
		 */
		private void showNoConnectionDialog(final WebView view, final String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				// The error page is replaced by a blank one; onPageStarted keeps currentUrl
				// unchanged for it, so Retry reloads the real page.
				view.loadUrl("about:blank");
				// When the activity is paused or finishing, the page is still blanked but no
				// dialog is shown.
				if (resumed && !isFinishing()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(Website228236.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							// reload page
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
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

		/**
		 * Records the link before trying; any exception ends in a toast and false, a result the
		 * callers ignore because the link has been consumed either way.
		 */
		private boolean openExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e) { // catches multiple exceptions
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * An errorStringResId of 0 suppresses the toast on failure.
		 */
		private boolean launchIntentAction(String action, Uri uri, int errorStringResId) {
			lastUrl = uri.toString();
			try {
				final Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e) { // catches multiple exceptions
				if (errorStringResId != 0) {
					Toast.makeText(getApplicationContext(), errorStringResId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Returns true when the WebView must not load the URI and false to let it load. The checks
		 * run in a fixed order: app links, then fixed schemes, then the external branch, then the
		 * asset and about:blank cases, and only then a plain in-view load.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String uriString = uri.toString();
			if (UriHelper.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website228236.this, uri)) {
					// show error about this custom mivorio url not supported
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				launchIntentAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalOpenEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntentAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntentAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntentAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
			} else if (externalOpenEnabled) {
			    // web urls stay in the webview, everything else is handed to another app
                String externalUrl = null;
                // Both stay null until conversion succeeds, which lets the catch block tell how
                // far the attempt got.
                Uri externalUri = null;
				// Web URIs return false and load in the view. Anything else is converted and
				// opened outside; a missing handler only shows a toast, and the link still counts
				// as consumed.
				try {
					if (UriHelper.isWebUri(uri)) {
						lastUrl = uriString;
						return false;
					}
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), externalUrl);
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				}
				catch (Exception e) {
					// Any other exception picks its toast text by progress: a web URI gets a
					// formatted display string, a converted URI reports the converted form and
					// becomes lastUrl, and otherwise the original URI is shown.
					if (UriHelper.isWebUri(uri)) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriHelper.formatDisplayString(UriHelper.toDisplayString(uri))),
								Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
						// show error about this custom mivorio url not supported
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriHelper.toDisplayString(externalUri)),
								Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
						return true;
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)),
								Toast.LENGTH_SHORT).show();
					}
				}
				lastUrl = uriString;
				return true;
			}
			// The root of the bundled webkit assets is always left to the WebView.
			if ("file:///android_asset/webkit/".equals(uriString)) {
				return false;
			}
			// about:blank occurs after webview encounters an error - let's try to restore previous url
			if ("about:blank".equalsIgnoreCase(uriString)) {
				// Example: if lastUrl holds a mailto link, that intent is launched again; if it
				// holds a web page, that page is reloaded instead of the blank one.
				Uri lastUri = Uri.parse(lastUrl);
				boolean useIntent = false;
				if (lastUri != null) {
					scheme = lastUri.getScheme();
					useIntent = (
							"mivorio".equals(scheme) ||
									"tel".equals(scheme) ||
									"mailto".equals(scheme) ||
									"geo".equals(scheme) ||
									"market".equals(scheme) ||
                                    "vnd.youtube".equals(scheme) ||
									"sms".equals(scheme) ||
									"smsto".equals(scheme));
				}
				if (useIntent) {
					// lastUri has one of the listed schemes and is not about:blank, so this nested
					// call cannot come back into this branch.
					handleUrlOverride(view, lastUri);
				} else {
					// for these cases simply load the previous url so we don't lose place in the webview
					view.loadUrl(lastUrl);
				}
				// True keeps the WebView from loading about:blank itself here.
				return true;
			}
			// Any remaining URL loads in the view and becomes the address to restore.
			lastUrl = uriString;
			return false;
		}
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so the WebView loads nothing.
            if (url == null || url.equals("")) {
    			lastUrl = url;
    			return true;
            }
			return handleUrlOverride(view, Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer callback variant; it takes the same route as the string version.
            return handleUrlOverride(view, request.getUrl());
        }

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps pointing at the real page.
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}
			loading = true;
			startRefreshAnimation();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}
			// Cookies are flushed after each finished page.
			CookieSyncManager.getInstance().sync();
			// The whole back history is cleared when the blank placeholder finishes, so Back
			// cannot land on it.
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Older callback variant; both variants share the same dialog logic.
			showNoConnectionDialog(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Once the renderer is gone the view is destroyed and the field nulled, which is why
			// the other webView users check for null; returning true reports the crash as handled
			// so the app process is not ended.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showNoConnectionDialog(view, request.getUrl().toString());
		}

	};

	final class WebChromeClientImpl extends WebChromeClient {

        @Override 
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, 
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) { 
            // Grants twice the estimated need, for example 10 MB when the page estimates 5 MB.
            quotaUpdater.updateQuota(estimatedSize * 2); 
        } 
        
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
	    	if (geolocationEnabled == false) {
	    		// Denied without retaining the choice, so the page may ask again.
	    		callback.invoke(origin, false, false);
	    	} else {
	    		if (ContextCompat.checkSelfPermission(Website228236.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && 
	    				ContextCompat.checkSelfPermission(Website228236.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	    			// Both permissions are already held, so access is granted at once, again
	    			// without retaining it.
	    			callback.invoke(origin, true, false);
	    		} else {
	    			// Kept so that the dialog listeners or onRequestPermissionsResult can answer
	    			// later.
	    			pendingGeoCallback = callback;
	    			pendingGeoOrigin = origin;
	    			// If the system asks for a rationale, a dialog comes first: OK requests the
	    			// permissions, while Cancel or dismissing denies the prompt.
	    			if (ActivityCompat.shouldShowRequestPermissionRationale(Website228236.this, Manifest.permission.ACCESS_FINE_LOCATION) 
	    					|| ActivityCompat.shouldShowRequestPermissionRationale(Website228236.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
		    			String message = getString(R.string.location_permission_request);
		    			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website228236.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
			                    }
							}
		    			};
		    			DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						
		    			};
		    			final AlertDialog.Builder builder = new AlertDialog.Builder(Website228236.this);
		    			builder.setMessage(message);
		    			builder.setPositiveButton(android.R.string.ok, onClickListener);
		    			builder.setNegativeButton(android.R.string.cancel, onClickListener);
		    			builder.setOnCancelListener(onCancelListener);
		    			builder.create().show();
	    			} else {
	    				// No rationale needed, so the permissions are requested directly.
	    				ActivityCompat.requestPermissions(Website228236.this, locationPermissions, 1);
	    			}
	    		}
	    	}
		}		
		
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feed list index is resolved only once; a value set earlier is kept.
		if (feedListIndex == -1) {
			// Resolved once per instance; a value set before onCreate is kept.
			feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);
		}
		setToolbarTitle(R.string.Website228236_activity_title);
		// Must come before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClientImpl());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebViewClientImpl());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content and third-party cookies are configured only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are handed to a viewer for their MIME type; if none exists, the URL is opened
		// as a plain link.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no app to handle this, try opening as a normal url
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String pageUrl = "";
		Intent receivedIntent = getIntent();
		if (receivedIntent != null) {
			pageUrl = receivedIntent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
		}

		if (pageUrl != null && !pageUrl.equals("")) {
			String webViewContent = "file:///android_asset/Website228236" + pageUrl;
			webView.loadUrl(webViewContent);
			return;
		}

		if (savedInstanceState != null) {
			// Restoring state brings back the saved page and its history in place of a fresh load.
			webView.restoreState(savedInstanceState);
			return;
		}

		webView.loadUrl(getString(R.string.Website228236_webview_content));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Captured so that page callbacks can animate it later.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads currentUrl rather than calling reload(), so the blank placeholder gives
		// way to the real page; reload() is used only before any page has started.
		switch (item.getItemId()) {
		case R.id.refresh:
	    	if (webView != null) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history first and leaves the activity only when there is
		// nowhere to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
    @Override
    protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
    }
    

	@Override
	public void onPause() {
		super.onPause();
		// WebView timers and the cookie sync pause together with the activity; resumed turns
		// false, which stops later error dialogs.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause so the view, the cookie sync and the dialog flag come back together.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if(webView!=null){
			// The saved state is the one onCreate restores when no intent page is given.
			webView.saveState(savedInstanceState);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Answers only a pending request of code 1; any other result goes to the parent.
    	if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
    		boolean granted = true;
    		// An empty result array, as from an interrupted request, counts as denied, and any
    		// single non-granted entry denies the whole prompt.
    		if (grantResults.length > 0) {
    			for (int grantResult : grantResults) {
    				if (grantResult != PackageManager.PERMISSION_GRANTED) {
    					granted = false;
    					break;
    				}
    			}
    		} else {
    			granted = false;
    		}
    		pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Cleared after answering so a repeated result cannot invoke the same callback twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
    	} else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }
}
