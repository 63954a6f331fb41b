/*
 * Declares the presenter and view for a paged message list. loadMessages takes a refresh flag, a
 * page and a page size. The view gets data, refresh or load-more errors, end-of-data, empty,
 * loading and indicator-hiding calls, plus a call when one item's read state changes at a given
 * position.
 */
package app.contract;

import com.drasatix.dl_android.model.response.ResponseMessage;

public class MessageContract {

    public interface MessagePresenter {

        /**
         *加载消息列表
         */
       void loadMessages(boolean isRefresh, int page, int pageSize);


    }

    public interface MessageView {

        void showData(boolean isRefresh, ResponseMessage.MessageData data);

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


        /**
         * 数据item值发生改变的时候调用
         */
        void notifyMessageItemReadChanged(int position);
    }

}
