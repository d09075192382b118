/*
 * Shows sticker categories built from three static arrays matched by index: folder path, preview
 * image and name. All three must keep the same length and order. Each row shows a localized label
 * chosen by the English name and a preview loaded from assets, and both the label and the image
 * carry the folder path as their tag. A tap makes the sticker grid visible and asks the fragment
 * to load that folder. The first time position 0 is bound, the first category's stickers are
 * loaded without a tap.
 */
package app.editor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.StickerFragment;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are folders under the app's assets. Index i lines up with previewPaths[i] and
     * categoryNames[i], and the tap handler passes the folder to loadStickersOfType.
     */
    public static final String[] folderPaths = new String[]{
            "stickers/banner_ribon",
            "stickers/comic",
            "stickers/education",
            "stickers/festival",
            "stickers/health",
            "stickers/party_birthday_anniversary",
            "stickers/sales",
            "stickers/shoping",
            "stickers/sports_entertainment",
            "stickers/vintage"
    };
    /**
     * Each preview is a file inside the folder at the same index. For example, index 1 shows
     * "stickers/comic/5.png" for the folder "stickers/comic".
     */
    public static final String[] previewPaths = new String[]{
            "stickers/banner_ribon/24.png",
            "stickers/comic/5.png",
            "stickers/education/13.png",
            "stickers/festival/4.png",
            "stickers/health/11.png",
            "stickers/party_birthday_anniversary/19.png",
            "stickers/sales/10.png",
            "stickers/shoping/5.png",
            "stickers/sports_entertainment/11.png",
            "stickers/vintage/22.png"
    };
    /**
     * These names are the keys of the switch in onBindViewHolder, not the visible text. Renaming
     * one without changing its case leaves that row showing the raw English name.
     */
    public static final String[] categoryNames = new String[]{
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
    /**
     * Caches previews in memory and shows the placeholder drawable until each one has loaded.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.placeholder)
            .build();
    /**
     * A new instance is built on every onCreateViewHolder call, so this field holds the one from
     * the most recent holder creation.
     */
    Picasso picasso;

    /**
     * Set to false the first time position 0 is bound, and not reset anywhere in this class.
     */
    Boolean firstBind = true;

    private StickerFragment fragment;
    private CategoryClickListener clickListener = new CategoryClickListener();

    public StickerCategoryAdapter(StickerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // The row count comes from categoryNames alone, so the other two arrays must be at least
        // this long.
        return categoryNames.length;
    }

    @Override
    public int getItemViewType(int position){
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;

        String name = categoryNames[position];
        // The raw name is set first, so a name with no matching case below still shows some text.
        vh.label.setText(name);
        // Each case replaces the text with a string resource, so the visible label follows the
        // device language. Matching is exact, including spelling such as "Shoping".
        switch (name){
            case "Banner/Ribbon":
                vh.label.setText(R.string.ribbon);
                break;
            case "Comic":
                vh.label.setText(R.string.comic);
                break;
            case "Education":
                vh.label.setText(R.string.education);
                break;
            case "Festival":
                vh.label.setText(R.string.festival1);
                break;
            case "Health":
                vh.label.setText(R.string.helth);
                break;
            case "Party/Birthday/Anniversary":
                vh.label.setText(R.string.events);
                break;
            case "Sales":
                vh.label.setText(R.string.sales);
                break;
            case "Shoping":
                vh.label.setText(R.string.shopping);
                break;
            case "Sports/Entertainment":
                vh.label.setText(R.string.sports);
                break;
            case "Vintage":
                vh.label.setText(R.string.vintage);
                break;
        }

        ImageLoader.getInstance().displayImage("assets://" + previewPaths[position], vh.image, imageOptions);
        // The label and the image share one listener and carry the same folder tag, so tapping
        // either loads the same category.
        vh.label.setTag(folderPaths[position]);
        vh.label.setOnClickListener(clickListener);
        vh.image.setTag(folderPaths[position]);
        vh.image.setOnClickListener(clickListener);

        // Load the first category's stickers once, on the first bind
        if(position == 0){
            // Position 0 can be bound again when its row scrolls back into view or is recycled;
            // this flag keeps the automatic load to once per adapter instance.
            if(firstBind) {
                firstBind = false;
                fragment.loadStickersOfType(folderPaths[0]);
                vh.label.findViewWithTag(folderPaths[0]);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sticker_type_item, parent, false);

        // The listener shows a toast for each image that fails to load through this Picasso
        // instance.
        picasso = new Picasso.Builder(parent.getContext())
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        Toast.makeText(parent.getContext(), "Unable to load Catagories", Toast.LENGTH_SHORT).show();
                    }
                }).build();

        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // view_sticker_type_item must use these ids or these lookups return null.
            this.image = itemView.findViewById(R.id.icon);
            this.label = itemView.findViewById(R.id.text);
        }
    }

    private final class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String folderPath = (String) view.getTag();
            // The grid is made visible before the load starts, so the new folder's stickers appear
            // in a list that is already showing.
            fragment.stickersList.setVisibility(View.VISIBLE);
            fragment.loadStickersOfType(folderPath);
        }
    }
}
