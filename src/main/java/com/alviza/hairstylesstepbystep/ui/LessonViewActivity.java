/*
 * Hosts one lesson. It copies seven string extras from its intent into
 * LessonViewFragment.newInstance, which builds the fragment with the toolbar as its action bar.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alviza.hairstylesstepbystep.R;

/**
 * Shows one lesson in a LessonViewFragment, built from the extras that the lesson grid puts.
 */
public class LessonViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_container);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the FragmentManager restores the fragment already added. Adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra reaches the fragment as null.
            getSupportFragmentManager().beginTransaction().add(R.id.container, LessonViewFragment.newInstance(
                    intent.getStringExtra(LessonViewFragment.ARG_TITLE),
                    intent.getStringExtra(LessonViewFragment.ARG_LESSON),
                    intent.getStringExtra(LessonViewFragment.ARG_URL_PREVIEW),
                    intent.getStringExtra(LessonViewFragment.ARG_CATEGORY_FOLDER),
                    intent.getStringExtra(LessonViewFragment.ARG_LESSON_FILE),
                    intent.getStringExtra(LessonViewFragment.ARG_MAIN_URL),
                    intent.getStringExtra(LessonViewFragment.ARG_LESSON_URL))).commit();
        }
    }
}
