/*
 * Shows a post's images in a pager, opened by start with the images, the start index and the
 * thumbnail rectangles. initViews builds the pager and the page label, then posts the zoom-in so
 * that it runs after layout. Back or finishWithAnim shrinks the current page into its thumbnail
 * and then finishes with no window transition. The closing flag lets only one close run.
 */
package com.drasatix.dl_android;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drasatix.dl_android.adapter.PhotoViewPagerAdapter;
import com.drasatix.dl_android.model.ImageAttr;
import com.drasatix.dl_android.model.response.ResponsePost;

import java.util.ArrayList;

/**
 * Full-screen pager over a post's images. It grows out of the tapped thumbnail and shrinks back
 * into the current image's thumbnail when closed.
 */
public class PhotoViewActivity extends BaseActivity {

    private static final String ARG_IMAGES = "ARG_IMAGES";
    private static final String ARG_INDEX = "ARG_INDEX";
    private static final String ARG_ATTRS = "ARG_ATTRS";
    private static final int ANIMATION_DURATION = 300;

    private ViewPager mViewPager;
    private PhotoViewPagerAdapter adapter;
    private Drawable background;
    /**
     * Where each image's thumbnail sits in the window, by image index.
     */
    private ArrayList<ImageAttr> attrs;
    private boolean closing;

    {
        // Set in an instance initializer, so the flag holds before any lifecycle method runs;
        // initViews applies the black immersive style itself.
        mSetImmersiveAuto = false;
    }

    public static void start(Context context, ArrayList<ResponsePost.ImagesBean> images, int startIndex,
                             ArrayList<ImageAttr> attrs) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(ARG_IMAGES, images);
        intent.putExtra(ARG_INDEX, startIndex);
        intent.putExtra(ARG_ATTRS, attrs);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        immersiveBlack();
        Intent intent = getIntent();
        final int index = intent.getIntExtra(ARG_INDEX, 0);
        attrs = (ArrayList<ImageAttr>) intent.getSerializableExtra(ARG_ATTRS);
        // mutate keeps the alpha fade from reaching other views that share this drawable's state.
        background = findViewById(R.id.photo_view_root).getBackground().mutate();
        mViewPager = findViewById(R.id.photo_view_pager);
        final TextView indexText = findViewById(R.id.photo_view_index);
        adapter = new PhotoViewPagerAdapter(this,
                (ArrayList<ResponsePost.ImagesBean>) intent.getSerializableExtra(ARG_IMAGES));
        mViewPager.setAdapter(adapter);
        // With a single image the label is hidden.
        indexText.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 0, so the label counts from 1: the third of five images is
                // formatted with 3 and 5.
                indexText.setText(getString(R.string.photo_view_index, position + 1, adapter.getCount()));
            }
        });
        mViewPager.setCurrentItem(index);
        indexText.setText(getString(R.string.photo_view_index, index + 1, adapter.getCount()));
        // Posted so the pager is measured first; with width 0, zoom would skip the animation.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                zoom(mViewPager, attrAt(index), true, null);
            }
        });
    }

    /**
     * Closes the viewer into the thumbnail of the image shown; a tap on an image calls it.
     */
    public void finishWithAnim() {
        // Repeated back presses or taps start only one closing animation.
        if (closing) {
            return;
        }
        closing = true;
        int position = mViewPager.getCurrentItem();
        // When the adapter has no view for the page, the whole pager shrinks instead.
        View view = adapter.getViewAt(position);
        zoom(view == null ? mViewPager : view, attrAt(position), false, new Runnable() {
            @Override
            public void run() {
                finish();
                // Turns off the default exit transition, since the zoom has already animated the
                // close.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    private ImageAttr attrAt(int position) {
        // Null attrs or an index past the list give null, and zoom then runs only its end action.
        return attrs != null && position < attrs.size() ? attrs.get(position) : null;
    }

    /**
     * Scales view between the thumbnail's rectangle and its own place, growing out of it when in
     * is true and shrinking into it otherwise, while the black background fades in or out.
     * Without a measured view or thumbnail it only runs endAction.
     */
    private void zoom(View view, ImageAttr attr, boolean in, Runnable endAction) {
        // A thumbnail width of 0 or an unmeasured view gives no usable scale.
        if (attr == null || attr.widthView == 0 || view.getWidth() == 0) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // A 200x150 thumbnail at (40, 300) against a 1080x1920 view at (0, 0) gives scaleX ≈
        // 0.185, scaleY ≈ 0.078, dx 40 and dy 300.
        float scaleX = attr.widthView * 1f / view.getWidth();
        float scaleY = attr.heightView * 1f / view.getHeight();
        float dx = attr.left - location[0];
        float dy = attr.top - location[1];
        // With the pivot at the top-left corner, scaling keeps that corner fixed, so the
        // translation alone places it on the thumbnail's corner.
        view.setPivotX(0);
        view.setPivotY(0);
        // Zooming in snaps the view onto the thumbnail first and then animates back to its own
        // place; zooming out animates from the current state to the thumbnail values.
        if (in) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setTranslationX(dx);
            view.setTranslationY(dy);
            scaleX = scaleY = 1;
            dx = dy = 0;
        }
        // The background fades from 0 to 255 when opening and from 255 to 0 when closing, over the
        // same 300 ms as the zoom.
        ObjectAnimator.ofInt(background, "alpha", in ? 0 : 255, in ? 255 : 0)
                .setDuration(ANIMATION_DURATION).start();
        view.animate().scaleX(scaleX).scaleY(scaleY).translationX(dx).translationY(dy)
                .setDuration(ANIMATION_DURATION).withEndAction(endAction).start();
    }
}
