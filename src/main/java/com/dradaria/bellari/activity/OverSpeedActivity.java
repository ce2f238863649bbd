/*
 * Shows the activity_over_speed layout; the screen keeps no state and sets no listeners.
 */
package com.dradaria.bellari.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;

public class OverSpeedActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_speed);
    }
}
