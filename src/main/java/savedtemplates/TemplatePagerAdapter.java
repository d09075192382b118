/*
 * Feeds a ViewPager one ImageView per saved poster. Each page's view is created when the pager
 * needs it and removed when the pager drops it, and that view doubles as the page's key object.
 */
package savedtemplates;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.Dialog_delete_image;

import java.util.List;

import saved.SavedTemplate;

/**
 * One page per saved poster, showing its image, for the delete dialog's pager.
 */
public class TemplatePagerAdapter extends PagerAdapter {
    Context context;
    List<SavedTemplate> images;
    Dialog_delete_image dialog;

    public TemplatePagerAdapter(Context context, List<SavedTemplate> images, Dialog_delete_image dialog) {
        this.context = context;
        this.images = images;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The file is decoded at full size each time the page is created. If decoding fails,
        // decodeFile returns null and the page stays blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
        // The pager requires the page to be added to the container here.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Called for pages that leave the pager's offscreen range, releasing their views.
        container.removeView((View) object);
    }
}
