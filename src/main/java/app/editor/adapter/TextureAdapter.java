/*
 * Shows texture thumbnails by drawable name and sends the tapped texture's name to the text
 * fragment to fill the text. onCreateViewHolder inflates each row into an ImageViewHolder that
 * caches its ImageView and Resources. onBindViewHolder resolves the name to a drawable id in the
 * image's package, loads it with Picasso and tags the image with the name. A single click listener
 * reads the tag and calls textFragment.setTextureFill.
 */
package app.editor.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.velritia.dorlaren.photoframeseditor.R;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

public class TextureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    String[] textureNames;
    /**
     * Keeps only the most recently inflated row view, overwritten on each onCreateViewHolder call.
     */
    View inflatedView = null;
    EditImageActivity activity;
    AddTextFragment textFragment;
    public TextureAdapter(EditImageActivity activity,String[] textureNames,AddTextFragment fragment)
    {
        this.activity = activity;
        this.textFragment = fragment;
        this.textureNames = textureNames;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_texture_utils, parent, false);
        return new ImageViewHolder(inflatedView);
    }

    @Override
    public int getItemCount()
    {
        return textureNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // getIdentifier returns 0 when no drawable with this name exists; the logged id shows
        // which case occurred.
        int imageResource = imageViewHolder.resources.getIdentifier(textureNames[position], "drawable", imageViewHolder.image.getContext().getPackageName());
        Log.d("myfilters", "onBindViewHolder: Product image id -> "+imageResource);
        // Loaded in the background at 120x120 and center-cropped, with galery shown while loading
        // and on error; the callback only logs the result.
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
        Log.d("myfilters", "catagories[position]");
        // The tag is what the shared listener uses to tell rows apart; recycling a holder replaces
        // it with the new row's name.
        imageViewHolder.image.setTag(textureNames[position]);
        imageViewHolder.image.setOnClickListener(tagClickListener);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        Resources resources;

        public ImageViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.img_texture);
            resources = itemView.getResources();
        }
    }

    /**
     * One instance, attached to every bound image.
     */
    TagClickListener tagClickListener = new TagClickListener();

    public final class TagClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // The cast holds because every bound image has a String tag set before this listener
            // is attached.
            String textureName = (String) view.getTag();
            Log.d("ImageTag", textureName);
            textFragment.setTextureFill(textureName);
        }
    }
}
