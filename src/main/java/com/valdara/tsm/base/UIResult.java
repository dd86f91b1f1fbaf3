package com.valdara.tsm.base;

import android.content.Intent;

/**
 * One activity result. Subclasses read their values from the returned intent.
 */
public class UIResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public UIResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
