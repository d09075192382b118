/*
 * Shows a privacy text with a link and an agree button on top of the host activity's frameLayout.
 * onCreateView makes that frame visible, opens a browser when the link is tapped, and on agree
 * leaves through the host's back handling. onDetach hides the frame again, so the frame's
 * visibility follows the fragment's time on screen.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;

/**
 * Shows the privacy text over CategoriesTabActivity's frameLayout. The host must be a CategoriesTabActivity.
 */
@SuppressLint("ValidFragment")
public class Fragment_Privacy_revised extends Fragment {
TextView hyperlinkView;
Button agreeButton;
CategoriesTabActivity homeActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_fragment ,container,false);
        // The host is looked up only on the first view creation. The same reference is reused when
        // the view is created again, and in onDetach.
        if (homeActivity == null)
        {
            homeActivity = (CategoriesTabActivity)getContext();
        }
        homeActivity.frameLayout.setVisibility(View.VISIBLE);
        agreeButton = view.findViewById(R.id.agree);
         hyperlinkView = view.findViewById(R.id.hyperlink);
         hyperlinkView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent browserIntent;
                 // Hands the web address to whatever app handles ACTION_VIEW for it.
                 browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-maker.example/privacy%20policy.html"));
                 startActivity(browserIntent);

             }
         });
        agreeButton.setOnClickListener(new View.OnClickListener() {


            @Override
             public void onClick(View v) {
                 // Agreeing only triggers the host's back handling; no consent is stored here.
                 homeActivity.onBackPressed();

             }
         });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // INVISIBLE hides the frame but keeps its layout space, unlike GONE.
        homeActivity.frameLayout.setVisibility(View.INVISIBLE);
    }
}
