/*
 * Puts the notes list fragment straight into the window's content area, with no layout of its own.
 */
package com.obvirix.moocalendar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvirix.moocalendar.fragment.NotesListFragment;

/**
 * 此Activity用于承载备忘录列表
 */
public class NotesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment already there; adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NotesListFragment()).commit();
        }
    }
}
