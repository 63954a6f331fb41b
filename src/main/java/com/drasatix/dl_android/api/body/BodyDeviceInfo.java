/*
 * Holds a device report as a plain data object: a user id plus nested device, network and browser
 * parts. Every field is private, is set only in its constructor and has no getter. Callers supply
 * the identifiers, the IP, the network type and the user agent, and DeviceBean fills in the rest
 * itself.
 */
package com.drasatix.dl_android.api.body;

import android.os.Build;

import com.midero.libcommon.utils.ScreenUtils;

/**
 * <p>description：device information
 */

public class BodyDeviceInfo {

    /**
     * Each of the four parts is stored exactly as passed, with no null checks.
     */
    private String userId;
    private DeviceBean device;
    private NetworkBean network;
    private BrowserBean browser;

    public BodyDeviceInfo(String userId, DeviceBean device, NetworkBean network, BrowserBean browser) {
        this.userId = userId;
        this.device = device;
        this.network = network;
        this.browser = browser;
    }

    public static class DeviceBean {

        private String id_imei;
        private String id_androidid;
        private String id_idfa;
        private String id_imsi;
        private String id_mac;
        private int height;
        private int width;
        private String brand;
        private String model;
        private String os_version;
        private int os_type;

        /**
         * Only three identifiers come from the caller. id_idfa and id_imsi are fixed to empty
         * strings and os_type to 1. Height, width, brand, model and OS release are read from
         * ScreenUtils and Build when the object is constructed.
         */
        public DeviceBean(String id_imei, String id_androidid, String id_mac) {
            this.id_imei = id_imei;
            this.id_androidid = id_androidid;
            this.id_idfa = "";
            this.id_imsi = "";
            this.id_mac = id_mac;
            this.height = ScreenUtils.getScreenHeight();
            this.width = ScreenUtils.getScreenWidth();
            this.brand = Build.BRAND;
            this.model = Build.MODEL;
            this.os_version = Build.VERSION.RELEASE;
            this.os_type = 1;
        }
    }

    public static class NetworkBean {

        private String ip;
        private int type;

        public NetworkBean(String ip, int type) {
            this.ip = ip;
            this.type = type;
        }
    }

    public static class BrowserBean {

        private String user_agent;

        public BrowserBean(String user_agent) {
            this.user_agent = user_agent;
        }
    }
}
