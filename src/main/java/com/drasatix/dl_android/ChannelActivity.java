/*
 * Lets the user reorder and pick channels in a three-column grid and reports the outcome over
 * EventBus. The channel list arrives as a serializable intent extra and is split into selected and
 * unselected items for ChannelAdapter. The adapter's callbacks update channelModified and, when a
 * save reports a change, replace channelList with the merged result. Leaving by the header's back
 * button or system back posts the flag and list with channel id -1; clicking an item posts that
 * channel's id, and both then finish the page.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.drasatix.dl_android.adapter.ChannelAdapter;
import com.drasatix.dl_android.adapter.ChannelItem;
import com.drasatix.dl_android.helper.ChannelTouchCallback;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.event.EventUserChannelModified;
import com.drasatix.dl_android.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelActivity extends BaseActivity {

    @BindView(R.id.channel_header)
    HeaderBar mHeader;
    @BindView(R.id.channel_recycler)
    RecyclerView mRecycler;

    public static final String ARGS_CHANNEL = "ARGS_CHANNEL";

    /**
     * Starts as the intent's list and is replaced by mergeChannels after a save that reports a
     * change; each event carries whichever list is current.
     */
    private ArrayList<ChannelData> channelList;
    private boolean channelModified;

    public static void start(Activity context, ArrayList<ChannelData> channels) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(ARGS_CHANNEL, channels);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected void initViews() {
        // Reads back the ArrayList that start stored as a Serializable extra.
        channelList = (ArrayList<ChannelData>) getIntent().getSerializableExtra(ARGS_CHANNEL);
        mHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyChannelModifiedAndFinish();
            }
        }).setTitle(R.string.chanel_manage);

        setupRecycler();
        Log.i(TAG, "initViews: mChannels === " + channelList.toString());
    }

    /**
     * A channel id of -1 marks an exit with no channel chosen.
     */
    private void notifyChannelModifiedAndFinish() {
        EventUserChannelModified event = new EventUserChannelModified(
                channelModified, -1, channelList);
        EventBus.getDefault().post(event);

        finish();
    }

    /**
     * Replaces the default back handling; notifyChannelModifiedAndFinish finishes the page itself
     * after posting the event.
     */
    @Override
    public void onBackPressed() {
        notifyChannelModifiedAndFinish();
    }

    private void setupRecycler() {
        List<ChannelItem> selectedList = new ArrayList<>();
        List<ChannelItem> unselectedList = new ArrayList<>();
        for (ChannelData bean : channelList) {
            ChannelItem item = new ChannelItem(bean.getId(), bean.getTag_name());
            // A selected value of 1 puts the channel in the selected group and any other value in
            // the unselected group; among selected channels, the one with id 1 is marked fixed.
            if (bean.getSelected() == 1) {
                if (item.getId() == 1) {
                    item.setFixed(true);
                }
                selectedList.add(item);
            } else {
                unselectedList.add(item);
            }
        }


        // Three columns, which getSpanSize below relies on.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecycler.setLayoutManager(layoutManager);
        ChannelTouchCallback callback = new ChannelTouchCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecycler);

        ChannelAdapter.Callback cb = new ChannelAdapter.Callback() {
            @Override
            public void onSaved(boolean isModified, List<ChannelItem> selectItems, List<ChannelItem> unselectedItems) {
                Log.i(TAG, "saveData: =====>>>> isModified:" + isModified);
                // The list is rebuilt only when the adapter reports a change; otherwise the
                // incoming list is kept as it is.
                channelModified = isModified;
                if (channelModified)
                    channelList = mergeChannels(selectItems, unselectedItems);
            }

            @Override
            public void onClosed(boolean isModified) {
                Log.i(TAG, "close: =====>>>> isModified:" + isModified);
                channelModified = isModified;

            }

            @Override
            public List<ChannelItem> getSelected() {
                return selectedList;
            }

            @Override
            public List<ChannelItem> getUnselected() {
                return unselectedList;
            }

            @Override
            public void onItemClick(View view, boolean isModified, int position) {
                // The position is looked up in channelList, which after a save holds the selected
                // items first and the unselected ones after them.
                channelModified = isModified;
                EventUserChannelModified event = new EventUserChannelModified(
                        channelModified, channelList.get(position).getId(), channelList);
                EventBus.getDefault().post(event);

                finish();

            }
        };

        final ChannelAdapter adapter = new ChannelAdapter(this, itemTouchHelper, cb);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // View types 1 and 3 take one column, so three share a row; any other type spans
                // all three columns and fills the row.
                return viewType == 1 || viewType == 3 ? 1 : 3;
            }
        });

        mRecycler.setAdapter(adapter);
    }

    /**
     * Rebuilds the data list with the selected items first, flagged 1, then the unselected ones,
     * flagged 0, each in adapter order; selected [A, B] and unselected [C] give [A(1), B(1),
     * C(0)].
     */
    private ArrayList<ChannelData> mergeChannels(List<ChannelItem> selectItems, List<ChannelItem> unselectedItems) {
        ArrayList<ChannelData> finalList = new ArrayList<>();

        for (ChannelItem item : selectItems) {
            finalList.add(new ChannelData(item.getId(), 1, item.getTagName()));
        }
        for (ChannelItem item : unselectedItems) {
            finalList.add(new ChannelData(item.getId(), 0, item.getTagName()));
        }

        return finalList;
    }

}
