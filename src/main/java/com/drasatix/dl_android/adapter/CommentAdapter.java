/*
 * Fills each comment row with the author's avatar, name, praise count, time and text, and lets the
 * user toggle praise on a comment. A tap sends the request through ApiService, and the callback
 * records the comment in flight in two shared fields. On success the row's count and selected
 * state flip in place and nothing is reloaded.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseComments;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.GlideUtils;

import java.util.ArrayList;

import app.api.ApiService;
import net.callback.ApiCallback;

/**
 * Description: 评论列表Adapter
 */
public class CommentAdapter extends BaseQuickAdapter<ResponseComments.CommentsBean, BaseViewHolder> {

    private Activity activity;

    /**
     * Id of the comment whose praise request is running, or 0 when none is. It is read together
     * with isRequesting to drop repeat taps on that comment.
     */
    private int pendingCommentId;
    private boolean isRequesting;

    public CommentAdapter(Activity activity, ArrayList<ResponseComments.CommentsBean> commentsList) {
        super(R.layout.item_comment, commentsList);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseComments.CommentsBean bean) {
        convertComment(helper, bean);
    }

    protected void convertComment(BaseViewHolder helper, final ResponseComments.CommentsBean comment) {
        ImageView avatar = helper.getView(R.id.item_comment_avatar);
        ResponseComments.CommentUserBean user = comment.getUser();
        GlideUtils.loadImageWithPlaceholder(Glide.with(activity), user.getAvatar(), avatar, R.drawable.icon_avatar_default);

        helper.setText(R.id.item_comment_name, user.getUser_nickname())
                .setText(R.id.item_comment_thumbs_up, comment.getPraise())
                .setText(R.id.item_comment_time, comment.getCreate_time())
                .setText(R.id.item_comment_content, comment.getContent());

        final TextView thumbsUp = helper.getView(R.id.item_comment_thumbs_up);
        // The selected state means the comment is already praised (isPraise is 1). togglePraise
        // reads it to choose the request flag and flips it on success.
        thumbsUp.setSelected(comment.getIsPraise() == 1);
        thumbsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePraise(thumbsUp, comment.getId());
            }
        });
    }

    private void togglePraise(final TextView praiseView, final int commentId) {
        // Only a repeat tap on the comment already in flight is ignored. A tap on another comment
        // starts its own request and takes over both fields.
        if (isRequesting && pendingCommentId > 0 && commentId == pendingCommentId) {
            return;
        }
        // The flag sent is 1 when the thumb is currently selected and 0 when it is not.
        ApiService.setCommentPraise("0", String.valueOf(commentId), praiseView.isSelected() ? 1 : 0, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                pendingCommentId = commentId;
                isRequesting = true;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                isRequesting = false;
                pendingCommentId = 0;
            }

            @Override
            public void onSuccess(ResponseNone response) {
                boolean wasSelected = praiseView.isSelected();
                // The count is read back from the view, so the text must be a plain integer or
                // parseInt throws. A selected thumb showing "5" becomes "4" and unselected; an
                // unselected one becomes "6" and selected.
                int praiseCount = Integer.parseInt(praiseView.getText().toString());
                praiseView.setText(String.valueOf(wasSelected ? --praiseCount : ++praiseCount));
                praiseView.setSelected(!wasSelected);
            }

            @Override
            public void onError(Exception ex, boolean isOnCallbackError) {
                ExceptionHandler.handleException(activity, ex);
                isRequesting = false;
                pendingCommentId = 0;
            }
        });
    }
}
