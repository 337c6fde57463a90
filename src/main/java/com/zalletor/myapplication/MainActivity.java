/*
 * Launcher screen: onCreate installs the layout and its toolbar as action bar, then binds five
 * buttons to their calculator activities through open.
 */
package com.zalletor.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The launcher: one button for each of the five calculators.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        open(R.id.open_abc, ABC.class);
        open(R.id.open_tdtr, TDTR.class);
        open(R.id.open_trgl, TRGL.class);
        open(R.id.open_utm, UTM.class);
        open(R.id.open_vertical_curve, VerticalCurve.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; each click starts a new instance
     * of that activity through an explicit intent.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
