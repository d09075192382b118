package app.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment.StickerFragment;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private StickerFragment fragment;
    /**
     * Caches decoded images in memory and shows galeryg while an image is loading.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.galeryg)
            .build();
    private StickerClickListener clickListener = new StickerClickListener();
    /**
     * Starts empty, so the list shows no rows until loadFolder is called.
     */
    private List<String> paths = new ArrayList<>();

    public StickerAdapter(StickerFragment fragment){
        this.fragment = fragment;
    }

    public void loadFolder(String folder){
        // The list is cleared before the folder is read, so a failed listing leaves the adapter
        // empty rather than still showing the previous folder.
        paths.clear();
        try {
            // The fragment must be attached when this runs, because the asset manager is reached
            // through getActivity().
            for(String fileName : fragment.getActivity().getAssets().list(folder)){
                // With folder "stickers/comic" and file "5.png", the stored path is
                // "stickers/comic/5.png", since Android's separator is '/'.
                paths.add(folder + File.separator + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after a failed listing, so the rows always match the current contents of
        // paths.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position){
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder vh = (StickerViewHolder)holder;
        try {
            String path = paths.get(position);

            try {
                ImageLoader.getInstance().displayImage("assets://"+path, vh.image, imageOptions);
                // The tag holds the path without the prefix, and that form is what
                // addStickerToImage receives.
                vh.image.setTag(path);
                vh.image.setOnClickListener(clickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img);
        }
    }

    private final class StickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String path = (String) view.getTag();
            fragment.addStickerToImage(path);
            // After a pick, the category list is shown again and the sticker grid is hidden.
            fragment.stickerTypesList.setVisibility(View.VISIBLE);
            fragment.stickersList.setVisibility(View.GONE);
        }
    }
}
