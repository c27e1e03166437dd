/*
 * Shows a three-slide onboarding carousel built on the AppIntro library, where each slide pairs a
 * title, subtitle, image and background colour, and opens the main screen once the user finishes
 * or skips.
 */
package com.obvirix.moocalendar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.obvirix.moocalendar.R;

public class MyIntro extends AppIntro {
    /**
     * Done and skip share this one path. It starts MainActivity and finishes the intro, so Back
     * on the main screen leaves the app.
     */
    private void loadMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void onDonePressed() {
        loadMainActivity();
    }


    public void onSkipPressed() {
        loadMainActivity();
    }


    public void onNextPressed() {
    }


    public void onSlideChanged() {
    }

    /**
     * Slides appear in the order they are added, so reordering these calls reorders the intro.
     */
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, which
        // would stop the intro from being set up.
        addSlide(AppIntroFragment.newInstance("万年历", "轻松查询万年历", R.drawable.appintro_calendar, Color.parseColor("#357180")));
        addSlide(AppIntroFragment.newInstance("天气预报", "知道天气详情", R.drawable.appintro_weather, Color.parseColor("#59c0ee")));
        addSlide(AppIntroFragment.newInstance("备忘录", "备忘生活点滴", R.drawable.appintro_note,  Color.parseColor("#2196F3")));
    }
}
