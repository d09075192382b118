package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * Filter screen: previews the image with a chosen filter plus brightness, contrast and saturation
 * adjustments. Apply hands effectBitmap to the activity.
 */
public class fragment_effects extends BaseEditFragment implements FiltersListFragment.OnFilterSelectedListener, EditFilterFragment.FilterAdjustListener {


    /**
     * initialBitmap is the bitmap passed in, and sourceBitmap is the base every filter starts
     * from. workingBitmap holds the filtered copy; effectBitmap is what adjustments build on and
     * what Apply sends.
     */
    Bitmap effectBitmap, workingBitmap, sourceBitmap, initialBitmap;

    ImageView previewImage;

    TabLayout tabLayout;
    ViewPager viewPager;

    Button backButton;

    FiltersListFragment filtersFragment;
    EditFilterFragment editFilterFragment;

    TextView applyButton;

    float saturation = 1f, contrast = 1f;
    /**
     * Holds the last brightness seekbar progress.
     */
    int brightness = 0;

    private String param1Value;
    private String param2Value;

    private EffectsListener listener;
    EditImageActivity activity;


    /**
     * Needed when the framework recreates the fragment. Such an instance has no initialBitmap, so
     * it gets no filter tab and no preview.
     */
    public fragment_effects() {
    }


    /**
     * The filter tab is added only when initialBitmap was given, and its thumbnails are built from
     * that bitmap.
     */
    private void setupViewPager(ViewPager viewPager) {
        EffectsPagerAdapter adapter = new EffectsPagerAdapter(getActivity().getSupportFragmentManager());

        if (initialBitmap != null) {
            filtersFragment = new FiltersListFragment(initialBitmap);
            filtersFragment.setListener(fragment_effects.this);
        }

        // create edit filter fragment & set edit filter listener
        editFilterFragment = new EditFilterFragment();
        editFilterFragment.setFilterListener(this);

        // add filter list fragment in view pager adapter
        if (filtersFragment != null)
            adapter.addFragment(filtersFragment, getString(R.string.tab_filters));
        adapter.addFragment(editFilterFragment, getString(R.string.tab_edit));

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the given bitmap as the source and works on mutable copies, so filters never change
     * the source itself.
     */
    private void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;

        if (sourceBitmap == null)
        {
            Log.d("EffectsFragment:", "bitmap null");
        }

        // copy original bitmap to new one
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_4444, true);
        effectBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_4444, true);

        // set bitmap
        previewImage.setImageBitmap(sourceBitmap);
    }

    public static fragment_effects newInstance() {
        fragment_effects fragment = new fragment_effects();
        Log.i("instance", String.valueOf(fragment_effects.class));
        return fragment;
    }

    private void resetBitmaps() {

        // reset bitmap to original, bitmap received in constructor
        // sourceBitmap is the constructor's bitmap itself, copied again below, so it is kept.
        if (sourceBitmap != initialBitmap)
        sourceBitmap.recycle();
        effectBitmap.recycle();
        effectBitmap.recycle();

        // Later filters start again from the bitmap received in the constructor.
        sourceBitmap = initialBitmap;
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        effectBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(sourceBitmap);

        // reload filters as the bitmap changed
        if (filtersFragment != null && sourceBitmap != null)
            filtersFragment.loadFilterThumbnails(sourceBitmap);

    }

    // Interface method of FiltersListFragment.OnFilterSelectedListener
    // Applies the selected filter on the image
    @Override
    public void onFilterSelected(Filter filter) {
        // Old copies are recycled before being replaced, so their pixel memory is released right
        // away.
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (effectBitmap != null) {
            effectBitmap.recycle();
            effectBitmap = null;
        }
        // Work on a copy of the source bitmap
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Renders the selected image filter on image
        previewImage.setImageBitmap(filter.processFilter(workingBitmap));

        // Adjustments start from this copy. Because each filter runs on a fresh copy of
        // sourceBitmap, picking a second filter replaces the first rather than stacking on it.
        effectBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    // Interface method of EditFilterFragment.FilterAdjustListener (Brightness)
    @Override
    public void onBrightnessChanged(int brightnessSeekbarProgress) {

        // Save the seekbar progress value
        brightness = brightnessSeekbarProgress;

        // Create a filter object, give it the settings and apply to bitmap
        Filter filter = new Filter();
        // Each slider move renders from a fresh copy of effectBitmap. The preview therefore shows
        // only this one adjustment and successive moves do not build on each other.
        BrightnessSubFilter brightnessFilter = new BrightnessSubFilter(brightnessSeekbarProgress);
        filter.addSubFilter(brightnessFilter);

        // Render the filters from the copied image and update main preview
        previewImage.setImageBitmap(filter.processFilter(effectBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    // Interface method of EditFilterFragment.FilterAdjustListener
    @Override
    public void onTrackingStarted() {
    }

    // Interface method of EditFilterFragment.FilterAdjustListener
    @Override
    public void onTrackingStopped() {
        // Rebuild the effect bitmap from a copy of the working bitmap with all current adjustments
        Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Applies all three stored values in a fixed order: brightness, then contrast, then
        // saturation, as set by the listeners.
        Filter filter = new Filter();

        BrightnessSubFilter brightnessFilter = new BrightnessSubFilter(brightness);

        ContrastSubFilter contrastFilter = new ContrastSubFilter(contrast);

        SaturationSubfilter saturationFilter = new SaturationSubfilter(saturation);
        filter.addSubFilter(brightnessFilter);
        filter.addSubFilter(contrastFilter);
        filter.addSubFilter(saturationFilter);

        // Later slider previews copy from this combined result.
        effectBitmap = filter.processFilter(bitmap);

    }

    // Interface method of EditFilterFragment.FilterAdjustListener
    @Override
    public void onContrastChanged(float contrastSeekbarProgress) {
        // Save changed value so it can be re-applied later
        contrast = contrastSeekbarProgress;

        Filter filter = new Filter();
        ContrastSubFilter contrastFilter = new ContrastSubFilter(contrastSeekbarProgress);

        // apply filter
        filter.addSubFilter(contrastFilter);

        // render changes
        previewImage.setImageBitmap(filter.processFilter(effectBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onSaturationChanged(float saturationSeekBarProgress) {
        // Save changed value so it can be re-applied later
        saturation = saturationSeekBarProgress;

        Filter filter = new Filter();
        SaturationSubfilter saturationFilter = new SaturationSubfilter(saturationSeekBarProgress);

        // apply filter
        filter.addSubFilter(saturationFilter);

        // render changes
        previewImage.setImageBitmap(filter.processFilter(effectBitmap.copy(Bitmap.Config.ARGB_8888, true)));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements EffectsListener, and it is cleared in
        // onDetach.
        if (context instanceof EffectsListener) {
            listener = (EffectsListener) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_fragment_effects, container, false);

        // An activity given to the constructor takes precedence. Otherwise the host is cast, which
        // throws ClassCastException if it is not an EditImageActivity.
        if (activity == null)
            activity = (EditImageActivity) getActivity();

        previewImage = rootView.findViewById(R.id.image_preview);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        applyButton = rootView.findViewById(R.id.apply_effects);
        backButton = rootView.findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeEffects();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply does nothing until a filter or adjustment has produced effectBitmap.
                if(effectBitmap !=null)
                {
                    activity.onBackgroundRemoved(effectBitmap);
                }

            }
        });

        // Lets the root view take focus in touch mode so it can receive key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // setupViewPager works off initialBitmap, so it is called before the source bitmap is set
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after previewImage is found, because setting the source bitmap updates the
        // preview.
        if (initialBitmap != null)
            setInitialBitmap(initialBitmap);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // All four bitmaps are recycled here, including the one passed to the constructor, so
        // callers must not use that bitmap after this view is destroyed.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (effectBitmap != null) {
            effectBitmap.recycle();
            effectBitmap = null;
        }
        if (initialBitmap != null) {
            initialBitmap.recycle();
            initialBitmap = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Open and reset both restore the bitmap received in the constructor.
        if (itemId == R.id.action_open) {
            // Reset function is used by both open and reset
            resetBitmaps();
            return true;
        }
        if (itemId == R.id.action_save) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeEffects() {
        // Clears the activity's cropPending flag before leaving the screen.
        activity.cropPending = false;
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    public void setInitialBitmap(Bitmap bitmap)
    {
        setSourceBitmap(bitmap);
    }

    public interface EffectsListener {
    }

    // ViewPager Adapter Class
    class EffectsPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public EffectsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Page count. fragmentList and titleList stay the same length because addFragment appends
         * to both.
         */
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Tab title for the page at position.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        /**
         * Fragment shown at position.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }

    /**
     * The fragment takes over the bitmap and recycles it in onDestroyView.
     */
    @SuppressLint("ValidFragment")
    public fragment_effects(Bitmap bitmap, EditImageActivity editImageActivity) {
        this.initialBitmap = bitmap;
        this.activity=editImageActivity;
    }
}
