/*
 * Builds a list dialog from the text_sizes integer array and passes the chosen value to the target
 * fragment's setFontSize. The caller must set a LessonViewFragment as the target; otherwise the
 * cast fails.
 */
package com.alviza.hairstylesstepbystep.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alviza.hairstylesstepbystep.R;

/**
 * Offers the text sizes, in percent; the chosen one goes to the target LessonViewFragment.
 */
public class ChangeTextSizeFragment extends DialogFragment {

    public static ChangeTextSizeFragment newInstance() {
        return new ChangeTextSizeFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int[] sizes = getResources().getIntArray(R.array.text_sizes);
        String[] names = new String[sizes.length];
        // Labels follow the array's order; for example, a value of 120 is shown as "120 %".
        for (int i = 0; i < sizes.length; i++) names[i] = sizes[i] + " %";

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_change_text_size)
                .setItems(names, (dialog, which) ->
                        ((LessonViewFragment) getTargetFragment()).setFontSize(sizes[which]))
                .create();
    }
}
