/*
 * Pages through a list of instruction images passed in the launching Intent, one fragment per
 * image, and keeps an ad controller in step with the activity lifecycle. onCreate reads a
 * DataWrapper from the "data" extra and builds a FragmentPagerAdapter over its list. It opens at
 * the SELECTED_POSITION extra and shows the 1-based page number against the list size as the
 * action bar subtitle. Ad state follows PreferencesHelper: settings are loaded before the
 * controller is created and initialised, and onResume passes the ads-disabled flag again.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alviza.hairstylesstepbystep.AdsMobFoxInnerControler;
import com.alviza.hairstylesstepbystep.Constants;
import com.alviza.hairstylesstepbystep.DataWrapper;
import com.alviza.hairstylesstepbystep.PreferencesHelper;
import com.alviza.hairstylesstepbystep.R;
import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;

import java.util.ArrayList;

public class LessonsImagesPagerActivity extends AppCompatActivity {

    /**
     * The adapter that will provide fragments for each of the sections.
     * A {@link FragmentPagerAdapter} derivative keeps every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private static final String MY_SETTINGS = "my_settings";

    public  static final String MY_SETTINGS_ADS_ID  = "ads_id";


    /**
     * Created once in onCreate; onResume, onPause and onDestroy forward to it only when it is
     * non-null.
     */
    private AdsMobFoxInnerControler mAdsMobFoxInnerControler;

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdsMobFoxInnerControler != null)
            mAdsMobFoxInnerControler.onResume(PreferencesHelper.isAdsDisabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdsMobFoxInnerControler != null)
            mAdsMobFoxInnerControler.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas_instruction_pager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.view_list_area));
        }

        // Must run before isAdsDisabled is read for the controller's init call.
        PreferencesHelper.loadSettings(this);

        if (mAdsMobFoxInnerControler == null) {

            mAdsMobFoxInnerControler = new AdsMobFoxInnerControler(this);

            mAdsMobFoxInnerControler.init(PreferencesHelper.isAdsDisabled());
        }

        // The "data" extra must be a DataWrapper or this cast throws; its raw list is handed
        // unchecked to an adapter that reads LessonImageInstructionRecord items.
        final ArrayList taskList = ((DataWrapper) getIntent().getSerializableExtra("data")).getList();

        // Create the adapter that will return a fragment for each of the sections.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), taskList);

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Show the current page number in the subtitle whenever a page is selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 of a 12-item list shows 1 followed by 12.
                getSupportActionBar().setSubtitle( position+1 + " из " + taskList.size() );
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The subtitle is also set directly on the next line, because the page listener need not
        // fire for the starting page, for example position 0, which is already current.
        mViewPager.setCurrentItem(getIntent().getIntExtra(Constants.SELECTED_POSITION, 0));
        getSupportActionBar().setSubtitle( getIntent().getIntExtra(Constants.SELECTED_POSITION, 0)+1 + " из " + taskList.size() );

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdsMobFoxInnerControler!=null) {
            mAdsMobFoxInnerControler.onPause();
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        ArrayList<LessonImageInstructionRecord> mData;

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<LessonImageInstructionRecord> data) {
            super(fm);
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's URL is main URL plus icon suffix, without the folder used in the lesson
            // grid. The first argument is the Intent's start position, the same for every page.
            return LessonImageFragment.newInstance(getIntent().getIntExtra(Constants.SELECTED_POSITION, 0), mData.get(position).getMainUrl() + mData.get(position).getLessonIcon() );
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }

}
