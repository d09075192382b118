/*
 * Shows social-media templates under three tabs, Facebook, Instagram and Twitter, each with its
 * own RecyclerView. Only one list is visible at a time: onCreateView selects Facebook, and each
 * tab's click handler hides the other two lists, restyles all three tabs and gives its list a
 * fresh two-column grid and TemplateAdapter filled from the host MainActivity's
 * templatesByCategory. Because a new layout manager and adapter are set on every tap, returning to
 * a tab starts it scrolled to the top. The host must be MainActivity, since every handler casts
 * getActivity() to it.
 */
package com.velritia.dorlaren.photoframeseditor.SocialMedialFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.TemplateAdapter;

import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import app.templates.TemplateConfig;

public class SocialMedia_Fragment extends Fragment {
    RecyclerView facebookList;
    RecyclerView instagramList;
    RecyclerView twitterList;
    TextView facebookTab;
    TextView instagramTab;
    TextView twitterTab;
    MainActivity activity;


    private String[] platforms = {"Instagram", "Facebook", "Twitter"};
    String platform = "";
    private SocialMediaHost host;


    public interface SocialMediaHost {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host reference is kept only when the context implements SocialMediaHost; otherwise
        // it stays null.
        if (context instanceof SocialMediaHost) {
            host = (SocialMediaHost) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_media_fragment, container, false);
        // The cast fails with a ClassCastException unless the fragment is hosted by MainActivity.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }
        facebookList = view.findViewById(R.id.facebookRecyclerView);
        instagramList = view.findViewById(R.id.instagramRecyclerView);
        twitterList = view.findViewById(R.id.twitterRecyclerView);
        facebookTab = view.findViewById(R.id.facebook);
        instagramTab = view.findViewById(R.id.insatgram);
        twitterTab = view.findViewById(R.id.twitter);
        // Only the Facebook tab is styled as selected here; the other two tabs keep their layout
        // styling until a tap restyles them.
        facebookTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
        facebookTab.setTextColor(getResources().getColor(R.color.White));
        instagramList.setVisibility(View.GONE);
        twitterList.setVisibility(View.GONE);
        facebookList.setVisibility(View.VISIBLE);
        facebookList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // templatesByCategory is read again at each tab selection, so a tap picks up the map's
        // current list for that category.
        facebookList.setAdapter(new TemplateAdapter((MainActivity) getActivity(), null, 2, 1, "Facebook",
                ((MainActivity) getActivity()).templatesByCategory.get(TemplateConfig.facebookCategory)
        ));
        // Repeats the initial Facebook setup and returns the other two tabs to the unselected
        // style.
        facebookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookTab.setTextColor(getResources().getColor(R.color.White));
                instagramTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                instagramTab.setTextColor(getResources().getColor(R.color.filter_label_normal));
                twitterTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                twitterTab.setTextColor(getResources().getColor(R.color.filter_label_normal));
                instagramList.setVisibility(View.GONE);
                twitterList.setVisibility(View.GONE);
                facebookList.setVisibility(View.VISIBLE);
                facebookList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                facebookList.setAdapter(new TemplateAdapter((MainActivity) getActivity(), null, 2, 1, "Facebook",
                        ((MainActivity) getActivity()).templatesByCategory.get(TemplateConfig.facebookCategory)
                ));

            }
        });
        instagramTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Facebook is marked selected first and then reset below, so once the handler ends
                // only Instagram looks selected.
                facebookTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookTab.setTextColor(getResources().getColor(R.color.White));
                instagramList.setVisibility(View.VISIBLE);
                twitterList.setVisibility(View.GONE);
                facebookList.setVisibility(View.GONE);
                instagramList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                // This tab passes 1 as the third argument, where the Facebook and Twitter tabs
                // pass 2.
                instagramList.setAdapter(new TemplateAdapter((MainActivity) getActivity(), null, 1, 1, "Instagram",
                        ((MainActivity) getActivity()).templatesByCategory.get(TemplateConfig.instagramCategory)

                ));
                instagramTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                instagramTab.setTextColor(getResources().getColor(R.color.White));
                facebookTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                facebookTab.setTextColor(getResources().getColor(R.color.filter_label_normal));
                twitterTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                twitterTab.setTextColor(getResources().getColor(R.color.filter_label_normal));

            }
        });
        twitterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the Instagram handler, the Facebook styling set here is reset a few lines
                // down.
                facebookTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                facebookTab.setTextColor(getResources().getColor(R.color.White));
                instagramList.setVisibility(View.GONE);
                twitterList.setVisibility(View.VISIBLE);
                facebookList.setVisibility(View.GONE);
                twitterList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                twitterList.setAdapter(new TemplateAdapter((MainActivity) getActivity(), null, 2, 1, "Twitter",
                        ((MainActivity) getActivity()).templatesByCategory.get(TemplateConfig.twitterCategory)
                ));
                twitterTab.setBackground(getResources().getDrawable(R.drawable.onclick_btn_shape));
                twitterTab.setTextColor(getResources().getColor(R.color.White));
                instagramTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                instagramTab.setTextColor(getResources().getColor(R.color.filter_label_normal));
                facebookTab.setBackground(getResources().getDrawable(R.drawable.shape_roundcorner));
                facebookTab.setTextColor(getResources().getColor(R.color.filter_label_normal));
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer points at an activity it has left.
        host = null;
    }
}
