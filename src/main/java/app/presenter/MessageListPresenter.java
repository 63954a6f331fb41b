/*
 * Loads pages of messages into a list view and marks messages read. loadMessages sends page and
 * pageSize straight to the server and uses refresh to choose between the refresh and load-more
 * indicators, data handling and error states. markItemRead treats a negative position specially:
 * it sends -1 instead of messageId and shows and hides a loading indicator, while a non-negative
 * position sends the id with no indicator.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.MessageContract;
import com.drasatix.dl_android.model.response.ResponseMessage;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.ExceptionHandler;
import net.callback.ApiCallback;

public class MessageListPresenter implements MessageContract.MessagePresenter {
    private MessageContract.MessageView view;
    private Activity activity;

    public MessageListPresenter(MessageContract.MessageView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void loadMessages(final boolean refresh, int page, int pageSize) {
        ApiService.fetchMessages(page, pageSize, new ApiCallback<ResponseMessage>() {
            @Override
            public void onStart() {
                // Only a refresh opens showLoading, yet onLoadingChanged then calls hideRefreshing
                // rather than hideLoading; load-more opens nothing here and is ended with
                // hideLoadingMore.
                if (refresh) view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (refresh) view.hideRefreshing();
                else view.hideLoadingMore();
            }

            @Override
            public void onSuccess(ResponseMessage responseMessage) {
                view.showData(refresh, responseMessage.getData());
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);
                // After the shared error handling, the view is told which kind of load failed so
                // it can show the matching error state.
                if (refresh) view.showRefreshError();
                else view.showLoadMoreError();
            }
        });
    }

    public void markItemRead(final int position, int messageId) {
        // Example: position -1 with messageId 42 sends -1; position 3 with messageId 42 sends 42.
        ApiService.markMessageRead(position < 0 ? -1 : messageId, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                if (position < 0) view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (position < 0) view.hideRefreshing();
            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                // position is passed on as given, so a negative value reaches the view too.
                view.notifyMessageItemReadChanged(position);
            }

            // Failures are dropped: no toast and no view call, so the list stays as it was.
            @Override
            public void onError(Exception e, boolean canceled) {
            }
        });
    }
}
