/*
 * Receives Tencent XG push callbacks for registration, tag changes, pass-through messages and
 * notifications that are shown or clicked. Each callback only writes a debug log line and keeps no
 * state. Every handler first checks its context and payload; if either is missing, or a tag name
 * is empty, it logs that case and returns early. In the registration and tag handlers, only that
 * early path logs the error code.
 */
package com.drasatix.dl_android.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class DLMessageReceiver extends XGPushBaseReceiver {

    private static final String TAG = DLMessageReceiver.class.getSimpleName();

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        // 注册结果
        if (context == null || result == null) {
            // The error code is logged only here, so a successful registration's log line shows
            // the result but not the code.
            logMessage("onRegisterResult: context == null || result == null, errorCode == " + errorCode);
            return;
        }

        logMessage("onRegisterResult: result == " + result.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // 反注册结果
        if (context == null) {
            logMessage("onUnregisterResult: context == null, errorCode == " + errorCode);
            return;
        }

        // Unregistering delivers no result object, so the error code is the only outcome logged
        // either way.
        logMessage("onUnregisterResult: errorCode == " + errorCode);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // 设置tag的结果
        if (context == null || TextUtils.isEmpty(tagName)) {
            logMessage("onSetTagResult: context == null || tagName is Empty, errorCode == " + errorCode);
            return;
        }

        logMessage("onSetTagResult: tagName == " + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // 删除tag的结果
        if (context == null || TextUtils.isEmpty(tagName)) {
            logMessage("onDeleteTagResult: context == null || tagName is Empty, errorCode == " + errorCode);
            return;
        }

        logMessage("onDeleteTagResult: tagName == " + tagName);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 透传消息
        if (context == null || message == null) {
            logMessage("onTextMessage: context == null || , xgPushTextMessage == null");
            return;
        }

        // The log line holds whatever the library's toString gives for the message.
        logMessage("onTextMessage: pushTextMessage.toString() == " + message.toString());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        // 通知被打开，通知被点击
        if (context == null || clickedResult == null) {
            logMessage("onNotifactionClickedResult: context == null || result == null");
            return;
        }

        logMessage("onNotifactionClickedResult: clickedResult.toString() == " + clickedResult.toString());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
        // 通知到达

        if (context == null || showedResult == null) {
            logMessage("onNotifactionShowedResult: context == null || result == null");
            return;
        }

        logMessage("onNotifactionShowedResult: result.toString() == " + showedResult.toString());
    }

    /**
     * Every callback logs through here with Log.d under the class's simple name, so the level and
     * tag for all of them change in one place.
     */
    private void logMessage(String msg) {
        Log.d(TAG, msg);
    }

}
