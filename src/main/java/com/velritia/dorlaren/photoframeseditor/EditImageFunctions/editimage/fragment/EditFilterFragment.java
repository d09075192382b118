/*
 * Three seek bars for brightness, contrast and saturation, each turned into a listener value on
 * every change. setFilterListener must be called before any callback fires; with no listener the
 * bars still move but nothing is reported. Tracking start and stop are forwarded once per touch
 * for whichever bar is dragged.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.R;

public class EditFilterFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    SeekBar brightnessBar, contrastBar, saturationBar;
    private FilterAdjustListener listener;

    public interface FilterAdjustListener {
        void onBrightnessChanged(int value);
        void onContrastChanged(float value);
        void onSaturationChanged(float value);
        void onTrackingStarted();
        void onTrackingStopped();
    }

    public void setFilterListener(FilterAdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);

        brightnessBar = view.findViewById(R.id.seekbar_brightness);
        contrastBar = view.findViewById(R.id.seekbar_contrast);
        saturationBar = view.findViewById(R.id.seekbar_saturation);

        // Range 0..200 with 100 in the middle; onProgressChanged subtracts 100, giving -100..100,
        // with 0 at the start.
        brightnessBar.setMax(200);
        brightnessBar.setProgress(100);

        // Mapped as 0.1 × (progress + 10): 0 gives 1.0 and 20 gives 3.0.
        contrastBar.setMax(20);
        contrastBar.setProgress(0);

        // Mapped as 0.1 × progress: the starting 10 gives 1.0 and 30 gives 3.0.
        saturationBar.setMax(30);
        saturationBar.setProgress(10);

        // Attached after the initial setProgress calls, so those starting values send no callback.
        brightnessBar.setOnSeekBarChangeListener(this);
        contrastBar.setOnSeekBarChangeListener(this);
        saturationBar.setOnSeekBarChangeListener(this);

        return view;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            if (seekBar.getId() == R.id.seekbar_brightness)
                listener.onBrightnessChanged(progress - 100);
            if (seekBar.getId() == R.id.seekbar_contrast)
                listener.onContrastChanged(.1f * (progress + 10));
            if (seekBar.getId() == R.id.seekbar_saturation)
                listener.onSaturationChanged(.1f * (progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onTrackingStarted();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onTrackingStopped();
    }
}
