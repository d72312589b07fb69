/*
 * Adds nothing to ViewPager. It exists so the class can be named in an XML layout, which inflates
 * it through the two-argument constructor.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of rss_details_main, whose pages are RSSContentFragment web views.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
