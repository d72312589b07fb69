/*
 * Makes the intent for moving to a listed screen: it names the screen's class and adds
 * FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing instance in the task are closed.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents that lead back to a screen, reusing it if it is already in the task.
 */
public final class ActivityIntentFactory {
    private ActivityIntentFactory() {}

    static Intent createIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
