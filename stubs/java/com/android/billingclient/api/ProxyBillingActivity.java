// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): the activity that
// shows the store's purchase screen from BUY_INTENT. There is no store here: nothing is bought and it closes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
