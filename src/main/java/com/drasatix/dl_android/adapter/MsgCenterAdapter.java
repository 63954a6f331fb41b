/*
 * Lists messages in the item_message layout with title, content, time, an unread dot and a bottom
 * divider. The list passed to the constructor is kept so each bind can tell which row is last.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseMessage;

import java.util.List;

public class MsgCenterAdapter extends BaseQuickAdapter<ResponseMessage.MessageBean, BaseViewHolder> {
    private List<ResponseMessage.MessageBean> messages;
    private Activity activity;

    public MsgCenterAdapter(Activity activity, @Nullable List<ResponseMessage.MessageBean> messages) {
        super(R.layout.item_message, messages);
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseMessage.MessageBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder holder, ResponseMessage.MessageBean message) {
        // The unread dot shows for any status other than 10.
        holder.setText(R.id.item_message_title, message.getTitle())
                .setText(R.id.item_message_content, message.getContent())
                .setGone(R.id.item_message_unread_dot, message.getStatus() != 10)
                .setText(R.id.item_message_timeStamp, message.getCreate_time());

        // The divider shows on every row except the last, judged from the stored list's size; with
        // 5 messages, rows 0 to 3 show it and row 4 hides it.
        holder.setGone(R.id.item_message_lineBottom, holder.getAdapterPosition() != messages.size() - 1);
    }
}
