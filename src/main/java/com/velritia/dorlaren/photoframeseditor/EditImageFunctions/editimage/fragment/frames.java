/*
 * Shows a grid of frame choices built from a fixed list of frame names, which FrameAdapter
 * receives together with the editor activity. The activity comes from the constructor, or from the
 * context at view creation when the no-argument constructor was used. The listener is set in
 * onAttach only when the context implements FramesListener, and it is cleared in onDetach.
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

import app.editor.adapter.FrameAdapter;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

public class frames extends Fragment {
    RecyclerView framesList;
    private String param1Value;
    private String param2Value;

    private  FramesListener listener;
    /**
     * The list holds 22 names in display order. With three columns they fill eight rows: seven
     * full rows and a last row with one item.
     */
    String [] frameNames = new String[]{"frames1", "frames2", "frames3", "frames4", "frames5", "frames6", "frames7", "frames8", "frames9", "frames10", "frames11", "frames12", "frames13", "frames14", "frames15", "frames16", "frames17", "frames18", "frames19", "frames20", "frames21", "frames22"};
    EditImageActivity activity;
    LinearLayout admobContainer, bannerContainer;

    @SuppressLint("ValidFragment")
    public frames(EditImageActivity editImageActivity) {
        this.activity=editImageActivity;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FramesListener) {
            listener = (FramesListener) context;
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

        View rootView = inflater.inflate(R.layout.fragment_frames, container, false);

        // The cast succeeds only when the hosting context is an EditImageActivity; any other host
        // throws a ClassCastException.
        if (activity == null)
            activity = (EditImageActivity) getContext();

        framesList = rootView.findViewById(R.id.rv_frames);
        // Frames appear three per row.
        framesList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        framesList.setAdapter(new FrameAdapter(activity, frameNames));
        Log.d("fragmentpreload", "frame");

        admobContainer = rootView.findViewById(R.id.admob_banner_container);
        bannerContainer = rootView.findViewById(R.id.banner_container);

        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public frames() {

    }


    public interface FramesListener {

    }
}
