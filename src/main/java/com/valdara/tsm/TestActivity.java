/*
 * Screen with two buttons: one opens PurchaseSubscriptionActivity, the other calls startSplash. A
 * further helper opens ContestSongSelectionActivity through its startIntent.
 */
package com.valdara.tsm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdara.tsm.contestSongSelection.ContestSongSelectionActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;

public class TestActivity extends AppCompatActivity {

    private static final String TAG_LOG = "TestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);

        findViewById(R.id.btn).setOnClickListener(v -> {
            startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
        });

        findViewById(R.id.button2).setOnClickListener(v -> {
            startSplash();
        });
    }

    private void startMyTeacher(){
        Bundle bundle = new Bundle();

        // Passes the value 1 to ContestSongSelectionActivity.startIntent.
        startActivity(ContestSongSelectionActivity.startIntent(this, 1));
    }

    private void startSplash(){
    }
}
