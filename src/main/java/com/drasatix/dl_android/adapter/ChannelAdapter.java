package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasatix.dl_android.R;

import java.util.List;

/**
 * Channel editor grid: a header, the selected channels, a second header, the other channels.
 * Tapping another channel adds it to the selected ones. Long press on a selected channel turns on
 * editing and drags it; while editing a tap moves a selected channel back to the others, and
 * otherwise a tap opens it. Every change is handed to {@link Callback#onSaved} at once.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SELECTED_HEADER = 0;
    private static final int TYPE_SELECTED = 1;
    private static final int TYPE_OTHER_HEADER = 2;
    private static final int TYPE_OTHER = 3;

    private Activity activity;
    private ItemTouchHelper touchHelper;
    private Callback callback;
    /**
     * The caller's own lists, changed in place.
     */
    private List<ChannelItem> selected;
    private List<ChannelItem> others;
    private boolean editing;
    private boolean modified;

    public ChannelAdapter(Activity activity, ItemTouchHelper touchHelper, Callback callback) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.callback = callback;
        selected = callback.getSelected();
        others = callback.getUnselected();
    }

    /**
     * Position 0 is the selected header and selected.size() + 1 the other header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SELECTED_HEADER;
        }
        if (position <= selected.size()) {
            return TYPE_SELECTED;
        }
        return position == selected.size() + 1 ? TYPE_OTHER_HEADER : TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return selected.size() + others.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isHeader = viewType == TYPE_SELECTED_HEADER || viewType == TYPE_OTHER_HEADER;
        View view = activity.getLayoutInflater().inflate(
                isHeader ? R.layout.item_channel_header : R.layout.item_channel, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_SELECTED_HEADER) {
            view.findViewById(R.id.item_channel_header_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditing(!editing);
                }
            });
        } else if (!isHeader) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(v, holder.getAdapterPosition());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || getItemViewType(position) != TYPE_SELECTED) {
                        return false;
                    }
                    if (!editing) {
                        setEditing(true);
                    }
                    if (canDrag(position)) {
                        touchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_SELECTED_HEADER || viewType == TYPE_OTHER_HEADER) {
            boolean isSelected = viewType == TYPE_SELECTED_HEADER;
            ((TextView) view.findViewById(R.id.item_channel_header_title))
                    .setText(isSelected ? R.string.my_channels : R.string.more_channels);
            ((TextView) view.findViewById(R.id.item_channel_header_tip)).setText(!isSelected ? R.string.more_channels_tip
                    : editing ? R.string.my_channels_drag_tip : R.string.my_channels_tip);
            TextView edit = view.findViewById(R.id.item_channel_header_edit);
            edit.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            edit.setText(editing ? R.string.channel_edit_done : R.string.channel_edit);
            return;
        }
        ChannelItem item = viewType == TYPE_SELECTED ? selected.get(position - 1)
                : others.get(position - selected.size() - 2);
        TextView name = view.findViewById(R.id.item_channel_name);
        name.setText(item.getTagName());
        name.setTextColor(activity.getResources().getColor(item.isFixed() ? R.color.text_gray_999 : R.color.text_black_333));
        view.findViewById(R.id.item_channel_delete).setVisibility(
                editing && viewType == TYPE_SELECTED && !item.isFixed() ? View.VISIBLE : View.GONE);
    }

    private void onChannelClick(View view, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int to;
        if (getItemViewType(position) == TYPE_OTHER) {
            // appended to the selected channels
            selected.add(others.remove(position - selected.size() - 2));
            to = selected.size();
        } else if (editing) {
            if (selected.get(position - 1).isFixed()) {
                return;
            }
            // put first among the other channels
            others.add(0, selected.remove(position - 1));
            to = selected.size() + 2;
        } else {
            // The selected channels come first in the caller's list, so position - 1 indexes it.
            callback.onItemClick(view, modified, position - 1);
            return;
        }
        notifyItemMoved(position, to);
        notifyItemChanged(to);
        save();
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        // With a payload the bound holders are kept, so a drag started right after goes on.
        notifyItemRangeChanged(0, selected.size() + 1, editing);
        if (!editing) {
            callback.onClosed(modified);
        }
    }

    private void save() {
        modified = true;
        callback.onSaved(modified, selected, others);
    }

    /**
     * Only selected channels that are not fixed can be dragged.
     */
    public boolean canDrag(int position) {
        return position > 0 && getItemViewType(position) == TYPE_SELECTED && !selected.get(position - 1).isFixed();
    }

    /**
     * Moves a dragged channel within the selected ones; a fixed channel keeps its place.
     */
    public boolean moveItem(int from, int to) {
        if (!canDrag(from) || !canDrag(to)) {
            return false;
        }
        selected.add(to - 1, selected.remove(from - 1));
        notifyItemMoved(from, to);
        save();
        return true;
    }

    public interface Callback {

        void onSaved(boolean isModified, List<ChannelItem> selectItems, List<ChannelItem> unselectedItems);

        /**
         * Editing was turned off.
         */
        void onClosed(boolean isModified);

        List<ChannelItem> getSelected();

        List<ChannelItem> getUnselected();

        /**
         * position indexes the selected channels.
         */
        void onItemClick(View view, boolean isModified, int position);
    }
}
