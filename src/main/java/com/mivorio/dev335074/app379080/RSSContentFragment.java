/*
 * Builds one article page. newInstance packs all values into the fragment's arguments, and
 * onCreateView reads them back to fill the title, the date and a web view. The web view either
 * loads the item's link or renders the item text as HTML.
 */
package com.mivorio.dev335074.app379080;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One article page: title, date and, in a web view, the item text as HTML, or the item's link when
 * links open in the app.
 */
public class RSSContentFragment extends Fragment {

    /**
     * The keys written here are the ones onCreateView reads; renaming a key on one side alone
     * leaves that field null. The date is stored as display text and shown unchanged.
     */
    public static RSSContentFragment newInstance(String title, String link, String text, String date, boolean openLinkInApp) {
        RSSContentFragment fragment = new RSSContentFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("text", text);
        args.putString("date", date);
        args.putBoolean("openLinkInApp", openLinkInApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        // Null when the fragment was made without newInstance, so the next line would then throw
        // NullPointerException.
        Bundle args = getArguments();
        String link = args.getString("link");

        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("date"));

        // On the text path, a null or empty link gives the HTML no usable base, so relative
        // addresses in it do not resolve.
        WebView webView = view.findViewById(R.id.webview);
        // An item without a link shows its text even when links open in the app
        if (args.getBoolean("openLinkInApp") && link != null && !link.equals("")) {
            // Pages followed from the link also stay in this web view
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(link);
        }
        else {
            // Relative addresses in the text resolve against the item's link
            webView.loadDataWithBaseURL(link, args.getString("text"), "text/html", "UTF-8", null);
        }
        return view;
    }
}
