/*
 * Pages through a post's full-size images in PhotoViewActivity. Each page picks one of two viewers
 * based on the image's reported height. Images taller than the screen go to a BigImageView. Others
 * load through Glide into a zoomable XPhotoView with a circular progress view. The view actually
 * shown on each live page is recorded in viewCache, so getViewAt can reach it, and destroyItem
 * removes it again. Tapping either viewer asks the activity to finish with its animation, which
 * requires the host to be a PhotoViewActivity.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.drasatix.dl_android.PhotoViewActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.widgets.ProgressBarIndicator;
import com.drasatix.dl_android.widgets.photoview.XPhotoView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.midero.libcommon.utils.ScreenUtils;
import com.midero.libhttp.glideiv.ImageLoader;
import com.midero.libhttp.glideiv.progress.CircleProgressView;
import com.midero.libhttp.glideiv.progress.GlideProgressListener;
import com.midero.libhttp.glideiv.progress.ProgressClientFactory;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "PhotoViewAdapter";

    /**
     * Screen dimensions are captured once, when the class is loaded.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    private static final int screenHeight = ScreenUtils.getScreenHeight();

    /**
     * Maps a page position to the viewer shown on it, only for pages currently instantiated.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    private Activity activity;

    private ArrayList<ResponsePost.ImagesBean> images;

    public PhotoViewPagerAdapter(Activity activity, ArrayList<ResponsePost.ImagesBean> images) {
        this.activity = activity;
        this.images = images;
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        // Runs on every adapter construction and uses the OkHttp client from ProgressClientFactory.
        BigImageViewer.initialize(
                GlideImageLoader.with(this.activity, ProgressClientFactory.create())
        );
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout itemView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.item_photo_view, null);
        container.addView(itemView);

        XPhotoView photoView = itemView.findViewById(R.id.item_photo_view_photoView);
        BigImageView bigImageView = itemView.findViewById(R.id.item_photo_view_bigImageView);
        CircleProgressView progressView = itemView.findViewById(R.id.item_photo_view_progressView);
        // Both viewers start hidden, and exactly one is made visible below.
        bigImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);

        ResponsePost.ImagesBean imageBean = images.get(position);
        int imageHeight = imageBean.getLarge().getGeo().getHeight();
        // The choice uses the height from the image's metadata, not from the decoded bitmap. On a
        // 1920-pixel-tall screen, a 4000-pixel image goes to BigImageView and a 1500-pixel one to
        // XPhotoView.
        if (imageHeight > screenHeight) {
            // 采用BigImageView的图片加载方式
            progressView.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            bigImageView.setProgressIndicator(new ProgressBarIndicator());
            bigImageView.showImage(Uri.parse(imageBean.getLarge().getUrl()));
            bigImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoViewActivity) activity).finishWithAnim();
                }
            });

            // The cache records the visible viewer rather than the page root, so callers of
            // getViewAt get the view holding the image.
            viewCache.append(position, bigImageView);
        } else {
            // PhotoView的图片加载方式
            progressView.setVisibility(View.VISIBLE);
            // The progress view starts visible and is hidden by the load listener once the
            // download completes.
            loadImage(imageBean.getLarge().getUrl(), photoView, progressView);
            photoView.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoViewActivity) activity).finishWithAnim();
                }
            });

            viewCache.append(position, photoView);
        }

        return itemView;
    }

    /**
     * Returns null for a position that was never instantiated or was destroyed.
     */
    public View getViewAt(int position) {
        return viewCache.get(position);
    }

    private void loadImage(final String url,
                           final XPhotoView view,
                           final CircleProgressView progressView) {
        // Loads the URL into the XPhotoView while reporting download progress to the circular
        // progress view.
        ImageLoader imageLoader = ImageLoader.of(view);

        // Each progress update sets the percentage and hides the indicator once isComplete is
        // true.
        imageLoader.listen(url, new GlideProgressListener() {
            @Override
            public void onProgress(int progress, boolean isComplete, GlideException e) {
                progressView.setProgress(progress);
                progressView.setVisibility(isComplete ? View.GONE : View.VISIBLE);
            }
        });

        // The image loads at its original size with fitCenter, a placeholder and an error image, a
        // crossfade, memory caching left on and the source data cached on disk.
        final RequestBuilder requestBuilder = imageLoader.requestBuilder(url,
                imageLoader.requestOptions(R.drawable.place_holder_169,
                        R.drawable.place_holder_169_error)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .transition(DrawableTransitionOptions.withCrossFade());
        // The request first runs into a bare target only to learn the drawable's intrinsic size.
        // The scale type is adjusted, and then the same builder is run again into the view.
        // Because the first load left the data in cache, that second run can be served from cache.
        requestBuilder.into(new SimpleTarget() {
            public void onDrawableReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Images taller than the screen's aspect ratio are center-cropped
                if (drawable.getIntrinsicHeight() * 1f / drawable.getIntrinsicWidth() > (ScreenUtils.getScreenHeight() * 1.0f) / ScreenUtils.getScreenWidth()) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                requestBuilder.into(view);
            }

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // The raw target type delivers an Object, which is cast to the Drawable the
                // builder produces.
                onDrawableReady((Drawable) resource, transition);
            }
        });

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Dropping the entry makes getViewAt return null for pages that are off-screen.
        viewCache.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
