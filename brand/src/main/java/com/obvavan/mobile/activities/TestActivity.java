/*
 * Shows the activity_test layout and does nothing else; it has no fields or other behavior.
 */
package com.obvavan.mobile.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvavan.mobileapp.china.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

}
