/*
 * Shows the about text in a TextView built in code, with no layout file; that one view becomes the
 * whole content of the screen.
 */
package com.obvirix.moocalendar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obvirix.moocalendar.R;

/**
 * 关于页面
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView aboutText = new TextView(this);
        aboutText.setPadding(48, 48, 48, 48);
        aboutText.setText(R.string.about_text);
        setContentView(aboutText);
    }
}
