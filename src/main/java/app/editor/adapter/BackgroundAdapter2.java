/*
 * Shows a list of drawable thumbnails picked by resource name and hands the tapped name to the
 * text fragment as a background image. onCreateViewHolder inflates each row into an
 * ImageViewHolder, which keeps the row's ImageView and Resources. onBindViewHolder turns the name
 * into a drawable id, loads it with Picasso and stores the name as the view's tag. One shared
 * click listener reads that tag back and passes it to textFragment.setBgImageResource.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

public class BackgroundAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Drawable names in display order; the array length is the item count and each index is a row
     * position.
     */
    String[] drawableNames;
    AddTextFragment textFragment;

    public BackgroundAdapter2(String[] drawableNames, AddTextFragment textFragment)
    {
        this.drawableNames = drawableNames;
        this.textFragment = textFragment;
    }


    @Override
    public int getItemCount()
    {
        return drawableNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // getIdentifier looks the name up among drawables in the app's own package and returns 0
        // when no drawable has that name.
        int imageResource = imageViewHolder.resources.getIdentifier(drawableNames[position],
                "drawable", imageViewHolder.image.getContext().getPackageName());


        // Picasso loads in the background; galery is shown while loading and on error, and the
        // image is decoded to 120x120 pixels and center-cropped. The callback only logs.
        Picasso.get().load(imageResource)
                .error(R.drawable.galery)
                .placeholder(R.drawable.galery)
                .centerCrop()
                .resize(120, 120)
                .into(imageViewHolder.image, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        Log.d("Picaso Image", "Success image loading...");
                    }

                    @Override
                    public void onError(Exception ex)
                    {
                        Log.d("Picasso Image", "Error!!! " + ex.getMessage());
                    }
                });
        Log.d("BG Path: ", drawableNames[position]);
        // The tag carries the name so the shared listener knows which row was tapped; rebinding a
        // recycled holder overwrites it, so a click reports the row currently shown.
        imageViewHolder.image.setTag(drawableNames[position]);
        imageViewHolder.image.setOnClickListener(tagClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txtbg_imgs_content, parent, false);
        return new ImageViewHolder(contentView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        Resources resources;
        public ImageView image;

        public ImageViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.img_rv_txtbg);
            resources = itemView.getResources();
        }
    }

    /**
     * A single listener instance serves every row and keeps no state of its own; the view's tag is
     * its only input.
     */
    private TagClickListener tagClickListener = new TagClickListener();

    private final class TagClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // The cast holds because onBindViewHolder sets a String tag on every image before it
            // sets the listener.
            String drawableName = (String) view.getTag();
            Log.d("SelectedTag", drawableName);
            textFragment.setBgImageResource(drawableName);
        }
    }

}
