package com.drasatix.dl_android.model.event;

/**
 * 隐藏HomeFragment的偏上位置的bar
 */
public class EventHideHomeFragmentTopBar {
}
