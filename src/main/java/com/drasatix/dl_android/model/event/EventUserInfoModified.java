package com.drasatix.dl_android.model.event;

/**
 * 登陆之后，或者编辑过信息，更新信息
 */
public class EventUserInfoModified {
}
