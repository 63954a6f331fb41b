/*
 * Declares the paged favorites feed contract. FeedPresenterImpl calls loadPosts with a refresh
 * flag, a page and a limit. It reports back through showData, the refresh or load-more error
 * methods, showLoading, and the hide methods for each of the two kinds of indicator.
 */
package app.contract;

import com.drasatix.dl_android.model.response.ResponsePost;

public class FeedContract {

    public interface FeedPresenter {

        /**
         *加载收藏的内容
         */
       void loadPosts(boolean isRefresh, int page, int limit);


    }

    public interface FeedView {

        void showData(boolean isRefresh, ResponsePost.PostData data);

        /**
         * 显示刷新出错的页面
         */
        void showRefreshError();


        /**
         * 显示加载更多查询出错页面
         */
        void showLoadMoreError();

        /**
         * 显示没有更多数据了
         */
        void showLoadMoreEnd();

        /**
         * 显示空数据
         */

        void showEmpty();


        void showLoading();

        void hideLoadingMore();

        void hideRefreshing();
    }

}
