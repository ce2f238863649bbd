/*
 * Displays the test_recycler_view layout and does no further setup.
 */
package com.dradaria.bellari.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_recycler_view);
    }
}
