/*
 * Stand-in for the map screen that shows a place (no map SDK here): the place is shown as text.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.smart.chuzhou.R;

/**
 * Shows a place. Extras: send_string, the address; send_int, the latitude and send_float, the
 * longitude (doubles).
 */
public class LocatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the back, map_address and map_position views that are looked up
        // below.
        setContentView(R.layout.activity_locat);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The coordinates come under the keys send_int and send_float but are read as doubles. A
        // missing extra, or one stored as another type, shows as 0.0.
        double latitude = getIntent().getDoubleExtra("send_int", 0d);
        double longitude = getIntent().getDoubleExtra("send_float", 0d);
        ((TextView) findViewById(R.id.map_address)).setText(getIntent().getStringExtra("send_string"));
        ((TextView) findViewById(R.id.map_position)).setText("纬度 " + latitude + "，经度 " + longitude);
    }
}
