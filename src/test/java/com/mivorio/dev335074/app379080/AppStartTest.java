/*
 * Builds the launcher named by the manifest's launch intent and walks its home list. Each click
 * must start the class at the same index of activity_000_classes, and the screen must show the
 * entry's text as its toolbar title. Any service the screen starts is run on the test thread, and
 * Up must start the launcher again. The feed server runs around each test so RSS screens have a
 * feed to load.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: the launcher activity lists every screen, and each opens from it with its
 * layout and toolbar title, an RSS screen lists its feed's items, and Up leads back. Prints what
 * the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private FeedServer server;

    @Before
    public void startFeedServer() throws Exception {
        // A fresh server per test on the fixed port; a port already in use fails the test in
        // setup.
        server = FeedServer.start(FeedServer.DEFAULT_PORT);
    }

    @After
    public void stopFeedServer() {
        // Stopping in @After frees the port even when the test fails.
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeScreenListsTheScreensAndOpensEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest rather than named directly; the unchecked
        // cast is why warnings are suppressed.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = (ListView) home.findViewById(R.id.list);
        String[] classes = app.getResources().getStringArray(R.array.activity_000_classes);
        // The count is fixed, so adding or removing a home entry means changing this number.
        assertEquals(19, list.getAdapter().getCount());
        System.out.println("Home screen: " + home.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = String.valueOf(list.getAdapter().getItem(i));
            System.out.println("  " + title);

            shadowOf(list).performItemClick(i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            // The list order and the class array must line up index for index.
            assertEquals(classes[i], opened.getComponent().getClassName());
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity((Class<? extends Activity>) Class.forName(classes[i]), opened).setup();
            assertEquals(title, ((AppCompatActivity) screen.get()).getSupportActionBar().getTitle());
            // Robolectric's getNextStartedService consumes the recorded start, so each pass sees
            // only the service that its own screen started, or null.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // An RSS screen loads its feed from the feed server and lists the items
                RssService rssService = Robolectric.buildIntentService(RssService.class, service).create().get();
                // Calling onHandleIntent directly runs the feed load on the test thread instead of
                // the service's worker thread.
                rssService.onHandleIntent(service);
                final RecyclerView items = (RecyclerView) screen.get().findViewById(R.id.list);
                // The condition passed to RssListTest.idleUntil is that the list's adapter holds
                // at least one item.
                RssListTest.idleUntil(() -> items.getAdapter().getItemCount() > 0);
                System.out.println("      " + items.getAdapter().getItemCount() + " items");
            }
            // Up leads back to the home screen
            shadowOf(screen.get()).clickMenuItem(android.R.id.home);
            // Holds only when the screen is not a detail screen and reports its parent as
            // reachable, and when the launcher is HomeActivity, the class onOptionsItemSelected
            // starts.
            assertEquals(launcher.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            // Tearing the screen down keeps its views and started intents out of the next pass.
            screen.pause().stop().destroy();
        }
    }
}
