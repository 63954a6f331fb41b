package app.contract;

import com.drasatix.dl_android.model.response.ResponsePost;

public class PostActionContract {

    public interface PostLikeAction {

        /**
         *加载对应频道的内容
         */
        void likePost(int channelId, boolean isRefresh, int page);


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
         * 点赞请求结束
         */
        void onLikeRequestFinished(boolean isLoadMore);


        /**
         * 点赞状态改变了
         */
        void onLikeStateChanged(boolean isRefresh, boolean hasError);



        /**
         * 展示当前阅读时长被保存了
         */
        void showReadTimeSaved(long readTime);

    }

}
