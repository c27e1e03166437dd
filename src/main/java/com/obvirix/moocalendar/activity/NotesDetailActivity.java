/*
 * Puts the note detail fragment into the window's content area. The fragment is built with no
 * arguments, so the "_id" extra stays on this activity's intent.
 */
package com.obvirix.moocalendar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvirix.moocalendar.fragment.NotesDetailFragment;

/**
 * 此Activity用于承载备忘录详情，备忘录编号由extra "_id"传入
 */
public class NotesDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NotesDetailFragment()).commit();
        }
    }
}
