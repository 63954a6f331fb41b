package com.drasatix.dl_android.model.event;

/**
 * 通知各个地方滚动到顶部并刷新
 */
public class EventScrollTopAndRefresh {
}
