/*
 * Activity that only runs the base onCreate; it sets no layout and keeps no state of its own.
 */
package com.elvetor.wxapp.smstowx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SmsActivity extends AppCompatActivity {
    private final static String TAG = SmsActivity.class.getName();

    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
