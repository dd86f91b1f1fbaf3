package com.valdara.tsm.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdara.tsm.utils.AppExpiredReceiver;

/**
 * To be extended by all activity
 */
public abstract class AbsAppBaseActivity extends AppCompatActivity {

    private static final String TAG_LOG = AbsAppBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hooks run in a fixed order: arguments, then members, then UI. So each hook may rely on
        // the earlier ones.
        onParseArgs(savedInstanceState);
        onCreateMembers(savedInstanceState);
        setUpUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started; each register pairs with the unregister in onStop.
        AppExpiredReceiver.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppExpiredReceiver.unregister(this);
    }

    /**
     * @param bundle Object bundled to this activity
     *               Create instance used through out the lifecycle of activity
     */
    protected void onCreateMembers(Bundle bundle) {

    }

    /**
     * @param bundle Object bundled to this activity
     *               Get intent data passed to this activity from intent and arguments
     */
    protected void onParseArgs(Bundle bundle) {

    }

    /**
     * Set up the UI
     */
    protected abstract void setUpUI();
}
