/*
 * Shows one instruction image in a bare ImageView. The image is fetched by the ImageLoader that
 * HairStylesApplication initialises.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One instruction image, full size.
 */
public class LessonImageFragment extends Fragment {

    private static final String ARG_URL = "com.alviza.hairstylesstepbystep.url";

    public static LessonImageFragment newInstance(int position, String url) {
        LessonImageFragment fragment = new LessonImageFragment();
        Bundle args = new Bundle();
        // The URL is kept in the arguments, so a fragment recreated by the system loads the same
        // image again.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // No display options are passed, so the loader's defaults apply: no placeholder and no
        // failure image.
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView);
        return imageView;
    }
}
