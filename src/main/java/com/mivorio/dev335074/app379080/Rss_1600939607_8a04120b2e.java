/*
 * Configures one RSS list screen on top of RSSActivityBase. It supplies the feed URL, title and
 * theme from resources, a 16:9 aspect-ratio adapter with media enabled, grid layout numbers and
 * flags for ads and analytics. Pulling down on the swipe container reloads the feed, and the base
 * class's load-start and load-finish callbacks turn the spinner on and off. The item-binding
 * helper and the reachability checker are static, so all instances of this screen share them.
 */
package com.mivorio.dev335074.app379080;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1600939607_8a04120b2e extends RSSActivityBase
{
	/**
	 * Static, so every instance uses one checker. isParentReachable queries it with the "material"
	 * key.
	 */
	private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

	private SwipeRefreshLayout refreshLayout;

	/**
	 * Never changed in this class, so the adapter and isMediaSupported always see media as on.
	 */
	private boolean mediaSupported = true;

	/**
	 * Created lazily on the first call to getItemBindingUtils and then reused by every instance,
	 * because the field is static.
	 */
	private static ItemBindingUtilsImpl itemBindingUtils;

	int linkOpenMode = RSSActivityBase.LinkOpenMode.DEFAULT;

	@Override
	protected final int getLinkOpenMode()
	{
		return this.linkOpenMode;
	}

	@Override
	protected final String getFeedUrl()
	{
		return this.getString( R.string.Rss_1600939607_8a04120b2e_rss_feed_url );
	}

	@Override
	protected final boolean isMediaSupported()
	{
		return this.mediaSupported;
	}

	@Override
	protected RecyclerView.Adapter createAdapter()
	{
		// The 16:9 ratio and the same mediaSupported flag that isMediaSupported reports are handed
		// to the adapter.
		return new AspectRatioAdapter( this, this, this, this.mediaSupported, "16:9" );
	}

	@Override
	protected final boolean isAdsSuppressedForAdmob()
	{
		return false;
	}

	@Override
	protected final boolean isAdsSuppressed()
	{
		return false;
	}

	@Override
	protected final String getAnalyticsType()
	{
		return "RSS";
	}

	@Override
	protected final String getAnalyticsTitle()
	{
		return this.getString( R.string.Rss_1600939607_8a04120b2e_activity_title );
	}

	@Override
	protected float getDecorationSize()
	{
		return 4f;
	}

	@Override
	protected int getDecorationType()
	{
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public ItemBindingUtils getItemBindingUtils()
	{
		if ( itemBindingUtils == null )
		{
			itemBindingUtils = new ItemBindingUtilsImpl();
		}
		return itemBindingUtils;
	}

	/**
	 * Layout numbers: 4 columns, at least 4 spans, at most 4 in portrait or 5 in landscape, a
	 * minimum span size of 180 and a maximum of 0. The base class decides how these combine.
	 */
	@Override
	protected int getLayoutColumns()
	{
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize()
	{
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize()
	{
		return 0f;
	}

	@Override
	protected int getLayoutMaxSpansLandscape()
	{
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait()
	{
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize()
	{
		return 180f;
	}

	@Override
	protected int getLayoutMinSpans()
	{
		return 4;
	}

	@Override
	protected int getLayoutStyle()
	{
		return 0;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected final void onRefreshFinished()
	{
		// refreshLayout stays null when the layout has no swipe_container, so both spinner
		// callbacks check it first.
		if ( refreshLayout != null )
		{
			refreshLayout.setRefreshing( false );
		}
	}

	@Override
	protected final void onFeedLoadStarted()
	{
		if ( refreshLayout != null )
		{
			refreshLayout.setRefreshing( true );
		}

	}

	@Override
	protected boolean isParentReachable()
	{
		return reachabilityChecker.isReachable( this, "material" );
	}

	@Override
	protected final Class<?> getDetailActivityClass()
	{
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final boolean isTitleFixed()
	{
		return false;
	}

	@Override
	protected final Intent getUpIntent()
	{
		// Up navigation targets this same activity class through ActivityIntentFactory.
		return ActivityIntentFactory.createIntent( this, Rss_1600939607_8a04120b2e.class );
	}

	@Override
	protected final int getThemeResourceId()
	{
		return R.style.ActivityTheme_Rss_1600939607_8a04120b2e;
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setToolbarTitle( R.string.Rss_1600939607_8a04120b2e_activity_title );

		// Looked up after the base onCreate has run. If the view is missing, pull-to-refresh is
		// never wired and the spinner callbacks do nothing.
		this.refreshLayout = findViewById( R.id.swipe_container );
		if ( this.refreshLayout != null )
		{
			this.refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public final void onRefresh()
				{
					// A swipe calls loadFeed with true. The base class then reports progress
					// through onFeedLoadStarted and onRefreshFinished.
					Rss_1600939607_8a04120b2e.this.loadFeed( true );
				}
			} );
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	protected void setContentView()
	{
		// onCreate looks up swipe_container in the rss_main layout set here.
		this.setContentView( R.layout.rss_main );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate( R.menu.rss_list_options_menu, menu );
		// The list menu is inflated before the base class sees it, and the base class's return
		// value decides whether the menu is shown.
		return super.onCreateOptionsMenu( menu );
	}

}
