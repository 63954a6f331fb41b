package com.drasatix.dl_android.model.event;

/**
 * 告诉MainActivity显示其下的footer
 */
public class EventShowMainFooter {
}
