/*
 * Shows a list of saved templates as cards, each with a shortened file name and a thumbnail loaded
 * by Glide. onCreateViewHolder inflates item_view and caches its views in a TemplateViewHolder;
 * onBindViewHolder fills them and attaches a click listener for that position. A click opens
 * TemplateOptionsDialog for the template, passing the owning activity, the fragment, the row
 * position and albumPath, which the dialog keeps as its access code.
 */
package app.template2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import saved.SavedTemplate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AfterSaveAlbumFragment;
import com.velritia.dorlaren.photoframeseditor.R;

import java.util.List;

public class TemplateAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SavedTemplate> templates;
    String albumPath;
    public int selectedPosition = 0;
    Bundle bundle = new Bundle();

    /**
     * These are overwritten on every bind and click, so they hold whichever template was handled
     * last, not the one belonging to any given row.
     */
    SavedTemplate template;
    String templateName;
    EditImageActivity activity;
    AfterSaveAlbumFragment fragment;

    public TemplateAdapter(List<SavedTemplate> templates, EditImageActivity activity, AfterSaveAlbumFragment fragment, String albumPath) {
        this.templates = templates;
        this.activity = activity;
        this.fragment = fragment;
        this.albumPath = albumPath;

    }

    protected SavedTemplate getTemplate(int position) {
        return templates.get(position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row uses the same holder and layout.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        template = getTemplate(position);
        templateName = template.getName();
        Log.d("myfilters", "Device saved Templates Names are ==> " + templateName);
        Log.d("myfilters", "boolean in server value is ==>" + template.inServer);

        // The length test counts the extension. For example, "holiday_frame.png" has 17
        // characters, so the stripped "holiday_frame" is kept whole (the minimum of 15 and 13) but
        // still gets ".." appended. A longer base name is cut to 15 characters.
        if (templateName.length() > 16) {
            String shortName = templateName.replace(".png", "").replace(".jpg", "");
            ((TemplateViewHolder) holder).nameText.setText(shortName.substring(0, Math.min(15, shortName.length())) + "..");

        } else {
            ((TemplateViewHolder) holder).nameText.setText(templateName.replace(".png", "").replace(".jpg", ""));

        }


        ((TemplateViewHolder) holder).imageView.setImageResource(R.color.cardview_dark_background);

        ((TemplateViewHolder) holder).imagePath = template.getPath();
        ((TemplateViewHolder) holder).context = activity;
        ((TemplateViewHolder) holder).position = position;

        // The row was reset to the placeholder colour just above, so a recycled view does not show
        // the previous item's picture while this load runs.
        Glide.with(activity).load(template.getPath()).centerCrop()
                .placeholder(R.color.cardview_dark_background)
                .apply(new RequestOptions().fitCenter()).into(((TemplateViewHolder) holder).imageView);

        ((TemplateViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the template up again by the position captured at bind time, because the
                // shared template field may since have moved on to another row.
                template = getTemplate(position);
                TemplateOptionsDialog dialog = new TemplateOptionsDialog(activity, fragment, template, position, albumPath);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view, parent, false);
        RecyclerView.ViewHolder holder = new TemplateViewHolder(view);

        // The holder is also stored as the view's tag, so code that holds only the view can reach
        // it.
        view.setTag(holder);

        return holder;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText, deleteText;
        public String imagePath;
        public Context context;
        public int position;

        public TemplateViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.media_name);
            imageView = v.findViewById(R.id.media_img_bck);
            deleteText = v.findViewById(R.id.templateDelete);
        }
    }
}
