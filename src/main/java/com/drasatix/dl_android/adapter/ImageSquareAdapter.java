/*
 * Feeds a grid of square post thumbnails through the classic BaseAdapter view-holder pattern. Each
 * cell loads the image's orj480 URL through GlideUtils at a size that depends on the column count.
 * A GIF label is shown when the URL ends in .gif.
 */
package com.drasatix.dl_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.GlideUtils;
import com.midero.libcommon.utils.ScreenUtils;

import java.util.List;

class ImageSquareAdapter extends BaseAdapter {

    private Context context;

    private int columns;

    private RequestManager requestManager;

    private List<ResponsePost.ImagesBean> images;

    /**
     * Thumbnails are a fifth or an eighth of the screen width, read once when the class loads; on
     * a 1080-pixel-wide screen that gives 216 and 135.
     */
    private static final int LARGE_SIZE = (int) (ScreenUtils.getScreenWidth() * 1.0f / 5.0f);
    private static final int SMALL_SIZE = (int) (ScreenUtils.getScreenWidth() * 1.0f / 8.0f);

    ImageSquareAdapter(Context context, RequestManager requestManager, List<ResponsePost.ImagesBean> images, int columns) {
        this.context = context;
        this.images = images;
        this.requestManager = requestManager;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Object getItem(int position) {
        return this.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageSquareViewHolder holder;
        // A new cell is inflated only when there is nothing to recycle, and its holder is stored
        // in the tag; a recycled cell gets its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_square, null);
            holder = new ImageSquareViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageSquareViewHolder) convertView.getTag();
        }

        ResponsePost.ImagesBean imageBean = this.images.get(position);
        String imageUrl = imageBean.getOrj480().getUrl();


        // A two-column grid uses LARGE_SIZE and any other column count uses SMALL_SIZE.
        GlideUtils.loadTransformed(requestManager,
                imageUrl,
                holder.image,
                columns == 2 ? LARGE_SIZE : SMALL_SIZE);

        // Lowercasing makes the check case-insensitive, so a URL ending in ".GIF" also shows the
        // label.
        String lowerCaseUrl = imageUrl.toLowerCase();
        holder.gifLabel.setVisibility(lowerCaseUrl.endsWith(".gif") ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * The holder keeps the cell's two child views so that rebinding does not search the layout
     * again.
     */
    private class ImageSquareViewHolder {

        ImageView image;

        TextView gifLabel;

        ImageSquareViewHolder(View convertView) {
            image = convertView.findViewById(R.id.item_image_square_iv);
            gifLabel = convertView.findViewById(R.id.item_image_square_gif_tv);
        }
    }

}
