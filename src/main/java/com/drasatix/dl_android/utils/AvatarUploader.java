package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads files to Aliyun OSS with the STS token the server hands out. The server's OSS domain is
 * the bucket's address: a file goes to "domain/uid/time_name", and that URL is what onSuccess
 * gets. The domain is the bucket's OSS host ("bucket.oss-....aliyuncs.com") or another address
 * bound to the bucket, which is then the endpoint itself.
 */
public class AvatarUploader {

    public interface OssUploadCallback {
        void onSuccess(String uploaded);

        void onFailure();
    }

    private final Activity activity;
    private final OSS oss;
    private final String domain;
    private final String bucket;
    private final String keyPrefix;

    private AvatarUploader(Activity activity, OSS oss, String domain, String bucket, String keyPrefix) {
        this.activity = activity;
        this.oss = oss;
        this.domain = domain;
        this.bucket = bucket;
        this.keyPrefix = keyPrefix;
    }

    public static AvatarUploader create(Activity activity, String ossDomain, String accessKeyId,
                                        String accessKeySecret, String securityToken) {
        String domain = ossDomain.replaceAll("/+$", "");
        Uri uri = Uri.parse(domain);
        String host = uri.getHost();
        String bucket = host.split("\\.")[0];
        String endpoint = OSSUtils.isOssOriginHost(host)
                ? uri.getScheme() + "://" + host.substring(bucket.length() + 1) : domain;
        ClientConfiguration conf = new ClientConfiguration();
        // The SDK sends an IP endpoint to "ip//key" with this Host header.
        conf.setIpWithHeader(uri.getEncodedAuthority());
        OSS oss = new OSSClient(activity.getApplicationContext(), endpoint,
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), conf);
        // The endpoint keeps only scheme, host and port, so the domain's path leads the key.
        String path = uri.getPath();
        return new AvatarUploader(activity, oss, domain, bucket, TextUtils.isEmpty(path) ? "" : path.substring(1) + "/");
    }

    /**
     * Uploads in the background; the callback runs on the main thread.
     */
    public OSSAsyncTask<PutObjectResult> upload(String uid, String localPath, final OssUploadCallback callback) {
        String name = uid + "/" + System.currentTimeMillis() + "_" + new File(localPath).getName();
        final String url = domain + "/" + name;
        return oss.asyncPutObject(new PutObjectRequest(bucket, keyPrefix + name, localPath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    }
                });
    }
}
