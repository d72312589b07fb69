/*
 * Shows a web page in a WebView inside a toolbar activity, loading an asset page named by an
 * intent extra, else saved history, else a default URL from resources. AppWebViewClient tracks the
 * current page and drives the refresh menu animation through the shared loading flag. It turns
 * main-page load errors into a blank page with a retry dialog, and routes non-web schemes to other
 * apps through intents. AppWebChromeClient grows storage quotas and answers geolocation prompts,
 * parking the WebView callback until onRequestPermissionsResult answers request code 1. Lifecycle
 * methods pause and resume the WebView and cookie syncing, and keep the resumed flag that error
 * dialogs check.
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

public class Website242745 extends MivorioActivity {

    /**
     * Set in onCreate and nulled by onRenderProcessGone, so later uses check it for null first.
     */
    WebView webView;
    int defaultIndex = -1;
    MenuItem refreshItem;
    /**
     * Last URL whose load started, ignoring about:blank. Error handling and the refresh item use
     * it to return to the real page after an error swapped in the blank page.
     */
    private String currentUrl;
    private int navigationIndex = -1;
    /**
     * Fixed at false here. When true, handleUrlScheme sends sms links and other non-web URIs
     * through its external branch instead of the fixed-scheme handlers.
     */
    private boolean externalAppMode = false;
    /**
     * True between onResume and onPause; handleLoadError shows no dialog otherwise.
     */
    private boolean resumed;
    /**
     * True from onPageStarted to onPageFinished, so a menu created in the middle of a load can
     * still start the refresh animation.
     */
    private boolean loading = false;
    /**
     * Both permissions are requested together with code 1, matching the check in
     * onRequestPermissionsResult.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Checked in onCreate to enable WebView geolocation, and again on each prompt; while it is
     * false, every origin is refused.
     */
    private boolean locationEnabled = false;
    /**
     * Drives all four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();
    /**
     * Geolocation answer waiting for the runtime permission result. It is set together with
     * pendingLocationOrigin on a prompt and cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or an
     * exception inside it is ignored, so onPause and onResume never throw from here.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                // Ignore
            }
        }
    }

    protected final void startRefreshAnimation() {
        // The item exists only after onCreateOptionsMenu. A page that starts earlier skips this,
        // and onCreateOptionsMenu starts the animation later.
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website242745_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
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
        return reachabilityChecker.isReachable(this, "material");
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
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Website242745_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppWebChromeClient());
        // Geolocation is switched on only when the flag is set; AppWebChromeClient still answers
        // prompts either way.
        if (locationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored in the app's own databases folder, with the path built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed HTTP content on HTTPS pages follows compatibility mode,
            // and third-party cookies are accepted for this view.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Hides the on-screen zoom buttons, while pinch zoom follows zoomEnabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads go to another app. A view intent with the URL and MIME type is tried first; if
        // no activity takes it, IntentHelper.openUrl gets the bare URL.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(i);
                }
                catch (final ActivityNotFoundException anfe) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Start choice: a NAVIGATION_PAGE extra wins, then the saved WebView state, then the
        // default URL resource.
        String page = "";
        final Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url;
            url = "file:///android_asset/Website242745" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Restores the back/forward history that onSaveInstanceState stored.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website242745_webview_content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        // If a load began before the menu existed, startRefreshAnimation found no item, so the
        // animation starts here instead.
        if (this.loading) {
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
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first walks the WebView history and only leaves the activity when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        if (webView != null) {
            // currentUrl is preferred to reload because after an error the view shows about:blank,
            // and reloading that would not retry the real page.
            if (this.currentUrl != null) {
                webView.loadUrl(this.currentUrl);
            } else {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a code-1 result with a parked geolocation callback is handled here; any other
        // result goes to the base class.
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean granted = false;
    	// An empty result array, as for an interrupted request, counts as denied. Otherwise every
    	// entry must be granted, e.g. fine granted with coarse denied gives false.
    	if (grantResults.length > 0) {
        	granted = true;
        	for (int i : grantResults) {
        		if (i != PackageManager.PERMISSION_GRANTED) {
        			granted = false;
        			break;
        		}
        	}
        }
        // The final false means the answer is not retained for the origin, so its next prompt asks
        // again.
        pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the WebView history so onCreate can restore it when no page extra is given.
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

    final class AppWebViewClient extends WebViewClient {
		/**
		 * URL of the last navigation this client handled or dispatched; it is replayed when the
		 * view navigates to about:blank.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView view, final String url) {
			// Only errors for the page in currentUrl count; failures of other URLs are ignored.
			if ((currentUrl != null) && currentUrl.equals(url)) {
				// The blank page replaces the error page. onPageStarted leaves currentUrl
				// unchanged for it, so Retry reloads the failed page.
				view.loadUrl("about:blank");
				// No dialog is shown while the activity is paused or finishing.
				if (!resumed || isFinishing()) {
					return;
				}

				final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website242745.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							public final void onClick(final DialogInterface dialog,
									final int which) {
								if (currentUrl != null) {
									view.loadUrl(currentUrl);
								}
							}
						});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public final void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		}

		private boolean openWithIntent(final Uri uri, final String scheme) {
			// Recorded before launching, so an about:blank that follows can replay this URI.
			lastUrl = uri.toString();
			try {
				final Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(
						getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * Decides whether the WebView may load a URI: true means this method handled or swallowed
		 * it, false lets the WebView load it. Checks run in order: app links first, then the fixed
		 * schemes, then the external-mode branch. Each path records lastUrl, except the asset path
		 * below.
		 */
		private boolean handleUrlScheme(final WebView view, final Uri uri) {
			final String scheme = uri.getScheme();
            final String url = uri.toString();

            // App links go to IntentHelper.openUri; a failure only shows a toast, and the URI is
            // still consumed.
            if (UriHelper.isAppLink(uri)) {
                if (!IntentHelper.openUri(Website242745.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Phone links open the dialer with the number from UriHelper.toDialUri;
                // ACTION_DIAL shows it without placing a call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            } else if (!externalAppMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openWithIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
			} else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            } else if (externalAppMode) {
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    if (UriHelper.isWebUri(uri)) {
                        // Let the WebView handle it
                        this.lastUrl = url;
                        return false;
                    }
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (final ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (final Exception ex2) {
                    // Do nothing
                }

                if (UriHelper.isWebUri(uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriHelper.formatDisplayString(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                    this.lastUrl = externalUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

			// A navigation to about:blank replays lastUrl. A URI with one of the listed schemes is
			// dispatched again through this method; any other is loaded in the view. E.g. lastUrl
			// "tel:123" reaches the tel branch again instead of showing a blank page.
			if ("about:blank".equalsIgnoreCase(url)) {
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					final String lastScheme = lastUri.getScheme();
					if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) 
							|| "geo".equals(lastScheme) || "market".equals(lastScheme)
							|| "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme))
					{
						handleUrlScheme(view, lastUri);
						return true;
					}
				}
				view.loadUrl(lastUrl);
				return true;
			}

			// Any other URI is recorded and left for the WebView to load.
			lastUrl = url;
			return false;
		}

		private boolean launchIntent(final String name, final Uri uri, final int errorResourceId) {
			lastUrl = uri.toString();
			try {
				final Intent intent = new Intent(name, uri);
				startActivity(intent);
				return true;
			} catch (final Exception ex) {
				// A zero resource id makes a failed launch silent, with no toast.
				if (errorResourceId != 0) {
					Toast.makeText(
							getApplicationContext(),
							errorResourceId,
							Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		@Override
        public final void onLoadResource(final WebView view, final String url) {
		}

		@Override
        public final void onPageFinished(final WebView view, final String url) {
			// Ends the load begun in onPageStarted and collapses the refresh item.
			loading = false;
			// Turn off refresh animation
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// sync cookies
			CookieSyncManager.getInstance().sync();
			// Clearing history once the blank error page finishes means Back then leaves the
			// activity instead of stepping through the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
        public final void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {
			// about:blank is never stored, so currentUrl keeps the last real page for retry and
			// refresh.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startRefreshAnimation();
		}

		@Override
        public final void onReceivedError(final WebView view,
				final int errorCode, final String description,
				final String failingUrl) {
			// Both error callbacks share handleLoadError: this one receives the failing URL
			// directly, the newer one takes it from the request.
			handleLoadError(view, failingUrl);
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        	// Returning true tells the system the app dealt with the crashed renderer. The dead
        	// view is destroyed and nulled, and later code checks webView for null.
        	if (webView != null) {
        		webView.destroy();
        		webView = null;
			}
        	return true;
		}

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view,
				final WebResourceRequest request) {
            // Both shouldOverrideUrlLoading overloads route through handleUrlScheme, so the scheme
            // rules live in one place.
            return handleUrlScheme(view, request.getUrl());
		}

		@Override
        public final boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			// A null or empty URL is consumed without loading, and lastUrl takes that value.
			if ((url == null) || url.equals("")) {
				lastUrl = url;
                return true;
			}

			return handleUrlScheme(view, Uri.parse(url));
		}
	}

    final class AppWebChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalQuota, final WebStorage.QuotaUpdater updater) {
            // Grants twice the estimated need, e.g. an estimate of 5 MB raises the quota to 10 MB.
            updater.updateQuota(2 * estimatedSize);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With location disabled, every origin is refused at once and the answer is not
            // retained.
            if (!locationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // Both fine and coarse permissions must already be held for the origin to be allowed
            // directly.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Website242745.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Website242745.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            }
            else {
                // The callback and origin stay parked until the user answers, through the dialog
                // below or onRequestPermissionsResult.
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;
                // When the system advises a rationale for either permission, a dialog explains
                // first. OK requests the permissions with code 1; Cancel or dismissing the dialog
                // refuses the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Website242745.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Website242745.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Website242745.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };
                    new android.support.v7.app.AlertDialog.Builder(Website242745.this).setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancel)
                            .create().show();
                }
                else {
                    // No rationale is needed, so both permissions are requested at once with code
                    // 1.
                    ActivityCompat.requestPermissions(Website242745.this, locationPermissions, 1);
                }
            }
        }
    }
}
