/*
 * Small stateless helpers shared across screens. They map numbers and labels to display strings,
 * drawn either from resources or from fixed tables. They also compare and convert lists, turn post
 * rows into DynamicModel objects, copy text to the clipboard and set the refresh indicator's
 * color. Every method is static and stands alone, so no call order is required.
 */
package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    public static String getGrowthStageName(Context context, float growthValue) {
        // Upper bounds are inclusive: 50 still maps to the first stage, 50.5 maps to the second,
        // and anything above 5000 maps to the last.
        if (growthValue <= 50) {
            return context.getString(R.string.v1_new_born);
        } else if (growthValue <= 200) {
            return context.getString(R.string.v2_kindergarten);
        } else if (growthValue <= 500) {
            return context.getString(R.string.v3_pupil);
        } else if (growthValue <= 1000) {
            return context.getString(R.string.v4_junior_high_school_student);
        } else if (growthValue <= 2000) {
            return context.getString(R.string.v5_high_school_student);
        } else if (growthValue <= 5000) {
            return context.getString(R.string.v6_university_student);
        } else {
            return context.getString(R.string.v7_social_people);
        }
    }

    public static String getGenderName(int gender) {
        // Index 0 is the undisclosed value, 1 is male and 2 is female; any other index throws
        // ArrayIndexOutOfBoundsException.
        String[] genders = new String[]{"保密", "男", "女"};
        return genders[gender];
    }

    public static String getZodiacName(int index) {
        // Index 0 is the undisclosed value and 1 to 12 are the twelve signs in order starting from
        // Aries; an out-of-range index throws.
        String[] zodiacNames = new String[]{"保密", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
                "射手座", "魔羯座", "水瓶座", "双鱼座"};
        return zodiacNames[index];
    }

    public static boolean isSameChannelList(@NonNull ArrayList<ChannelData> list1, @NonNull ArrayList<ChannelData> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }
        // Order matters: the same channels in a different order compare as different, since
        // ChannelData.equals is applied position by position.
        for (int index = 0; index < list1.size(); ++index) {
            if (!list1.get(index).equals(list2.get(index))) {
                return false;
            }
        }
        return true;
    }

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // An ArrayList argument is returned as the same instance, so changes to the result also
        // change the caller's list; any other list is copied.
        if (list instanceof ArrayList) {
            return (ArrayList<T>) list;
        } else {
            return new ArrayList<>(list);
        }
    }

    public static String getBindActionText(Activity activity, String needBind) {
        String actionText = "";
        // A null needBind throws NullPointerException from the string switch, and an unmatched
        // label returns an empty string.
        switch (needBind) {
            case "完善信息":
                actionText = activity.getString(R.string.go_complete);
                break;
            case "绑定微信":
            case "绑定手机":
                actionText = activity.getString(R.string.go_bind);
                break;
            case "输入邀请码":
                actionText = activity.getString(R.string.bind);
                break;
        }
        return actionText;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the app name, and its content is the given text.
        ClipData clipData = ClipData.newPlainText(context.getResources().getString(R.string.app_name), text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void setRefreshColors(Context context, SwipeRefreshLayout refreshLayout) {
        // A null layout is ignored, and only the primary color is applied to the refresh
        // indicator.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    public static ArrayList<DynamicModel> toDynamicModels(List<ResponsePost.RowsBean> posts) {
        ArrayList<DynamicModel> dynamicModels = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (posts != null && posts.size() > 0) {
            for (ResponsePost.RowsBean post : posts) {
                dynamicModels.add(new DynamicModel(post));
            }
        }
        return dynamicModels;
    }

    public static String getShareMediaName(SHARE_MEDIA media) {
        String mediaName = "Unknown";
        // Only four media types have names; any other gives "Unknown", and a null media throws
        // NullPointerException from the enum switch.
        switch (media) {
            case QQ:
                mediaName = "qq";
                break;
            case SINA:
                mediaName = "weibo";
                break;
            case WEIXIN:
                mediaName = "weixin";
                break;
            case ALIPAY:
                mediaName = "alipay";
                break;
        }
        return mediaName;
    }
}
