/*
 * Fragment that inflates a layout holding a category list and a sticker list, and gives the
 * category list a vertical LinearLayoutManager. The host must implement OnStickerGridListener, or
 * onAttach throws. CATEGORIES holds ten fixed category labels.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.stickerpkg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.R;

public class stickerGrid_fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Public and static, so the ten labels can be read without an instance; their order is fixed
     * by this array.
     */
    final public static String[] CATEGORIES = new String[]{"Banner/Ribbon", "Comic", "Education", "Festival", "Health", "Party/Birthday/Anniversary", "Sales", "Shoping", "Sports/Entertainment", "Vintage"};
    RecyclerView categoryRecyclerView, stickerRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    private String mParam1;
    private String mParam2;
    private OnStickerGridListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is required here: any other context makes onAttach throw a RuntimeException.
        if (context instanceof OnStickerGridListener) {
            listener = (OnStickerGridListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sticker_grid_fragment, container, false);
        categoryRecyclerView = v.findViewById(R.id.catagoryrv);
        stickerRecyclerView = v.findViewById(R.id.mainrv);
        // Tells the RecyclerView that changes to its items won't change its own size, so it can
        // skip relayout of itself.
        categoryRecyclerView.setHasFixedSize(true);
        // The default LinearLayoutManager orientation is vertical.
        layoutManager = new LinearLayoutManager(v.getContext());
        categoryRecyclerView.setLayoutManager(layoutManager);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment drops its reference to the host once it is detached.
        listener = null;
    }

    public interface OnStickerGridListener {
    }
}
