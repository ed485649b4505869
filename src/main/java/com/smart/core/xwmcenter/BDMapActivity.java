/*
 * Stand-in for the map location picker (a map SDK and positioning are not had here): the place is
 * typed in instead of picked on a map.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.smart.chuzhou.R;

/**
 * Picks a place: its address, latitude and longitude. "确定" returns them with result code 2 as
 * extras address (String), latitude and longitude (double).
 */
public class BDMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdmap);
        // Back finishes without calling setResult, so the caller gets the default canceled result.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the result from the three input fields. It uses result code 2 rather than
        // RESULT_OK, so callers must check for 2.
        findViewById(R.id.map_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("address", ((EditText) findViewById(R.id.map_address)).getText().toString());
                data.putExtra("latitude", number(R.id.map_latitude));
                data.putExtra("longitude", number(R.id.map_longitude));
                setResult(2, data);
                finish();
            }
        });
    }

    /**
     * Trims the field and parses it as a double. Empty or non-numeric text gives 0.0 instead of an
     * error, so an unfilled field reports 0 as the latitude or longitude.
     */
    private double number(int id) {
        try {
            return Double.parseDouble(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
