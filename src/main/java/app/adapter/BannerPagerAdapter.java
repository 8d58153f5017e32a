/*
 * Supplies a ViewPager with one banner page per image URL: each page is inflated from a layout,
 * its image is loaded through Glide with full disk caching, and it is sized to 40% of the screen
 * width. instantiateItem adds the page to the container and returns that same view as its key.
 * That is why isViewFromObject compares by identity and destroyItem removes the object it is
 * given.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.quasatix.matka.R;

public final class BannerPagerAdapter extends PagerAdapter {
    public final
    String[] imageUrls;

    public final
    Context context;

    public BannerPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The page count follows the array length, so an empty array shows no pages.
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_banner, null);
        ShapeableImageView imageView = view.findViewById(R.id.bannerImage);

        com.bumptech.glide.Glide.with(context).load(imageUrls[position]).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(imageView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // The height comes from the display width, so banners keep one proportion on every device;
        // for example, a screen 1080 px wide gives (int) 432.0 = 432 px.
        double height = metrics.widthPixels * 0.4;
        imageView.getLayoutParams().height = (int) height;

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
