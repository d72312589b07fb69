/*
 * Hosts a WebView that shows a bundled asset page named by the launching intent, its saved state,
 * or a configured start URL, and decides for each clicked link whether the view loads it or
 * another app receives an intent. UrlWebViewClient does the routing and error handling, and shares
 * currentUrl, lastUrl and loading with the activity. ChromeClient answers page geolocation
 * prompts, holding the pending callback in fields that onRequestPermissionsResult completes. The
 * lifecycle methods pause and resume the WebView and cookie syncing, and the refresh menu item
 * doubles as a loading indicator.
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
import java.lang.reflect.Method;

public class Website225313 extends MivorioActivity {

  /**
   * Both location permissions are requested together under request code 1, which
   * onRequestPermissionsResult matches before answering a pending geolocation prompt.
   */
  private static String [] locationPermissions = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
  };

  /**
   * Static, so one checker serves every instance through isParentReachable.
   */
  private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
  
  /**
   * -1 means not looked up yet; onCreate asks ActivityRegistry only while it still holds -1.
   */
  int feedListIndex = -1;
  private int unusedId = -1;

  /**
   * With false, sms and smsto links go to startExternalIntent and other URLs load in the view;
   * with true, handleUrl lets the view load only web URIs and sends the rest out.
   */
  private boolean useExternalHandler = false;
  /**
   * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
   * built mid-load still shows the refresh item expanded.
   */
  private boolean loading = false;
  /**
   * Gates both the WebView geolocation setting in onCreate and ChromeClient's prompt handling;
   * while false every page prompt is denied.
   */
  private boolean geolocationEnabled = false;
  private boolean zoomEnabled = true;
  /**
   * geoCallback and geoOrigin carry one pending prompt across the runtime permission request, and
   * are cleared once it is answered.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;

  /**
   * Looks up a public no-argument WebView method by name and calls it; a missing method or failed
   * call is swallowed, and nothing happens while webView is null.
   */
  private void invokeWebViewMethod(String methodName) {

    if (webView != null) {
      try {
        Method m = WebView.class.getMethod(methodName);
        m.invoke(webView);
      } catch (NoSuchMethodException ignored) {
      } catch (IllegalAccessException ignored) {
      } catch (InvocationTargetException ignored) {
      }
    }

  }

  final class UrlWebViewClient extends WebViewClient {

    /**
     * Last URL that handleUrl routed or dispatched; an about:blank navigation uses it to retry
     * that target.
     */
    String lastUrl = "";

    private void handleLoadError(final WebView view, String failingUrl) {
      // Only a failure of the page in currentUrl matters, so errors for other URLs are ignored.
      if (currentUrl == null || !currentUrl.equals(failingUrl))
        return;

      // onPageStarted does not copy about:blank into currentUrl, so Retry still reloads the failed
      // page, and onPageFinished clears history so Back does not land on the blank page.
      view.loadUrl("about:blank");

      // The dialog is shown only while the activity is in the foreground and not finishing.
      if (resumed && !isFinishing()) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Website225313.this);
        alert.setTitle("No Internet connection");
        alert.setMessage("Please check your connection and try again.");
        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // currentUrl is checked again at click time because the dialog may stay open while the
            // field changes.
            if (currentUrl != null)
              view.loadUrl(currentUrl);
          }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        alert.create().show();
      }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Newer request-based callback; both overloads share handleUrl so routing is identical on
      // all API levels.
      return handleUrl(view, request.getUrl());
    }

    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
      // A null or empty URL is not parsed; the method returns true so the view does not load it.
      if (urlString != null && !urlString.equals(""))
        return handleUrl(view, Uri.parse(urlString));
      lastUrl = urlString;
      return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

      // Both error overloads reduce to the failing URL string and share handleLoadError.
      handleLoadError(view, request.getUrl().toString());
    }

    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {

      handleLoadError(view, failingUrl);
    }

    /**
     * Stores the URI in lastUrl before trying; any exception shows a toast and yields false,
     * though the sms caller ignores the result and still reports the link handled.
     */
    private boolean startExternalIntent(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = IntentHelper.createIntent(uri, scheme);
        startActivity(intent);
        return true;
      } catch (Exception ignored) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * Launches a plain intent with the given action; a message id of 0 suppresses the toast when
     * no app can handle it.
     */
    private boolean startIntentWithFallback(String action, Uri uri, int fallbackErrorMessageId) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      } catch (Exception ignored) {
        if (fallbackErrorMessageId != 0)
          Toast.makeText(getApplicationContext(), fallbackErrorMessageId, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * Returns true when the URL is consumed and must not load in the view, false to let the
     * WebView load it. Checks run in order: app links, then tel, sms, mailto, geo, market and
     * vnd.youtube, then the external-handler or in-view branch. For example "mailto:x@y" becomes
     * an ACTION_VIEW intent and returns true even when no mail app exists, showing a toast
     * instead.
     */
    private boolean handleUrl(WebView view, Uri uri) {

      String scheme = uri.getScheme();
      String uriString = uri.toString();

      if (UriHelper.isAppLink(uri)) {
        if (!IntentHelper.openUri(Website225313.this, uri))
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        lastUrl = uri.toString();
        return true;
      }

      if ("tel".equals(scheme)) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      // Only when useExternalHandler is false; otherwise sms links fall through to the
      // external-handler branch below.
      if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        startExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
        return true;
      }
      if ("mailto".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      if ("geo".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      if ("market".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      if ("vnd.youtube".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      // Web URIs return false so the view loads them; any other URI is converted by
      // IntentFactory.toExternalUri and opened, with a missing app giving a toast yet still
      // counting as handled.
      if (useExternalHandler) {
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
            IntentHelper.openUrl(view.getContext(), externalUrl);
          } catch (ActivityNotFoundException e2) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = externalUrl;
          return true;
        } catch (Exception ignored) {
        }

        // Reached only after an exception; the toast names the converted URI when conversion
        // succeeded, otherwise the original, and the link is always consumed.
        if (UriHelper.isWebUri(uri))
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayString(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
        else if (externalUri != null) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
          lastUrl = externalUrl;
          return true;
        } else
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        lastUrl = uriString;
        return true;
      } else {
        // This asset path goes straight to the WebView without updating lastUrl.
        if ("file:///android_asset/webkit/".equals(uriString)) {
          return false;
        } else {
          // For about:blank, retry the last URL: re-dispatch special schemes, otherwise load it in the view.
          if ("about:blank".equalsIgnoreCase(uriString)) {
            // For example, if lastUrl is a tel link, the dial intent is dispatched again; if it is
            // an http page, that page loads in the view instead of the blank one.
            Uri lastUri = Uri.parse(lastUrl);
            boolean callAfresh = false;
            if (lastUri != null) {
              scheme = lastUri.getScheme();
              // Covers the schemes handleUrl sends to other apps, plus "mivorio".
              callAfresh = "mivorio".equals(scheme)
                  || "tel".equals(scheme)
                  || "mailto".equals(scheme)
                  || "geo".equals(scheme)
                  || "market".equals(scheme)
                  || "vnd.youtube".equals(scheme)
                  || "sms".equals(scheme)
                  || "smsto".equals(scheme);
            }
            if (callAfresh)
              handleUrl(view, lastUri);
            else
              view.loadUrl(lastUrl);
            return true;
          }
        }
        // Any other URL loads in the view and becomes the new retry target.
        lastUrl = uriString;
        return false;
      }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

      return super.shouldInterceptRequest(view, url);
    }

    /**
     * Stops the loading indicator and flushes cookies; clearing history after about:blank keeps
     * the error placeholder out of back navigation.
     */
    public void onPageFinished(WebView view, String url) {
      loading = false;
      if (refreshItem != null)
        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank"))
        view.clearHistory();
    }

    /**
     * Records the real page for refresh and retry, then marks loading and expands the refresh
     * item.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (!url.equals("about:blank"))
        currentUrl = url;
      loading = true;
      updateRefreshItem();
    }

    public void onLoadResource(WebView view, String url) {
    }

    /**
     * Destroys the dead view and nulls the field so later null checks skip it; returning true
     * tells the system the app handled the crash and should keep running.
     */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      return true;
    }
  }

  final class ChromeClient extends WebChromeClient {

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size, e.g. an estimate of 5 MB raises the quota to 10 MB.
      long newQuota = estimatedSize * 2;
      quotaUpdater.updateQuota(newQuota);
    }

    /**
     * Allows at once only if both fine and coarse location are granted; otherwise it stores the
     * callback and asks, with a rationale dialog first when Android says one should be shown. The
     * final false argument means the WebView does not remember the decision, so each prompt is
     * asked again.
     */
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if (geolocationEnabled) {
        if ((ContextCompat.checkSelfPermission(Website225313.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            && ContextCompat.checkSelfPermission(Website225313.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          callback.invoke(origin, true, false);
        } else {
          geoCallback = callback;
          geoOrigin = origin;
          if (ActivityCompat.shouldShowRequestPermissionRationale(Website225313.this, Manifest.permission.ACCESS_FINE_LOCATION)
              || ActivityCompat.shouldShowRequestPermissionRationale(Website225313.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Explain why the permission is needed before requesting it again.
            String message = getString(R.string.location_permission_request);
            // OK starts the permission request whose result reaches onRequestPermissionsResult;
            // Cancel denies at once.
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Website225313.this,
                        locationPermissions,
                        1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    geoCallback.invoke(geoOrigin, false, false);
                    break;
                }
              }
            };
            // Dismissing the dialog by back or an outside touch also denies, so the page gets an
            // answer on every path.
            DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                geoCallback.invoke(geoOrigin, false, false);
              }
            };
            new AlertDialog.Builder(Website225313.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick)
                .setOnCancelListener(onCancel)
                .create()
                .show();
          } else {
            // no explanation needed; request the permission
            ActivityCompat.requestPermissions(Website225313.this,
                locationPermissions,
                1);
          }
        }
      } else {
        // Geolocation is off for this screen, so the origin is denied and nothing is retained.
        callback.invoke(origin, false, false);
      }
    }

  }

  // The current page.
  private String currentUrl;

  /**
   * True between onResume and onPause; handleLoadError reads it before showing a dialog.
   */
  private boolean resumed;

  /**
   * Becomes null after the render process dies, hence the null checks in menu, key and lifecycle
   * handlers.
   */
  WebView webView;

  /**
   * Null until onCreateOptionsMenu runs, so every use checks it first.
   */
  MenuItem refreshItem;

  /**
   * Expanding the refresh action view serves as the loading indicator; onPageFinished collapses
   * it.
   */
  protected final void updateRefreshItem() {
    if (refreshItem != null)
      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Website225313_activity_title);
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
    return getResources().getStringArray(R.array.activity_000_classes);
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
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps an index already set on this instance instead of looking it up again.
    if (feedListIndex == -1)
      feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);

    setToolbarTitle(R.string.Website225313_activity_title);

    // Must come before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
    // onResume.
    CookieSyncManager.createInstance(this);

    this.webView = findViewById(R.id.webView1);

    // Both clients are installed before the first load, so its page events and errors reach them.
    webView.setWebChromeClient(new ChromeClient());
    if (geolocationEnabled)
      webView.getSettings().setGeolocationEnabled(true);
    this.webView.setWebViewClient(new UrlWebViewClient());

    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);

    // Mixed-content mode and third-party cookie acceptance exist only from Lollipop, hence the
    // version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);

    // zoomEnabled drives zoom and wide-viewport layout together; the on-screen zoom buttons stay
    // hidden, leaving pinch zoom only.
    this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(zoomEnabled);

    // Hands each download to an app that views its URL and MIME type, falling back to
    // IntentHelper.openUrl when none is registered.
    webView.setDownloadListener(new DownloadListener() {
      public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
          IntentHelper.openUrl(webView.getContext(), url);
        }
      }
    });

    String activityPage = "";

    Intent callingIntent = getIntent();
    if (callingIntent != null) {
      activityPage = callingIntent.getStringExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE");
    }

    if (activityPage != null && !activityPage.equals("")) {
      String fullPage = "file:///android_asset/Website225313" + activityPage;
      webView.loadUrl(fullPage);
    } else if (savedInstanceState != null)
      webView.restoreState(savedInstanceState);
    else {
      webView.loadUrl(getString(R.string.Website225313_webview_content));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // If a load began before the menu existed, onPageStarted's expand found no item, so it is
    // applied here.
    refreshItem = menu.findItem(R.id.refresh);
    if (loading)
      updateRefreshItem();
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
    // Back walks the WebView history first and leaves the activity only when there is none.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
 
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.refresh) {
      if (this.webView != null) {
        // Loading currentUrl instead of reload() requests the failed page again after
        // handleLoadError has replaced it with about:blank.
        if (currentUrl != null)
          webView.loadUrl(currentUrl);
        else
          webView.reload();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    invokeWebViewMethod("onPause");
    // Cookie syncing pauses with the activity and restarts in onResume.
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Answers only the prompt stored by ChromeClient; it counts as granted only with a non-empty
    // result where every entry is granted, so an interrupted request with no results denies. The
    // fields are then cleared so a stale callback is not invoked twice.
    if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
      boolean granted = grantResults.length > 0;
      for (int g : grantResults) {
        if (g != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }
      geoCallback.invoke(geoOrigin, granted, false);
      geoCallback = null;
      geoOrigin = null;
      return;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    // The saved WebView state is restored in onCreate only when the intent names no asset page.
    if (webView != null)
      webView.saveState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
