/*
 * Every screen runs the same creation order: analytics setup, then the subclass's layout hook,
 * then the optional toolbar, then a posted call to onDelayedAdLoad. onStart and onStop report each
 * visible period to Analytics. Up either finishes the screen alone or first restarts the home
 * screen, depending on the subclass's answers to isDetailActivity and isParentReachable.
 * Subclasses supply the layout, toolbar and analytics values through the abstract hooks.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: sets its layout and toolbar, reports it to Analytics, and leads Up back to
 * the home screen when the home screen lists it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A screen's parent is reachable when the parent's class-name list holds the screen.
     */
    public static class ReachabilityChecker {
        /**
         * Compares the activity's full class name with the list that the same activity returns; a
         * null list, or an activity that does not extend MivorioActivity, gives false.
         */
        public boolean isReachable(Activity activity, String key) {
            if (activity instanceof MivorioActivity) {
                String[] names = ((MivorioActivity) activity).getParentClassNamesArray();
                return names != null && Arrays.asList(names).contains(activity.getClass().getName());
            }
            return false;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    /**
     * True when the screen colours its window itself.
     */
    protected boolean getHandleCustomWindowColor() {
        // By default the window keeps its theme colours.
        return false;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Runs once the first layout pass is queued; screens load their ads here.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Resolves the string resource, then takes the same path as a plain title.
     */
    protected void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    protected void setToolbarTitle(String title) {
        // When getSupportActionBar returns null, for example because no toolbar was set, the
        // activity title is set instead.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.initialize(getApplicationContext());

        // The subclass must set its layout here, before the toolbar lookup below, or findViewById
        // finds no toolbar.
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                // The action bar exists right after setSupportActionBar. The arrow is shown in the
                // same two cases that onOptionsItemSelected handles.
                getSupportActionBar().setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
            }
        }

        // View.post queues the call on the main thread, so onDelayedAdLoad runs after onCreate has
        // returned and the subclass's views are in place.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.onActivityStart(this, getActivityTitleForAnalytics());
        // The screen name joins type and title with ": ". For example, type "RSS" and title "News"
        // give "RSS: News".
        Analytics.sendScreenName(getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.onActivityStop(this);
    }

    /**
     * Up closes a detail screen, and takes a screen that the home screen lists back to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!isDetailActivity() && isParentReachable()) {
                // Only a non-detail screen with a reachable parent starts the home screen. A
                // detail screen just finishes, which returns to whatever lies beneath it.
                IntentLauncher.launch(this, ActivityIntentFactory.createIntent(this, HomeActivity.class));
            }
            // The screen is finished in every Up case, including a screen that is neither a detail
            // screen nor has a reachable parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
