/*
 * Shows a five-column grid of frame shapes, whose names FrameShapeAdapter receives together with
 * the editor activity. The activity is either passed to the constructor or taken from the context
 * when the view is created. getShapeNames separately provides a longer list of outline shapes,
 * each in several stroke weights. The listener is kept only while attached, and only when the
 * context implements ShapeListener.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ShapesAdapter;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import frameshape.FrameShapeAdapter;

public class newShape extends Fragment {
    public RecyclerView shapesList;
    private String param1Value;
    private String param2Value;

    private ShapeListener listener;
    EditImageActivity activity;
    /**
     * The list holds 65 names: 13 shape groups, each with the five variants f1 to f5 in that
     * order. The sequence matters because the grid shows them row by row.
     */
    String [] shapeNames = new String[]{
            "f1_mirror", "f2_mirror", "f3_mirror", "f4_mirror", "f5_mirror",
            "f1_triangle", "f2_triangle", "f3_triangle", "f4_triangle", "f5_triangle",
            "f1_flag", "f2_flag", "f3_flag", "f4_flag", "f5_flag",
            "f1_batch", "f2_batch", "f3_batch", "f4_batch", "f5_batch",
            "f1_fish", "f2_fish", "f3_fish", "f4_fish", "f5_fish",
            "f1_door", "f2_door", "f3_door", "f4_door", "f5_door",
            "f1_octagon", "f2_octagon", "f3_octagon", "f4_octagon", "f5_octagon",
            "f1_think", "f2_think", "f3_think", "f4_think", "f5_think",
            "f1_heart", "f2_heart", "f3_heart", "f4_heart", "f5_heart",
            "f1_start", "f2_start", "f3_start", "f4_start", "f5_start",
            "f1_spring", "f2_spring", "f3_spring", "f4_spring", "f5_spring",
            "f1_window", "f2_window", "f3_window", "f4_window", "f5_window",
            "f1_batchh", "f2_batchh", "f3_batchh", "f4_batchh", "f5_batchh"};

    LinearLayout admobContainer, bannerContainer;


    public newShape() {
    }

    /**
     * A new array is built on every call, so a caller can change its copy without affecting later
     * calls. The 88 names form 20 shapes with fill, thick, medium and thin weights (80 names),
     * plus four shapes with only fill and outline (8 names).
     */
    public String[] getShapeNames() {
        return new String[]{
                "circle_edges_fill", "circle_edges_thick", "circle_edges_medium", "circle_edges_thin",
                "circle_fill", "circle_thick", "circle_medium", "circle_thin",
                "dil_fill", "dil_thick", "dil_medium", "dil_thin",
                "flag_fill", "flag_thick", "flag_medium", "flag_thin",
                "idea_fill", "idea_thick", "idea_medium", "idea_thin",
                "logo_tag_fill", "logo_tag_thick", "logo_tag_medium", "logo_tag_thin",
                "msg_fill", "msg_thick", "msg_medium", "msg_thin",
                "octagon_fill", "octagon_thick", "octagon_medium", "octagon_thin",
                "polygon_fill", "polygon_thick", "polygon_medium", "polygon_thin",
                "qufal_fill", "qufal_thick", "qufal_medium", "qufal_thin",
                "rectangle11fill", "rectangle11thick", "rectangle11medium", "rectangle11thin",
                "rectangle12fill", "rectangle12thick", "rectangle12medium", "rectangle12thin",
                "rectangle31fill", "rectangle31thick", "rectangle31medium", "rectangle31thin",
                "rectanglerrfill", "rectanglerrthick", "rectanglerrmedium", "rectanglerrthin",
                "round_msg_fill", "round_msg_thick", "round_msg_medium", "round_msg_thin",
                "speach_fill", "speach_thick", "speach_medium", "speach_thin",
                "sq_fine_fill", "sq_fine_thick", "sq_fine_medium", "sq_fine_thin",
                "star_fill", "star_thick", "star_medium", "star_thin",
                "tag_fill", "tag_thick", "tag_medium", "tag_thin",
                "triangle_fill", "triangle_thick", "triangle_medium", "triangle_thin",
                "aina_fill", "aina_outline",
                "cloud_fill", "cloud_outline",
                "decicircle_fill", "decicircle_outline",
                "fine_star_fill", "fine_star_outline"};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShapeListener) {
            listener = (ShapeListener) context;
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

        View rootView = inflater.inflate(R.layout.fragment_new_shape, container, false);

        // This is needed when the no-argument constructor was used. The cast throws a
        // ClassCastException unless the host context is an EditImageActivity.
        if (activity == null)
            activity = (EditImageActivity) getContext();

        shapesList = rootView.findViewById(R.id.rv_shapes);
        // The five columns match the five variants per group in shapeNames. So the 65 names fill
        // exactly 13 rows, one shape group per row.
        shapesList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ShapesAdapter shapesAdapter = new ShapesAdapter(activity, getShapeNames());
        Log.d("fragmentpreload", "shape");
        // The grid is filled from shapeNames, in that array's order.
        shapesList.setAdapter(new FrameShapeAdapter(activity, shapeNames));

        admobContainer = rootView.findViewById(R.id.admob_banner_container);
        bannerContainer = rootView.findViewById(R.id.banner_container);

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @SuppressLint("ValidFragment")
    public newShape(EditImageActivity activity) {
        this.activity=activity;
    }


    public interface ShapeListener {
    }


}
