/*
 * Shows the template thumbnails of one category in MainActivity. Each thumbnail's aspect ratio is
 * set from the category name, and the image is loaded either from bundled drawables or from
 * TemplateConfig.baseUrl. Each row's tag is its position written as a string, which the click
 * listener turns back into an index into templates. From that template it takes the poster name,
 * which is the second '/'-separated part of the category, and the JSON link, which it passes to
 * activity.showEditorWithAd.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TemplateItem;
import app.templates.TemplateConfig;
import com.velritia.dorlaren.photoframeseditor.MainActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String[] sizes;
    List<TemplateItem> templates;
    int rowCount;
    int colCount;
    /**
     * The category is fixed for each adapter instance, so every row gets the same ratio.
     */
    String categoryName;
    MainActivity activity;
    private TemplateClickListener clickListener = new TemplateClickListener();

    private String[] filterNames = new String[]{
            "Flyer",
            "Standees",
            "Banner",
            "Square",
            "Billboard Hr",
            "Billboard Vr",
            "Business Cards",
    };

    public TemplateAdapter(MainActivity activity, String[] sizes, int rowCount, int colCount, String categoryName, List<TemplateItem> templates) {
        this.activity = activity;
        this.sizes = sizes;
        this.rowCount = rowCount;
        this.colCount = colCount;
        this.categoryName = categoryName;
        this.templates = templates;
    }

    @Override
    public int getItemCount() {
        // The row count follows templates alone.
        return templates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TemplateAdapter.TemplateViewHolder vh = (TemplateAdapter.TemplateViewHolder) holder;
        // The ConstraintSet is copied from the row's current layout, changed, and applied back at
        // the end of the bind; none of the changes take effect before applyTo.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(vh.container);


        Log.d("myfilters", "Category names -> " + this.categoryName);

        // Aspect ratio of the thumbnail depends on the category
        switch (categoryName) {
            case "Flyer":
                constraintSet.setDimensionRatio(vh.image.getId(), "3:4");
                break;
            case "Billboard Hr":
                constraintSet.setDimensionRatio(vh.image.getId(), "3:2");
                break;
            case "Standees":
                constraintSet.setDimensionRatio(vh.image.getId(), "2:5");
                break;
            case "Banner":
                constraintSet.setDimensionRatio(vh.image.getId(), "6:2");
                break;

            case "Billboard Vr":
                constraintSet.setDimensionRatio(vh.image.getId(), "2:3");
                break;
            case "Business Cards":
                constraintSet.setDimensionRatio(vh.image.getId(), "3:4");
                break;
            case "Certificates":
                Log.d("myfilters", "certificate dimension set");
                constraintSet.setDimensionRatio(vh.image.getId(), "3:2");
                break;

            case "Invitation Cards":
                constraintSet.setDimensionRatio(vh.image.getId(), "3:4");
                break;
            case "Poster":
                constraintSet.setDimensionRatio(vh.image.getId(), "1:1");
                break;
            case "Logos":
                constraintSet.setDimensionRatio(vh.image.getId(), "1:1");
                break;
        }

        // Bundled thumbnails are drawables; the others are loaded from the server
        if (templates.get(position).isOffline()) {
            // For bundled templates, the thumbnail link is a drawable name that is looked up in
            // the app's own package; it resolves to 0 when no drawable matches.
            int drawable = vh.resources.getIdentifier(templates.get(position).getThumbnailLink(), "drawable", vh.image.getContext().getPackageName());
            Log.d("myfilters", " thumbnail link value is : " + drawable);
            vh.image.setImageResource(drawable);
            vh.image.getHierarchy().setPlaceholderImage(R.drawable.loading_progressbar);
        } else {
            Log.d("myfilters", "FUll Path is -> " + TemplateConfig.baseUrl + templates.get(position).getThumbnailLink().replace(" ", "%20"));
            // Only spaces are escaped before the link is appended to baseUrl. For example,
            // "thumbs/new flyer.png" becomes "thumbs/new%20flyer.png".
            vh.image.setImageURI(TemplateConfig.baseUrl + templates.get(position).getThumbnailLink().replace(" ", "%20"));
            Log.d("myfilters", "category name from server -> " + TemplateConfig.baseUrl + templates.get(position).getCategory());
            vh.image.getHierarchy().setPlaceholderImage(R.drawable.loading_progressbar);
        }

        // Applying the set here puts the new dimension ratio on the image inside this row's
        // container.
        constraintSet.applyTo(vh.container);
        // The position is stored as a string because the listener parses it back with
        // Integer.parseInt.
        vh.image.setTag("" + position);
        vh.image.setOnClickListener(clickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_imgs_layout, parent, false);
        return new TemplateViewHolder(v);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public SimpleDraweeView image;
        Resources resources;

        public TemplateViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_templates);
            container = itemView.findViewById(R.id.cl_poster_cats);
            resources = itemView.getResources();
        }
    }

    private final class TemplateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag is the position from the last bind of this view, and it indexes into the
            // current templates list.
            String positionTag = (String) view.getTag();
            Log.d("myfilters", "  Selected Tag " + positionTag);
            // The category must contain at least one '/'. For example, "Flyer/Sale" splits into
            // ["Flyer", "Sale"], so posterName becomes "Sale".
            activity.posterName = templates.get(Integer.parseInt(positionTag)).getCategory().split("/")[1];
            Log.d("myfilters", "onClick: File anme is -> " + templates.get(Integer.parseInt(positionTag)).getTemplateJsonLink().replace(" ", "%20"));

            // The JSON link gets the same space-to-%20 escaping as the remote thumbnails before it
            // is passed to the activity.
            activity.showEditorWithAd(templates.get(Integer.parseInt(positionTag)).getTemplateJsonLink().replace(" ", "%20"));
        }
    }

}
