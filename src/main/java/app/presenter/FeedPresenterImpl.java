/*
 * Loads pages of favorite posts and drives the feed view. A pull-to-refresh load and a load-more
 * are told apart by the isRefresh flag that each callback captures, so every state change goes to
 * the matching refresh or load-more view method.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.FeedContract;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.ExceptionHandler;
import net.callback.ApiCallback;

public class FeedPresenterImpl implements FeedContract.FeedPresenter {

    private FeedContract.FeedView view;
    private Activity activity;

    public FeedPresenterImpl(FeedContract.FeedView feedView, Activity activity) {
        this.view = feedView;
        this.activity = activity;
    }

    @Override
    public void loadPosts(final boolean isRefresh, int page, int limit) {

        ApiService.fetchFavorites(page, limit, new ApiCallback<ResponsePost>() {
            @Override
            public void onStart() {
               // Only a refresh shows the full loading state; a load-more relies on its own
               // indicator.
               if (isRefresh) {
                   view.showLoading();
               }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

                // On any loading change, the indicator hidden is the one this load started.
                if (isRefresh) {
                    view.hideRefreshing();
                } else {
                    view.hideLoadingMore();
                }

            }

            @Override
            public void onSuccess(ResponsePost response) {

                view.showData(isRefresh, response.getData());

            }

            @Override
            public void onError(Exception e, boolean canceled) {

                // The error goes to ExceptionHandler first, and then the view shows the error
                // state that matches the kind of load.
                ExceptionHandler.handleException(activity, e);

                if (isRefresh) {
                    view.showRefreshError();
                } else {
                    view.showLoadMoreError();
                }
            }

        });

    }

}
