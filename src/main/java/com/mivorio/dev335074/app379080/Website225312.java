/*
 * Hosts one WebView that shows a bundled asset page named by a launch extra, a saved state, or a
 * default URL from resources. PageClient routes each navigation: app links and the tel, sms,
 * mailto, geo, market and vnd.youtube schemes go to other apps through intents, ordinary URLs load
 * in place, and a failed main-page load is swapped for about:blank with a Retry dialog.
 * ChromeClient grants storage quota and handles geolocation prompts, parking the callback in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult answers it. currentUrl,
 * set in onPageStarted, is shared by error matching, Retry and the refresh menu item, while
 * loading and refreshItem drive the refresh action view. Lifecycle methods forward pause and
 * resume to the WebView and the cookie sync manager.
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

public class Website225312 extends MivorioActivity {
	/**
	 * Request code that links the requestPermissions calls in ChromeClient to
	 * onRequestPermissionsResult; results with any other code go to the superclass.
	 */
	private static final int PERMISSION_REQUEST_LOCATION = 1;
	/**
	 * Fine and coarse location are always requested together, and onRequestPermissionsResult
	 * treats the request as granted only when every returned result is granted.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Static, so all instances share one checker; isParentReachable asks it about "material".
	 */
	private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

	/**
	 * -1 means the index has not been looked up yet; onCreate fills it from ActivityRegistry.
	 */
	int feedListIndex = -1;
	WebView webView;
	private int pendingItemIndex = -1;
	/**
	 * When true, sms and smsto links skip their own branch in handleUrl, and any link no earlier
	 * branch catches goes through the external-handling branch instead of loading in the WebView.
	 */
	private boolean useExternalHandling = false;
	MenuItem refreshItem;
	private boolean loading = false;
	/**
	 * When false, setGeolocationEnabled is never called and onGeolocationPermissionsShowPrompt
	 * denies every origin.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives five zoom and viewport settings in onCreate at once.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds the WebView's geolocation callback while a permission request is in flight;
	 * onRequestPermissionsResult answers it and then clears both this and pendingGeoOrigin.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Last URL that started loading other than about:blank, so it still names the failed page
	 * after an error swaps in the blank page.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; showLoadError shows its dialog only while it is true.
	 */
	private boolean resumed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means no feed list index looked up yet.
		if (feedListIndex == -1) {
			feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);
		}

        setToolbarTitle(R.string.Website225312_activity_title);

		// Enable persistent cookies
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		// Both clients are installed before any loadUrl call below, so the first navigation
		// already passes through PageClient and ChromeClient.
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Builds the database directory from the package name, so each app package gets its own
		// directory.
		String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		webView.getSettings().setDomStorageEnabled(true);

		// From Lollipop on, compatibility mode lets some insecure subresources load on HTTPS
		// pages, and third-party cookies are accepted for this WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Built-in zoom stays on while its on-screen buttons are hidden, which leaves pinch zoom
		// only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Hand downloads to an external app; if none can take them, fall back to opening the URL via the helper.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// The download URL and its MIME type go to an ACTION_VIEW intent, so an app
				// registered for that type can receive it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				i.setDataAndType(uri, mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationTarget = "";

		Intent launchingIntent = getIntent();
		if (launchingIntent != null) {
			navigationTarget = launchingIntent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
		}

		if ((navigationTarget != null) && (!navigationTarget.equals(""))) {
			String url = "file:///android_asset/Website225312" + navigationTarget;
			webView.loadUrl(url);

		} else if (savedInstanceState != null) {
			// Restore the saved WebView state
			webView.restoreState(savedInstanceState);

		} else {
			// Fresh start with no extra and no saved state: load the default content named in
			// resources.
			webView.loadUrl(getString(R.string.Website225312_webview_content));
		}
	}

	final class PageClient extends WebViewClient {
		/**
		 * Most recent URL that handleUrl or a helper dealt with; the about:blank branch uses it to
		 * repeat that navigation.
		 */
		String lastUrl = "";

		/**
		 * Builds the intent through IntentHelper with the link's scheme. Any exception shows a
		 * toast and returns false, but handleUrl ignores the result and always reports the link as
		 * consumed.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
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

		private void showLoadError(final WebView view, final String failingUrl) {
			// Only react to errors for the main page load.
			if ((currentUrl != null) && (currentUrl.equals(failingUrl))) {
				view.loadUrl("about:blank");

				// The dialog is built only for a resumed, not finishing activity, so a load that
				// fails in the background only shows the blank page.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website225312.this);
					alertBuilder.setTitle("No Internet connection");
					alertBuilder.setMessage("Please check your connection and try again.");

					alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alertBuilder.create().show();
				}
			}
		}

		/**
		 * Starts a plain intent with the given action. An errorRes of 0 makes a failure silent;
		 * otherwise that string is toasted and false is returned.
		 */
		private boolean startActivityForUri(String action, Uri uri, int errorRes) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception e) {
				if (errorRes != 0)
					Toast.makeText(getApplicationContext(), errorRes, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true keeps the app process alive after the renderer dies. webView is then
			// null, and refresh, the back key, saveState and callWebViewMethod all check for null
			// before using it.
			if (webView != null) {
				// Drop the dead WebView and report the event as handled
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Overload for API N and later; both overloads share showLoadError, so error handling
			// is the same on every version.
			showLoadError(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showLoadError(view, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Checks run in a fixed order: app links, then the special schemes, then external
		 * handling, then the webkit asset URL, then about:blank, and finally loading in the
		 * WebView. Returning true means the app consumed the link; false lets the WebView load it.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// Links that the app opens itself:
			if (UriHelper.isAppLink(uri)) {
				if (!IntentHelper.openUri(Website225312.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call; a failure toasts dialer_not_available.
				startActivityForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;

			} else if (!useExternalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;

			} else if (useExternalHandling) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					boolean loadInWebView = UriHelper.isWebUri(uri);
					if (loadInWebView) {
						lastUrl = url;
						return false;

					} else {
						externalUri = IntentFactory.toExternalUri(uri);
						externalUrl = externalUri.toString();
					}
				} catch (Exception e1) {
					// Report the failure below
				}

				if (externalUri != null) {
					try {
						try {
							IntentHelper.openUrl(view.getContext(), externalUrl);
						} catch (ActivityNotFoundException e1) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}

						lastUrl = externalUrl;
						return true;
					} catch (Exception e1) {
						// Report the failure below
					}
				}

				// Web URI: failure toast with the formatted display string. Converted URI that
				// failed to open: toast naming it, and lastUrl records it. Otherwise: toast naming
				// the original URI. All three paths consume the link.
				if (UriHelper.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayString(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (externalUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					lastUrl = externalUrl;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;

			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Let the WebView load it
				return false;

			} else if ("about:blank".equalsIgnoreCase(url)) {
				// Last load attempt failed. Reload prev URI, if it was custom uri.
				Uri prevUri = Uri.parse(lastUrl);
				if (prevUri != null) {
					String prevScheme = prevUri.getScheme();
					// These are the schemes the branches above handle, plus one more. For example,
					// a lastUrl of a mailto link is passed back through handleUrl and opens the
					// mail client again, while an https URL is loaded straight into the WebView.
					boolean isCustomScheme = "mivorio".equals(prevScheme) || "tel".equals(prevScheme) || "mailto".equals(prevScheme) ||
							"geo".equals(prevScheme) || "market".equals(prevScheme) || "vnd.youtube".equals(prevScheme) || "sms".equals(prevScheme) || "smsto".equals(prevScheme);
					if (isCustomScheme) {
						handleUrl(view, prevUri);
					} else {
						view.loadUrl(lastUrl);
					}
				} else {
					view.loadUrl(lastUrl);
				}
				return true;

			} else {
				lastUrl = url;

				// Return false to have WebView handle the URL, and return true to have the app handle it.
				return false;
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
			// On API N and later the request already carries a parsed Uri, so no null or empty
			// check is needed before handleUrl.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// This will be called when a user clicks a link to go to another page...
			if ((url != null) && (!url.equals(""))) {
				return handleUrl(view, Uri.parse(url));

			} else {
				// Empty URL: remember it and consume the request
				lastUrl = url;
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Excluding about:blank keeps currentUrl on the failed page, so Retry and the refresh
			// item reload it and not the blank one.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			// Marks the page as loading and expands the refresh action view as a progress
			// indicator; onPageFinished collapses it.
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the flag that onCreateOptionsMenu reads, so a menu built after this point
			// starts collapsed.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Sync cookies
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Keep 'about:blank' entries out of the back history.
				view.clearHistory();
			}
		}
	}

	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grant twice the estimated database size
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// If both permissions are already held, the origin is allowed at once, and the last
			// argument of false means the answer is not retained. Otherwise the callback waits for
			// the rationale dialog or the system prompt.
			if (geolocationEnabled) {
				if ((ContextCompat.checkSelfPermission(Website225312.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
						(ContextCompat.checkSelfPermission(Website225312.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// Location permissions not granted.
					if ((ActivityCompat.shouldShowRequestPermissionRationale(Website225312.this, Manifest.permission.ACCESS_FINE_LOCATION)) ||
							(ActivityCompat.shouldShowRequestPermissionRationale(Website225312.this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining or cancelling the rationale answers the
										// WebView with a denial at once, without a system
										// permission request.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website225312.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						AlertDialog alert = new AlertDialog.Builder(Website225312.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, handler)
								.setNegativeButton(android.R.string.cancel, handler)
								.setOnCancelListener(cancelListener)
								.create();
						alert.show();

					} else {
						// No explanation needed, can immediately ask for permission.
						ActivityCompat.requestPermissions(Website225312.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
					}
				} else {
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent activity class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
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
		return getString(R.string.Website225312_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
        // The layout must contain the view with id webView1 that onCreate looks up.
        setContentView(R.layout.webview_main);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// If a page began loading before the menu existed, updateRefreshItem found no item then,
		// so the loading view is expanded here.
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				if (currentUrl != null) {
					// Loading currentUrl instead of calling reload() matters after an error: the
					// WebView then shows about:blank, and reload() would only reload that blank
					// page.
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through WebView history first and only closes the activity when
		// there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			// The expanded action view of the refresh item is the loading indicator.
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_LOCATION) {
			// No pending geolocation callback means this result did not come from a WebView
			// prompt, so the superclass handles it.
			if ((pendingGeoCallback == null) || (pendingGeoOrigin == null)) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			} else {
				boolean permissionGranted = false;
				// An empty result array, as when the request is interrupted, leaves
				// permissionGranted false, which counts as a denial.
				if (grantResults.length > 0) {
					permissionGranted = true;
					for (int grantResult : grantResults) {
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							permissionGranted = false;
							break;
						}
					}
				}
				pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
				pendingGeoCallback = null;
				pendingGeoOrigin = null;
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Invokes the named no-argument WebView method by reflection, ignoring any failure.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds public methods only; a missing method or a failed call is
				// swallowed, so the call then does nothing.
				java.lang.reflect.Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and cookie syncing, and clears resumed so load errors stop opening
		// dialogs.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the WebView and cookie syncing and sets resumed, so load errors can show their
		// dialog again.
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Pairs with restoreState in onCreate, which uses this state only when no navigation
			// extra is present.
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}
}
