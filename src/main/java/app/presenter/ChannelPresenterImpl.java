/*
 * Loads the user's channel tags from the server, caches them as JSON in LoginInfo and hands them
 * to the view. It also saves a chosen channel list back to the server as a comma-joined id string.
 * Both requests are keyed by the current uid from LoginInfo and report failures through
 * ExceptionHandler with the stored activity, which is also the context used to persist the channel
 * JSON.
 */
package app.presenter;

import android.app.Activity;
import android.util.Log;

import app.api.ApiService;
import app.contract.ChannelContract;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseTag;
import com.drasatix.dl_android.utils.ExceptionHandler;
import net.callback.ApiCallback;
import util.JsonUtils;

import java.util.ArrayList;

public class ChannelPresenterImpl implements ChannelContract.ChannelPresenter {

    private ChannelContract.ChannelView view;
    private Activity activity;

    public ChannelPresenterImpl(Activity activity, ChannelContract.ChannelView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadChannels() {
        ApiService.fetchTags(LoginInfo.getInstance().getUid(), new ApiCallback<ResponseTag>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                view.hideLoading();
            }

            @Override
            public void onSuccess(ResponseTag responseTag)   {
                //把所有的tag展示出来
                ArrayList<ChannelData> allChannels = responseTag.getData();
                // The JSON is stored before the view is updated, so the cache holds the same list
                // the view shows.
                LoginInfo.getInstance().setChannelJson(JsonUtils.toJson(allChannels), activity);
                view.showChannels(allChannels);

            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(activity, e);

            }
        });

    }


    /**
     * This method is not part of the contract; its success callback does nothing, and it never
     * calls showSaveSuccess or showSaveFailed.
     */
    public void saveChannels(ArrayList<ChannelData> channels) {
        String tagList = joinChannelIds(channels);

        Log.i("", "saveTags: =================>>>>>>>>");
        ApiService.saveTags(LoginInfo.getInstance().getUid(), tagList, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onSuccess(ResponseNone response) {
            }

            @Override
            public void onError(Exception e, boolean canceled) {

                Log.i("", "saveTags: onFailure  =================>>>>>>>>");
                ExceptionHandler.handleException(activity, e);
            }
        });



    }

    //保存的时候把channel中提取出来id再用，分割
    private String joinChannelIds(ArrayList<ChannelData> channels) {
        // Each id is followed by a comma, and the last comma is then cut: ids 3, 7 and 9 give
        // 3,7,9, while an empty list gives an empty string. channels must not be null, because the
        // loop dereferences it.
        StringBuilder tagBuilder = new StringBuilder();
        for(ChannelData channel : channels) {
            tagBuilder.append(channel.getId()).append(",");
        }

        String tagListStr = tagBuilder.toString();

        if (tagListStr.endsWith(",")) {
            return tagBuilder.substring(0, tagBuilder.length() - 1);
        } else {
            return tagBuilder.toString();
        }

    }


}
