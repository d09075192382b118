/*
 * Puts a fixed table of poster sizes into a three-column grid. PosterSizeAdapter gets both the
 * table and the host activity, which must be a MainActivity for the cast to pass.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.PosterSizeAdapter;

/**
 * Create Own: the poster sizes as "Label:width:height:drawable"; a tap opens the editor on a blank
 * canvas of that size, and "Custom:::custom_img" crops the default background first.
 */
public class PosterSizeFrag extends Fragment {

    /**
     * The array order is the grid order. The Custom entry leaves the width and height fields blank
     * between its colons.
     */
    String[] posterSizes = {"Flyer:600:800:size_flyer", "Banner:1920:640:size_banner", "Standees:640:1600:size_standees",
            "Square:800:800:size_square", "Custom:::custom_img"};

    public static PosterSizeFrag newInstance() {
        return new PosterSizeFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_size, container, false);
        RecyclerView sizeList = view.findViewById(R.id.rv_posterSizes);
        // Three columns put the five entries in a row of three and a row of two.
        sizeList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        sizeList.setAdapter(new PosterSizeAdapter((MainActivity) getActivity(), posterSizes));
        return view;
    }
}
