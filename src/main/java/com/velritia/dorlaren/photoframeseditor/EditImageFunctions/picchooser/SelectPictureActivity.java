/*
 * Runs the picture picker. onCreate defaults the result to cancelled and shows the album list, and
 * showImagesForBucket swaps in the image list for one album. returnSelection reports the chosen
 * file's path, date taken and size with RESULT_OK and closes the activity.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.BaseActivity;

public class SelectPictureActivity extends BaseActivity {


    private void setResultAndFinish(String path, String dateTaken, long size) {
        Intent intent = new Intent();
        // The caller reads the result under these extra keys.
        intent.putExtra("imgPath", path);
        intent.putExtra("dateTaken", dateTaken);
        intent.putExtra("imageSize", size);

        setResult(RESULT_OK, intent);
        finish();
    }

    void returnSelection(String path, String dateTaken, long size) {
        setResultAndFinish(path, dateTaken, size);
    }

    void showImagesForBucket(int bucketId) {
        Bundle args = new Bundle();
        args.putInt("bucket", bucketId);

        Fragment images = new ImagesFragment();
        images.setArguments(args);

        // Adding to the back stack lets Back return from an album's images to the album list.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, images).addToBackStack(null).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureImageLoader();
        setResult(RESULT_CANCELED);

        Fragment buckets = new BucketsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, buckets);
        transaction.commit();
    }


}
