/*
 * Declares the channel screen's presenter and view. The presenter loads channels, and the view
 * receives loading, empty, retry and list states, along with save success or failure.
 * ChannelPresenterImpl implements the presenter and calls showLoading, hideLoading and
 * showChannels; the two save callbacks are declared here for the view to handle.
 */
package app.contract;

import com.drasatix.dl_android.model.dao.ChannelData;

import java.util.ArrayList;

public class ChannelContract {

    public interface ChannelPresenter {

        /**
         * 用于加载频道list
         */
        void loadChannels();

    }

    public interface ChannelView {

        /**
         * 加载数据
         */
        void showLoading();


        /**
         * 隐藏加载数据
         */
        void hideLoading();


        /**
         * 显示频道空页面
         */
        void showEmpty();


        /***
         * 显示频道重试
         */
        void showRetry();


        /**
         * 显示频道
         */
        void showChannels(ArrayList<ChannelData> channelList);


        /**
         * 频道保存成功
         */
        void showSaveSuccess();


        /**
         * 频道保存失败
         */
        void showSaveFailed();
    }

}
