/*
 * Base for edit fragments that caches the host EditImageActivity: getEditActivity casts
 * getActivity once and reuses the result, and onActivityCreated fills the cache early so
 * subclasses can read editActivity directly.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;

public abstract class BaseEditFragment extends Fragment {
    protected EditImageActivity editActivity;

    protected EditImageActivity getEditActivity() {
        if (editActivity == null) {
            editActivity = (EditImageActivity) getActivity();
        }
        return editActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getEditActivity();
    }
}
