/*
 * Starts a screen by handing the intent straight to the activity's startActivity, adding no flags
 * and making no checks of its own.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens; an ActivityNotFoundException reaches the caller.
 */
public final class IntentLauncher {
    private IntentLauncher() {}

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
