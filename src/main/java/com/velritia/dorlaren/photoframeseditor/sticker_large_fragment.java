/*
 * Shows the sticker categories inside EditImageActivity: a horizontal category list, with the same
 * CategoryAdapter also set on the vertical sticker list. onAttach keeps the context as host only
 * if it implements StickerHost, and onDetach clears it. onCreate sets the editor's editState to 1,
 * and onCreateView builds both lists from the ten CATEGORIES labels.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;

import stickers.CategoryAdapter;

public class sticker_large_fragment extends Fragment
{


    RecyclerView stickerRecycler,categoryRecycler;
    EditImageActivity editor;
    private String paramOne;
    private String paramTwo;

    /**
     * Set only when the attached context implements StickerHost, and null after onDetach;
     * StickerHost declares no methods.
     */
    private StickerHost host;

    /**
     * Ten category labels, passed as they stand to CategoryAdapter for both lists.
     */
    public static final String[] CATEGORIES =
            {
                    "Banner/Ribbon",
                    "Comic",
                    "Education",
                    "Festival",
                    "Health",
                    "Party/Birthday/Anniversary",
                    "Sales",
                    "Shoping",
                    "Sports/Entertainment",
                    "Vintage"
            };

    public sticker_large_fragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if((context instanceof StickerHost))
            host = (StickerHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // param1 and param2 are copied only when arguments were set; otherwise both stay null.
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
        if(editor==null)
            editor=(EditImageActivity)getActivity();
        // Sets the editor's editState to 1 (a tool panel) each time this fragment is created.
        editor.editState=1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(com.velritia.dorlaren.photoframeseditor.R.layout.fragment_sticker_large_fragment, container, false);

         stickerRecycler = rootView.findViewById(R.id.rv_stickers);
         categoryRecycler  = rootView.findViewById(R.id.rv_sticker_catagory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        CategoryAdapter adapter = new CategoryAdapter(CATEGORIES , rootView.getContext());
        categoryRecycler.setAdapter(adapter);

        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(rootView.getContext());
        stickerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        // Both recyclers share the one CategoryAdapter instance, so the sticker list shows the
        // same ten categories.
        stickerRecycler.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        host = null;
    }

    public interface StickerHost
    {

    }
}
