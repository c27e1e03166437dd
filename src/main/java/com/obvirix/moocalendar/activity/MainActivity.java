/*
 * Decides the app's first screen. On the first start it clears the flag, opens the intro and
 * closes itself; afterwards it shows two buttons leading to the notes list or the settings.
 */
package com.obvirix.moocalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obvirix.moocalendar.R;
import com.obvirix.moocalendar.utils.PrefUtils;

/**
 * 主界面：首次启动显示引导页，由此进入备忘录和设置
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefUtils.isFirstStart()) {
            // The intro's Done and Skip open this screen again, now with the flag cleared.
            PrefUtils.setFirstStart(false);
            startActivity(new Intent(this, MyIntro.class));
            // Closing here means Back from the intro does not land on this screen before its
            // layout is set.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.open_notes).setOnClickListener(this);
        findViewById(R.id.open_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons share this listener, so any id but open_notes is the settings
        // button.
        Class<?> target = v.getId() == R.id.open_notes ? NotesActivity.class : SettingsActivity.class;
        startActivity(new Intent(this, target));
    }
}
