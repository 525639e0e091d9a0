/*
 * Uploads local files to Alibaba Cloud OSS through a single, lazily created client shared across
 * the app. getInstance builds the singleton on its first call, and init configures an OSSClient
 * for the Shanghai endpoint with plain-text credentials, timeouts and limits on concurrency and
 * retries. uploadFile names the object from the current date and the file's MD5 string, then
 * starts an asynchronous put into the didiphoto bucket. It relays progress, success (with the
 * object key) and failure to an ALiCallBack and returns the OSSAsyncTask for the request in
 * flight.
 */
package com.quanotro.ddps.aliyun;

import android.content.Context;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quanotro.ddps.utils.L;

import java.io.File;
import java.util.Date;

/**
 * 阿里云上传管理
 */
public class ALiUploadManager {
    /**
     * Holds the shared manager and stays null until the first getInstance call.
     */
    private static ALiUploadManager instance;
    private OSSClient ossClient = null;

    private ALiUploadManager(Context context) {
        init(context);
    }

    /**
     * The instance is created once, so the Context passed on later calls is ignored.
     */
    public static ALiUploadManager getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (ALiUploadManager.class) {
                if (instance == null) {
                    instance = new ALiUploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Because init is public, calling it again replaces ossClient with a newly configured client,
     * and later uploads use the client built last.
     */
    public void init(Context context) {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 is 15000 ms, so both the connection timeout and the socket timeout are 15
        // seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数

        // Every request made by this client goes to the Shanghai endpoint.
        ossClient = new OSSClient(context, "oss-cn-shanghai.aliyuncs.com", credentialProvider, conf);
    }

    public OSSAsyncTask uploadFile(final String localPath, final ALiCallBack callBack) {
        // The key, including HashUtil.getMD5String on the file, is computed on the calling thread
        // before the asynchronous upload begins.
        final String key = getObjectPortraitKey(localPath); //  文件名
        L.e("key:" + key);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("didiphoto", key, localPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // currentSize and totalSize are byte counts; for example, 512000 of 1024000 means
                // half the file has been sent. A null callBack simply skips reporting.
                if (callBack != null)
                    callBack.process(currentSize, totalSize);
            }
        });

        OSSAsyncTask task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // With a null callBack the success branch does nothing, not even the log.
                if (callBack != null) {
                    L.e("result" + result.toString());
                    ossClient.presignPublicObjectURL("didiphoto", key);

                    callBack.onSuccess(request, result, key);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Client and service exceptions are checked separately because either may be null
                // for a given failure. Both are still forwarded to the callback, nulls included.
                if (serviceException != null) {
                    // 服务异常
                    L.e("ErrorCode"+ serviceException.getErrorCode());
                    L.e("RequestId"+ serviceException.getRequestId());
                    L.e("HostId"+serviceException.getHostId());
                    L.e("RawMessage"+ serviceException.getRawMessage());
                }
                if (callBack != null)
                    callBack.onError(request, clientExcepion, serviceException);

            }
        });
        return task;
    }

    /**
     * Files whose MD5 strings match on the same day get the same key, so a later put replaces the
     * earlier object.
     */
    private static String getObjectPortraitKey(String localPathFileName) {
        final File f = new File(localPathFileName);
        String md5 = HashUtil.getMD5String(f);
        // The key is the date folder, a slash, the MD5 string and ".png", whatever the source
        // file's real extension, giving the form yyyyMMdd/<md5>.png.
        return String.format("%s/%s.png", getDateString(), md5);
    }

    /**
     * Uses the device's local date, so the folder name changes at local midnight.
     */
    private static String getDateString() {
        final Date date = new Date();
        CharSequence format = DateFormat.format("yyyyMMdd", date);
        return format.toString();
    }

    /**
     * All three methods are called only when uploadFile was given a non-null callBack.
     */
    public interface ALiCallBack {
        /**
         * 上传成功响应
         *
         * @param request
         * @param result
         */
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String key);

        /**
         * 上传失败响应
         *
         * @param request
         * @param clientException
         * @param serviceException
         */
        public void onError(PutObjectRequest request, ClientException clientException,
                            ServiceException serviceException);

        /**
         * 上传进度响应
         *
         * @param currentSize
         * @param totalSize
         */
        public void process(long currentSize, long totalSize);
    }
}
