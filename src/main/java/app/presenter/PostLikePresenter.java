/*
 * Loads pages of posts for one channel into the post view, and reports how long the user read a
 * channel. Each load uses isRefresh to choose between the full loading state and the load-more
 * indicator. Errors go to ExceptionHandler and then to onLoadFinished with hasError true.
 * Read-time reports update the view only on success, and their failures are ignored.
 */
package app.presenter;

import android.app.Activity;

import app.api.ApiService;
import app.contract.PostActionContract;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.utils.ExceptionHandler;
import net.callback.ApiCallback;

public class PostLikePresenter implements PostActionContract.PostLikeAction {

    private Activity activity;

    private PostActionContract.PostActionView view;

    /**
     *
     * @param activity 用于接口回调当中
     */
    public PostLikePresenter(Activity activity, PostActionContract.PostActionView postItemView) {
        this.activity = activity;
        this.view = postItemView;
    }


    @Override
    public void loadPosts(int channelId, final boolean isRefresh, int page) {
        ApiService.fetchPostsByTag(channelId, page, new ApiCallback<ResponsePost>() {
            @Override
            public void onStart() {
               if (isRefresh) {
                   view.showLoading();
               }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

                // Indicators are hidden only when isLoading is true; a false value does nothing
                // here.
                if (isLoading) {
                    if (isRefresh) {
                        view.hideLoading();
                    } else {
                        view.onLoadMoreFinished(false);
                    }
                }


            }

            @Override
            public void onSuccess(ResponsePost response) {

                // The same indicator is hidden again here before the data is handed over, so the
                // view can receive the hide call twice for one load.
                if (isRefresh) {
                    view.hideLoading();
                } else {
                    view.onLoadMoreFinished(false);
                }

                view.showPostData(isRefresh, response.getData());

            }

            @Override
            public void onError(Exception e, boolean canceled) {

                ExceptionHandler.handleException(activity, e);

                // A failed load-more first closes its indicator with hasError true; both kinds of
                // load then get onLoadFinished.
                if (!isRefresh) {
                    view.onLoadMoreFinished(true);
                }

                view.onLoadFinished(isRefresh, true);

            }

        });

    }

    /**
     *
     * @param tagId 频道的id
     * @param startTime 开始阅读的时间戳
     */
    public void reportReadTime(int tagId, final long startTime) {

        //如果未传入阅读时间，不发送请求
        if(startTime <= 0) {
            return;
        }

        final long currentTime = System.currentTimeMillis();
        // The duration is now minus startTime, so startTime must come from
        // System.currentTimeMillis; for example, a start of 1000 and a now of 61000 send 60000 ms.
        ApiService.recordReadTime(tagId, currentTime - startTime, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSuccess(ResponseNone response) {
                // The view receives currentTime, the moment the report was made, not the duration
                // that was sent.
                view.showReadTimeSaved(currentTime);

            }

            @Override
            public void onError(Exception e, boolean canceled) {

            }
        });
    }
}
