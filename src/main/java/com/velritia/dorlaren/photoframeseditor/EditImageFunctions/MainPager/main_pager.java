/*
 * Shows one catalogue category's templates as a grid. newInstance stores the category and the list
 * straight in fields, and setRetainInstance keeps this instance, and with it those fields, when
 * the host activity is recreated. onCreateView picks the column count from the category name and
 * from MainActivity.isTablet, then hands the templates, the category, the thumbnail size and
 * categoryNames to TemplateAdapter. The activity reference is cleared on detach and taken again
 * from getActivity in the next onCreateView.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.MainPager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import app.editor.adapter.TemplateAdapter;
import app.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class main_pager extends Fragment {

    public interface OnPagerInteractionListener {
    }

    /**
     * Defaults to empty so the equals checks in onCreateView never meet null; an empty category
     * falls to the two- or three-column branch.
     */
    String category = "";
    List<TemplateItem> templates = new ArrayList<>();
    RecyclerView templateList;
    MainActivity activity;
    int thumbWidth;
    int thumbHeight;
    String[] categoryNames;

    private String[] categoryTitles = {"Flyer", "Standees", "Banner", "Square", "Billboard Hr", "Billboard Vr", "Business Cards",
            "Facebook", "Twitter"};
    private String mParam1;
    private String mParam2;

    private OnPagerInteractionListener mListener;

    public main_pager() {
    }

    /** The page of one category of MainActivity's catalogue. */
    public static main_pager newInstance(String category, List<TemplateItem> templates) {
        main_pager page = new main_pager();
        // Set as fields, not in an arguments Bundle, so they are kept only while this instance is
        // retained.
        page.category = category;
        page.templates = templates;
        return page;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPagerInteractionListener) {
            mListener = (OnPagerInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pager, container, false);
        setRetainInstance(true);
        if (activity == null)
            activity = (MainActivity) getActivity();
        templateList = view.findViewById(R.id.rv_templates);
        Log.d("myfilters", "Category value is =>" + category);
        // Index 2 is "Banner" and index 8 is "Twitter". These and "Certificates" get one column on
        // a phone and two on a tablet, "Logos" gets three and four, and any other category gets
        // two and three.
        if (category.equals(categoryTitles[2]) || category.equals(categoryTitles[8]) || category.equals("Certificates")) {
            if (activity.isTablet(activity))
                templateList.setLayoutManager(new GridLayoutManager(activity, 2));
            else
                templateList.setLayoutManager(new GridLayoutManager(activity, 1));
        } else if (category.equals("Logos")) {
            if (activity.isTablet(activity))
                templateList.setLayoutManager(new GridLayoutManager(activity, 4));
            else
                templateList.setLayoutManager(new GridLayoutManager(activity, 3));
        } else {

            if (activity.isTablet(activity))
                templateList.setLayoutManager(new GridLayoutManager(activity, 3));
            else
                templateList.setLayoutManager(new GridLayoutManager(activity, 2));
        }

        templateList.setAdapter(new TemplateAdapter(activity, categoryNames, thumbWidth, thumbHeight, category, templates));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The retained instance must not keep the old activity: onCreateView takes the new one.
        activity = null;
    }
}
