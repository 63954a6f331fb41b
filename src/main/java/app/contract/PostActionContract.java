/*
 * Declares the contract used by PostLikePresenter. loadPosts fetches one page of a channel's
 * posts. The view gets loading, data, load-more completion and overall load completion callbacks,
 * plus a callback when read time has been saved.
 */
package app.contract;

import com.drasatix.dl_android.model.response.ResponsePost;

public class PostActionContract {

    public interface PostLikeAction {

        /**
         *加载对应频道的内容
         */
        void loadPosts(int channelId, boolean isRefresh, int page);


    }

    public interface PostActionView {

        /**
         * 加载中
         */
        void showLoading();

        /**
         * 加载结束了
         */
        void hideLoading();

        /**
         * 展示对应的文章数据
         * @param isRefresh 是否是刷新
         * @param data 数据
         */
        void showPostData(boolean isRefresh, ResponsePost.PostData data);


        /**
         * 加载更多请求结束
         */
        void onLoadMoreFinished(boolean hasError);


        /**
         * 加载结束了，展示出错、空数据或没有更多
         */
        void onLoadFinished(boolean isRefresh, boolean hasError);



        /**
         * 展示当前阅读时长被保存了
         */
        void showReadTimeSaved(long readTime);

    }

}
