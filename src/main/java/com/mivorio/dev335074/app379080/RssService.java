/*
 * Fetches one RSS, RDF or Atom feed for each incoming intent on the service's worker thread and
 * passes the parsed content to a FeedWriter built for one channel. Each request broadcasts a
 * starting action, saves a refresh date in shared preferences and downloads the feed over HTTP,
 * unwrapping gzip if needed. Parser handlers are chosen from the first kilobyte of the document,
 * except in the Flickr branch, which always uses RSS handlers. A static counter of feeds in
 * progress decides when the final processed broadcast is sent. A handler created in onCreate
 * carries error toasts back to the main thread, and a successful parse can be followed by deleting
 * items older than this run.
 */
package com.mivorio.dev335074.app379080;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService
{
	/**
	 * Taken from the CHANNEL_ID extra, which reads as 0 when that key is absent, and used both as
	 * the preference key and in the delete selection.
	 */
	private long   channelId = -1;
	/**
	 * Reset to empty at the start of every intent and then replaced by the URL extra. Both
	 * broadcasts echo this value.
	 */
	private String feedUrl   = "";

	/**
	 * Held for the life of the service, so no message posted to it is dropped.
	 */
	private Handler handler = null;

	/**
	 * Keeps the message text from construction so the main-thread handler can show it later, using
	 * the service as the toast context.
	 */
	final class ToastRunnable implements Runnable
	{
		String message;

		public ToastRunnable( String message )
		{
			this.message = message;
		}

		@Override
		public final void run()
		{
			Toast.makeText( RssService.this, this.message, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * onHandleIntent runs on a worker thread, so toasts are posted to the handler made in
	 * onCreate. Before onCreate, the message is silently skipped.
	 */
	private void showMessage( String message )
	{
		if ( this.handler != null )
		{
			handler.post( new ToastRunnable( message ) );
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Created on the main thread, so the Handler binds to the main looper and every posted
		// ToastRunnable runs there.
		this.handler = new Handler();
	}

	@Override
	public void onDestroy()
	{
		// A non-null parser here means a run has not reached the end of onHandleIntent. Its e
		// field is set to false and the static reference is dropped before the base class shuts
		// down.
		if ( feedParser != null )
		{
			feedParser.e = false;
			feedParser = null;
		}
		super.onDestroy();
	}

	public RssService()
	{
		super( "RssService" );
	}

	/**
	 * Replaced on each intent. beginUpdate is called right after creation, and endUpdate is called
	 * after the download whether or not it succeeded.
	 */
	private FeedWriter              feedWriter    = null;
	/**
	 * Reused across intents. Each run appends format-specific handlers to a fresh list.
	 */
	private FeedParserFactory       parserFactory = new FeedParserFactory();
	/**
	 * Static, so onDestroy can reach the parser of the current run. It is assigned when parsing
	 * begins and nulled at the end of each intent.
	 */
	private static com.a.a.a_2<FeedWriter> feedParser;

	/**
	 * Number of feeds currently being processed. The "processed" broadcast is
	 * only sent once this drops back to 0.
	 */
	private static int activeCount = 0;

	/**
	 * Makes skip() fall back to reading a byte when the wrapped stream skips
	 * nothing, so that it only stops short at the end of the stream.
	 */
	static final class SkippingInputStream extends FilterInputStream
	{
		public SkippingInputStream( InputStream in )
		{
			super( in );
		}

		@Override
		public final long skip( long n ) throws IOException
		{
			long skipped = 0L;
			while ( skipped < n )
			{
				// Example: skip(10) on a stream whose skip keeps returning 0 reads one byte per
				// pass, adding 1 each time, until 10 bytes are consumed. If read() hits the end
				// first, the shorter count is returned.
				long step = in.skip( n - skipped );
				if ( step == 0L )
				{
					if ( this.read() < 0 ) break;
					else step = 1L;

				}
				skipped += step;
			}
			return skipped;
		}
	}

	/**
	 * An intent without extras does nothing beyond clearing feedUrl. Otherwise the steps run in
	 * this order: starting broadcast and counter increment, refresh date saved, download and
	 * parse, endUpdate and counter decrement, optional pruning, then the finished broadcast.
	 */
	@Override
	protected void onHandleIntent( Intent intent )
	{
		Bundle extras = intent.getExtras();
		this.feedUrl = "";

		if ( extras != null )
		{
			this.channelId = extras.getLong( "CHANNEL_ID" );
			this.feedUrl = extras.getString( "URL" );
			// MEDIA_SUPPORT defaults to false when absent. FLICKR_ACTIVITY selects the second
			// download branch below.
			boolean mediaSupported = extras.getBoolean( "MEDIA_SUPPORT" );
			boolean useFlickr = extras.getBoolean( "FLICKR_ACTIVITY", false );

			// set to notify start of processing
			Intent feedStartingIntent = new Intent();
			feedStartingIntent.setAction( "com.mivorio.dev335074.app379080.intent.action.FEED_STARTING" );
			feedStartingIntent.addCategory( Intent.CATEGORY_DEFAULT );
			feedStartingIntent.putExtra( "URL", this.feedUrl );
			feedStartingIntent.putExtra( "STARTING", true );
			sendBroadcast( feedStartingIntent );

			// Static, so the count is shared by every instance of the service rather than kept per
			// object.
			RssService.activeCount++;

			// One timestamp serves as both the saved refresh date and the pruning cutoff, so
			// deletion compares against the start of this run.
			String currentDate = DateUtils.getCurrentDateString();
			String channelId = String.valueOf( this.channelId );
			// Keyed by the channel id as a string. commit writes synchronously, which is
			// acceptable on this worker thread.
			SharedPreferences prefs = getSharedPreferences( "com.mivorio.dev335074.app379080.RssRefreshDates", MODE_PRIVATE );
			if ( prefs != null )
			{
				SharedPreferences.Editor edit = prefs.edit();
				if ( edit != null )
				{
					edit.putString( channelId, currentDate );
					edit.commit();
				}
			}

			// Set once the feed has been read and parsed through.
			boolean fetched = false;
			if ( ! useFlickr )
			{
				this.feedWriter = new FeedWriter( getContentResolver(), this.channelId, mediaSupported, ( this.feedUrl != null && !this.feedUrl.equals( "" ) && this.feedUrl.contains( "www.pinterest.com" ) ) );
				this.feedWriter.beginUpdate();

				System.setProperty( "httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev335074.app379080)" );
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				try
				{
					HttpGet httpGet = new HttpGet( this.feedUrl );

					// SO_TIMEOUT limits how long a socket read may block, here 10 seconds. It does
					// not bound connection setup.
					params.setParameter( CoreConnectionPNames.SO_TIMEOUT, 10000 );
					params.setParameter( CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (com.mivorio.dev335074.app379080)" );
					HttpClientParams.setRedirecting( params, true );
					HttpResponse response = httpClient.execute( httpGet );
					InputStream stream = response.getEntity().getContent();
					Header ceheader = response.getFirstHeader( "Content-Encoding" );
					// Only a gzip Content-Encoding is unwrapped. Any other encoding reaches the
					// parser unchanged.
					if ( ceheader != null && ceheader.getValue().equalsIgnoreCase( "gzip" ) )
					{
						stream = new GZIPInputStream( stream );
					}

					try
					{
						// The pushback capacity of 1024 matches the probe size, so the whole probe
						// can be returned. SkippingInputStream sits underneath so skips do not
						// stop short.
						PushbackInputStream pis = new PushbackInputStream( new SkippingInputStream( stream ), 1024 );

						try
						{
							// peek at the start of the document to detect the feed format
							byte[] bytes = new byte[1024];
							// A single read may return fewer than 1024 bytes, or -1. Only the len
							// bytes actually read are pushed back, so the parser still starts at
							// the first byte.
							int len = pis.read( bytes );
							String xml = new String( bytes );
							boolean yRDF = xml.contains( "<rdf:RDF" );
							boolean yAtom = xml.contains( "<feed" );
							boolean yRss = xml.contains( "<rss" );
							if ( len > 0 )
							{
								pis.unread( bytes, 0, len );
							}
							// When no root marker is seen, for example if the tag lies beyond the
							// first read, both RSS and Atom handlers are installed.
							if ( ! ( yRDF || yAtom || yRss ) )
							{
								yRss = yAtom = true;
							}
							// Handlers are appended in the order RDF, RSS, Atom. Several can be
							// present at once; for example, an RSS document whose opening text
							// also contains <feed gets both RSS and Atom handlers.
							ArrayList list = new ArrayList();

							if ( yRDF )
							{
								this.parserFactory.addHandlers( list, new FeedParserFactory.RdfHandler(), mediaSupported, true );
								this.parserFactory.addHandlers( list, new FeedParserFactory.RdfFeedHandler(), mediaSupported, true );
							}
							if ( yRss )
							{
								this.parserFactory.addHandlers( list, new FeedParserFactory.RssFeedHandler( mediaSupported ), mediaSupported, true );
							}
							if ( yAtom )
							{
								this.parserFactory.addHandlers( list, new FeedParserFactory.AtomFeedHandler(), mediaSupported, true );
							}

							com.a.a.a.b[] arr = ( com.a.a.a.b[] ) list.toArray( new com.a.a.a.b[list.size()] );

							feedParser = new com.a.a.a_2<FeedWriter>( arr );
							feedParser.a( pis, this.feedWriter );
							// Set only when the parser call returns without throwing. Any
							// exception leaves it false, which later blocks pruning.
							fetched = true;
						}
						catch ( com.a.a.b pe )
						{
							showMessage( getString( R.string.error_parsing_xml ) );
						}
						catch ( Exception e )
						{
							// Every other exception during parsing gets the same parse-error
							// toast, so those failures stay inside this block.
							showMessage( getString( R.string.error_parsing_xml ) );
						}
						finally
						{
							if ( pis != null )
							{
								pis.close();
							}
						}
					}
					finally
					{
						// Closes the raw or gzip stream after the pushback wrapper has been
						// closed.
						stream.close();
					}
				}
				catch ( UnknownHostException e )
				{
					// Caught before IOException, its superclass, so an unresolved host gets its
					// own message.
					showMessage( getString( R.string.unable_to_resolve_host ) );
				}
				catch ( IOException e )
				{
					// Other I/O failures, including socket timeouts, show the exception's own
					// message.
					showMessage( e.getMessage() );
				}
				catch ( IllegalArgumentException e )
				{
					showMessage( e.getMessage() );
				}
				catch ( IllegalStateException e )
				{
					showMessage( getString( R.string.invalid_url_unable_to_process_data ) );
				}
			}
			else
			{
				// The Flickr branch always enables media and passes false as the writer's last
				// flag. It sets the shorter user agent only as a system property and does not
				// follow redirects. It also skips format probing, installing RSS handlers only
				// with false as the last addHandlers argument.
				this.feedWriter = new FeedWriter( getContentResolver(), this.channelId, true, false );
				this.feedWriter.beginUpdate();
				System.setProperty( "httpclient.useragent", "com.mivorio.dev335074.app379080" );
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				try
				{
					HttpGet httpGet = new HttpGet( this.feedUrl );
					params.setParameter( CoreConnectionPNames.SO_TIMEOUT, 10000 );
					HttpClientParams.setRedirecting( params, false );
					HttpResponse response = httpClient.execute( httpGet );
					InputStream stream = response.getEntity().getContent();
					Header ceheader = response.getFirstHeader( "Content-Encoding" );
					if ( ceheader != null && ceheader.getValue().equalsIgnoreCase( "gzip" ) )
					{
						stream = new GZIPInputStream( stream );
					}
					try
					{
						// There is no probe here, and no SkippingInputStream underneath; the
						// pushback stream goes straight to the parser.
						PushbackInputStream pis = new PushbackInputStream( stream, 1024 );

						try
						{
							ArrayList list = new ArrayList();
							this.parserFactory.addHandlers( list, new FeedParserFactory.RssFeedHandler( true ), true, false );
							com.a.a.a.b[] arr = ( com.a.a.a.b[] ) list.toArray( new com.a.a.a.b[list.size()] );

							feedParser = new com.a.a.a_2<FeedWriter>( arr );
							feedParser.a( pis, this.feedWriter );
							fetched = true;
						}
						catch ( com.a.a.b pe )
						{
							showMessage( getString( R.string.error_parsing_xml ) );
						}
						catch ( Exception e )
						{
							showMessage( getString( R.string.error_parsing_xml ) );
						}
						finally
						{
							if ( pis != null )
							{
								pis.close();
							}
						}
					}
					finally
					{
						stream.close();
					}
				}
				catch ( UnknownHostException e )
				{
					showMessage( getString( R.string.unable_to_resolve_host ) );
				}
				catch ( IOException e )
				{
					showMessage( e.getMessage() );
				}
				catch ( IllegalArgumentException e )
				{
					showMessage( e.getMessage() );
				}
				catch ( IllegalStateException e )
				{
					showMessage( getString( R.string.invalid_url_unable_to_process_data ) );
				}

			}

			// Reached after any failure handled above, so the update begun on the writer is closed
			// in those cases too.
			this.feedWriter.endUpdate();
			RssService.activeCount--;

			// Only a feed read through tells which items are gone from it.
			if ( fetched && extras.getBoolean( "REMOVE_ITEMS_NOT_IN_FEED", false ) )
			{
				// Remove items that were not seen in this update.
				ContentResolver cr = getContentResolver();
				// Example: for channel 7 with this run's date string D, every item row of channel
				// 7 whose last_update is below D is deleted.
				String[] selectionArgs = new String[]{String.valueOf( this.channelId ), currentDate};
				cr.delete( RssContract.ItemContract.CONTENT_URI, "channel_id= ? AND last_update < ?", selectionArgs );
			}

			// Example: when two feeds overlap, the first to finish sees a count of 1 and sends
			// nothing. Only the last one broadcasts FEED_PROCESSED, carrying its own URL.
			if ( activeCount == 0 )
			{
				// the last running feed is done, so announce that processing finished
				feedStartingIntent = new Intent();
				feedStartingIntent.setAction( "com.mivorio.dev335074.app379080.intent.action.FEED_PROCESSED" );
				feedStartingIntent.addCategory( Intent.CATEGORY_DEFAULT );
				feedStartingIntent.putExtra( "URL", this.feedUrl );
				feedStartingIntent.putExtra( "STARTING", false );

				sendBroadcast( feedStartingIntent );
			}

			// Clearing the static reference means onDestroy finds nothing to stop after a
			// completed run.
			if ( feedParser != null )
			{
				feedParser = null;
			}
		}
	}
}
