/*
 * Shows the app's home screen: a toolbar titled with the app name and a list whose rows come from
 * R.array.activity_000_titles. A tap on a row looks up the class name at the same position in
 * R.array.activity_000_classes, builds an intent through ActivityIntentFactory and starts it with
 * IntentLauncher. The overrides tell the base activity which layout to use, that this screen has a
 * toolbar and no parent, and that it is not a detail screen.
 */
package com.mivorio.dev335074.app379080;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen, activity 000: lists the screens named by R.array.activity_000_classes and opens
 * the one tapped.
 */
public class HomeActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);

        // Declared final so the click listener can read it; the two arrays must list the screens
        // in the same order.
        final String[] classes = getResources().getStringArray(R.array.activity_000_classes);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Class.forName needs the full class name, package included.
                    IntentLauncher.launch(HomeActivity.this,
                            ActivityIntentFactory.createIntent(HomeActivity.this, Class.forName(classes[position])));
                } catch (ClassNotFoundException e) {
                    // A name in the list that is not a screen of this app opens nothing
                }
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }
}
