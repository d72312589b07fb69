/*
 * Shows web content in a WebView. It loads a bundled asset page named in the launch intent, or
 * else the saved WebView state, or else a default URL from resources. WebClient intercepts each
 * navigation in handleUrl and sends app links and tel, sms, mailto, geo, market and vnd.youtube
 * links to other apps, while ordinary pages load in place. currentUrl and lastUrl record the page
 * and the last link, so refresh, the offline dialog and the about:blank fallback can return to
 * them. The loading flag and refreshItem drive the refresh indicator. A geolocation prompt keeps
 * its callback in geoCallback and geoOrigin until a dialog or onRequestPermissionsResult answers
 * it.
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

public class Website242743 extends MivorioActivity {


	/**
	 * Set in onCreate and set to null by onRenderProcessGone, so every later use checks for null
	 * first.
	 */
	WebView webView;

	/**
	 * -1 means the index has not been looked up yet; onCreate fills it from ActivityRegistry.
	 */
	int feedListIndex = -1;

	// Calls a no-argument WebView method by name through reflection,
	// silently ignoring methods that are missing or fail
	@SuppressLint("NewApi")
	private void invokeWebViewMethod(String method) {

		if (webView != null) {
			try {
				// getMethod finds only public methods with no parameters, including inherited
				// ones, so a name such as "onResume" resolves to WebView's own method.
				Method currentMethod = WebView.class.getMethod(method);
				currentMethod.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Last URL that started loading other than about:blank; refresh and showOfflineDialog use it
	 * to reach the real page after a fallback to blank.
	 */
	private String currentUrl;
	/**
	 * Stays null until onCreateOptionsMenu runs, so each caller checks it.
	 */
	MenuItem refreshItem;
	/**
	 * True only between onResume and onPause; the offline dialog is shown only then.
	 */
	private boolean resumed;
	
	private int pendingId = -1;
	
	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it
	 * again.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    // The field starts at -1, so the registry is asked only once for each instance.
	    if (feedListIndex == -1) {
			feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);
		}
	    setToolbarTitle(R.string.Website242743_activity_title);
		// CookieSyncManager.getInstance() is called in onResume, onPause and onPageFinished, so
		// the instance is created here before any of those run.
		CookieSyncManager.createInstance(this);
		webView = findViewById( R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		// Geolocation is turned on only when this flag is set; ChromeClient checks the same flag
		// before prompting.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);				
		// The path is built from the package name, e.g. "com.example" gives
		// "/data/data/com.example/databases/".
		webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// These mixed-content and third-party-cookie calls exist only from API 21 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {			
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives all four zoom settings; the on-screen zoom buttons stay hidden, so zoom
		// works by pinching only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// The download goes to any app that views this MIME type; if none exists, the URL
				// is handed to IntentHelper.openUrl instead.
				Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setDataAndType(Uri.parse(url), mimetype);
			    try {
					startActivity(i);
			    } catch (ActivityNotFoundException anfe) {
			    	IntentHelper.openUrl(webView.getContext(), url);
			    }
			}
		});
		
		// Check for navigation intent
		String param = "";
		Intent intent = getIntent();
		if (intent != null) {
			param = intent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE"); 
		}
		if (param != null && !param.equals("")) {
			param = "file:///android_asset/Website242743" + param;
			webView.loadUrl( param);
		} else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl( getString( R.string.Website242743_webview_content));
			}
		}
							    

	}

	
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.webview_options_menu, menu);
		// The item is kept so page callbacks can toggle it; if a page is already loading when the
		// menu is built, it is expanded at once.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) updateRefreshItem();
		return super.onCreateOptionsMenu( menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		case R.id.refresh:
			if (webView != null)
			{
				// After an error the WebView shows about:blank, so reload() would only reload the
				// blank page; loading currentUrl retries the real page.
				if (currentUrl != null)  {
					webView.loadUrl(currentUrl);
				} else
				{
					webView.reload();
				}
			}
			return true;

		default:
			return super.onOptionsItemSelected( item);
		}
	}
	
	class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; e.g. an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);			
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both the fine and the coarse permission must be granted; the WebView is then
				// allowed without remembering the choice (third argument false).
				if (android.support.v4.content.ContextCompat.checkSelfPermission( Website242743.this, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED &&
						android.support.v4.content.ContextCompat.checkSelfPermission( Website242743.this, Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// The callback and origin are kept so the dialog or onRequestPermissionsResult
					// can answer later; only one request is held, so a second prompt replaces the
					// first.
					geoCallback = callback;
					geoOrigin = origin;
					// If a rationale is due, a dialog explains it first: OK requests the
					// permissions with code 1, while Cancel or back denies the page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website242743.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website242743.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString (R.string.location_permission_request);
						DialogInterface.OnClickListener dlgListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions( Website242743.this, locationPermissions, 1);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								}
							}
						};			
						DialogInterface.OnCancelListener cnlListener = new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									geoCallback.invoke(geoOrigin, false, false);
								}
						};
	
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( Website242743.this);
						builder.setMessage(message)
							.setPositiveButton( android.R.string.ok, dlgListener)
							.setNegativeButton( android.R.string.cancel, dlgListener)
							.setOnCancelListener(cnlListener);
						android.support.v7.app.AlertDialog dlg = builder.create();
						dlg.show();
					} else {
						// No rationale is needed, so the permissions are requested directly with
						// the same code 1.
						ActivityCompat.requestPermissions( Website242743.this, locationPermissions, 1);
					}
				}
				
			} else {
				// With geolocation off, every page request is denied.
				callback.invoke(origin, false, false);
			}
		}
		
		
	}
	
	@SuppressLint("DefaultLocale")
	class WebClient extends WebViewClient {
		/**
		 * Last link seen by handleUrl; when the WebView falls back to about:blank, that link is
		 * handled again.
		 */
		String lastUrl = "";
		
		
		private void showOfflineDialog (final WebView view, String failingUrl) {
			// Only failures of the current page count, so a failing image or script with a
			// different URL is ignored. about:blank is not stored in currentUrl, so Retry still
			// reloads the failed page.
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				// The dialog is built only while the activity is in front and not finishing, so it
				// is never attached to a paused or closing window.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( Website242743.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton( "Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					android.support.v7.app.AlertDialog dlg = builder.create();
					dlg.show();
				}
				
			}
		}
		
		/**
		 * Records lastUrl before trying; if building or starting the intent throws, it shows a
		 * toast and returns false.
		 */
		private boolean launchIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		
		/**
		 * A noReceiverMessage of 0 turns off the toast when no app can take the intent.
		 */
		private boolean startIntentActivity(String intentType, Uri uri, int noReceiverMessage) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(intentType, uri);
				startActivity(intent);
			} catch (Exception e) {
				if (noReceiverMessage != 0) {
					Toast.makeText(getApplicationContext(), noReceiverMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		}
		
		/**
		 * Returns true when the link is consumed here, so the WebView must not load it, and false
		 * to let the WebView load it. Checks run in this order: app links, tel, sms, mailto, geo,
		 * market, vnd.youtube, the external branch, the webkit asset, about:blank, then an
		 * ordinary load.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String uriString = uri.toString();
			
			if (UriHelper.isAppLink(uri)) {
		    	if (!IntentHelper.openUri(Website242743.this, uri)) {
		    		String fullPath = UriHelper.toDisplayString(uri);
	    			Toast.makeText(getApplicationContext(), 
	    					Website242743.this.getString( R.string.failed_to_open_url, fullPath), Toast.LENGTH_SHORT).show();
		    	}
	    		lastUrl = uri.toString();
		    	return true;
		    }
			
			if ("tel".equals(scheme))
			{
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				startIntentActivity(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), 
						R.string.dialer_not_available);
				return true;
			}
			
			// When handleExternally is true, sms links skip this branch and reach the external
			// branch below.
			if (!handleExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {	    				
				launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			
			if ("mailto".equals(scheme)) {
				startIntentActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				startIntentActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				startIntentActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				startIntentActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			// In external mode, web URIs still load in the WebView and everything else is
			// converted and opened by another app. On failure a toast shows the best display form,
			// and lastUrl stores the URL that was tried.
			if (handleExternally) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					if (UriHelper.isWebUri(uri)) {
						lastUrl = uriString;
						return false;
					}
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentHelper.openUrl( view.getContext(), externalUrl);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) 
				{
					if (UriHelper.isWebUri(uri)) {
						Toast.makeText(getApplicationContext(), getString( R.string.failed_to_open_url, 
								UriHelper.formatDisplayString( UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						externalUrl = uriString;
					} else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString( R.string.failed_to_open_url, 
								UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						externalUrl = externalUri.toString();
					} else
					{
						Toast.makeText(getApplicationContext(), getString( R.string.failed_to_open_url, 
								UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						externalUrl = uriString;
					}
				}
				lastUrl = externalUrl;
				return true;
			}
			
			// This exact asset URL loads in the WebView as is and is not stored in lastUrl.
			if ("file:///android_asset/webkit/".equals(uriString)) {
				return false;
			}
			
			// When falling back to a blank page, handle the last link again
			if ("about:blank".equalsIgnoreCase(uriString)) {
				// If the last link used one of the intercepted schemes, it goes through handleUrl
				// again (a tel: link reopens the dialer); otherwise it is reloaded in the WebView.
				// Returning true keeps the blank page from loading.
				Uri lastUri = Uri.parse(lastUrl);
				boolean handledScheme = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
							|| "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
						handledScheme = true;
					}
				}
				if (handledScheme) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			
			lastUrl = uriString;
			return false;
    	}  

		/**
		 * Intercepts nothing and defers to the default behaviour.
		 */
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest (view, url);
		}
		
		/**
		 * From API 24 the URL arrives in a WebResourceRequest; the String overload below serves
		 * older devices, and both go through handleUrl.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
		    Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}
		
		@SuppressWarnings( "deprecation")
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // test for null
		    if (url == null || url.equals("")){
		        // A null or empty URL is consumed so the WebView does not try to load it.
		        lastUrl = url;
		        return true;
		    }

		    return handleUrl(view, Uri.parse(url));
		    		    
		}

		@Override
		public void onLoadResource (WebView view, String url) {
			
		}
		
		@Override
		public void onPageStarted (WebView view, String url, Bitmap favicon) {
			// about:blank is left out so currentUrl keeps the real page through the offline
			// fallback.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			// onCreateOptionsMenu reads this flag when the menu is built after loading has begun.
			loading = true;
			updateRefreshItem();
		}
		
		@Override
		public void onPageFinished (WebView view, String url) {
			loading = false;
			
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView( refreshItem);
			}
			// Writes cookies to storage after every finished page.
			CookieSyncManager.getInstance().sync();
			// Clears the whole back list once the blank page finishes, so onKeyDown's canGoBack is
			// false and back leaves the activity.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.O)
		 public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
			// Once the renderer is gone this WebView cannot be used, so it is destroyed and
			// dropped; returning true tells the system the app handled the crash.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads pass the failing URL to showOfflineDialog, which ignores
			// anything but the current page.
			showOfflineDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This overload also fires for subresources; the URL check in showOfflineDialog
			// filters them out.
			String url = request.getUrl().toString();
			 showOfflineDialog(view, url);
		}	
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();			
		
		// Resumes the WebView by reflection, ignoring any failure, and restarts cookie syncing.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		
		resumed = true;
	}
	

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString( R.string.Website242743_activity_title);
	}

	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	
	@Override
	protected boolean isParentReachable() {
		// Uses the static checker shared by all instances with the key "material".
		return reachabilityChecker.isReachable(Website242743.this, "material");
	}

	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	
	@Override
	public void onBackPressed () {
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		    // Back walks the WebView history first and reaches the activity only when there is
		    // nothing to go back to.
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
		        webView.goBack();
		        return true;
		    }
		return super.onKeyDown(keyCode, event);
							
		}

	
	@Override
	public void onPause() {
		
		super.onPause();
		// Pauses the WebView and cookie syncing; clearing resumed keeps the offline dialog from
		// showing while paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The state is saved into the bundle that onCreate restores when no navigation extra is
		// given.
		if (webView != null) {
			webView.saveState(outState);
		}
	}
	
	private boolean loading = false;
	
	private boolean geolocationEnabled = false;
	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {		
		boolean granted = true;
		// Access counts as granted only if the results are non-empty and every entry is granted;
		// e.g. {GRANTED, DENIED} gives false, and an empty array from an interrupted request
		// counts as denied. The pending pair is then cleared so a later result cannot answer it
		// twice.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			if (grantResults.length > 0) {
				for (int res : grantResults) {
					if (res != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}							
			} else {
				granted = false;
			}
			
			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Read by handleUrl: when true, non-web links are opened by other apps and sms links skip
	 * their own branch.
	 */
	private boolean handleExternally = false;
	private boolean zoomEnabled = true;
	
	/**
	 * Pending geolocation answer, kept from a prompt until a dialog or a permission result invokes
	 * it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

}
