/*
 * Shows the media a user has picked as a RecyclerView grid, with a trailing "add" tile while fewer
 * than maxSelectable items are chosen. The add tile and media tiles share one layout and holder,
 * and getItemViewType decides how each is bound. Tapping the add tile calls OnAddClickListener.
 * Tapping a media tile's delete area removes that item from the list in place and sends the change
 * notifications, bringing the add tile back when a full list drops below the limit. Media tiles
 * show a cropped, compressed or original image, or an audio placeholder, plus a duration label.
 */
package com.drasatix.dl_android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drasatix.dl_android.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnAddClickListener addListener;
    protected OnItemClickListener itemClickListener;
    /**
     * TYPE_ADD marks the trailing add tile, and TYPE_MEDIA marks every selected item.
     */
    private static final int TYPE_ADD = 1, TYPE_MEDIA = 2;
    /**
     * The adapter keeps the caller's list by reference, so deletions made here also change the
     * caller's list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private int maxSelectable = 9;

    public SelectedImageAdapter(Context context, OnAddClickListener addListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the add tile while the limit is not reached. With 3 items
        // and a limit of 9 the count is 4; with 9 items it is 9 and no add tile appears.
        if (mediaList.size() < maxSelectable) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index mediaList.size(), which exists only when getItemCount added
        // the extra slot.
        if (isAddPosition(position)) {
            return TYPE_ADD;
        }
        return TYPE_MEDIA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so every holder is a MediaViewHolder and the
        // cast in onBindViewHolder always holds.
        return createMediaViewHolder(parent, viewType);
    }

    @NonNull
    public MediaViewHolder createMediaViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new MediaViewHolder(view);
    }

    private boolean isAddPosition(int position) {
        return position == mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMediaViewHolder((MediaViewHolder) holder, position);
    }

    public void bindMediaViewHolder(MediaViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_ADD) {
            // The add tile reuses the image view with a centered icon and hides the delete area
            // with INVISIBLE, which keeps its space in the layout.
            holder.image.setImageResource(R.drawable.icon_image_add);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bound position goes stale
                    // after earlier removals; NO_POSITION means the holder is already being
                    // removed.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        // A full list had no add tile; it comes back at the end.
                        if (mediaList.size() == maxSelectable - 1) {
                            notifyItemInserted(mediaList.size());
                        }
                        // This rebinds the items that shifted down, so their stored positions and
                        // listeners match the new indices.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });

            LocalMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            // A cropped image that was not compressed uses the crop path. Any compressed image
            // uses the compressed path, whether or not it was cropped. Anything else uses the
            // original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed file size in KB, using integer division, so a 1500-byte file
                // reports 1k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The duration label is shown when isPictureType returns 2, and the audio branch below
            // also forces it on.
            holder.durationText.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            // Audio gets an audio icon beside the duration, and every other type gets the video
            // icon.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(DateUtils.timeParse(duration));
            // Audio has no image to decode and gets a fixed placeholder; other media load from the
            // chosen path, center-cropped over a white placeholder.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(requestOptions)
                        .into(holder.image);
            }
            // The item click is wired only if a listener is set when the item is bound; a listener
            // set later reaches only items bound after that.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    /**
     * Holds the tile image, delete area and duration label for both tile kinds.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        FrameLayout deleteLayout;
        TextView durationText;

        MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Implemented by the owner to open the picker when the add tile is tapped.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Receives the adapter position current when a media tile is tapped, together with the tapped
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

}
