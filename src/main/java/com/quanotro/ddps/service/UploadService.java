/*
 * Handles one start intent at a time on the IntentService worker thread, uploading that intent's
 * photos to Aliyun OSS strictly in list order and registering each with the server. checkUri
 * starts the OSS upload of the list head, the success callback passes the returned URL to
 * addToService, and once the server replies, or the OSS upload fails, the head is removed, num
 * advances and checkUri runs again. An empty list makes checkUri call notifyAll, which releases
 * onHandleIntent from its wait. Per-photo status and upload percentage are posted as EventBus
 * messages.
 */
package com.quanotro.ddps.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quanotro.ddps.R;
import com.quanotro.ddps.aliyun.ALiUploadManager;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the given photos one by one to Aliyun OSS and registers each with the server.
 */

public class UploadService extends android.app.IntentService implements BusinessResponse,BaseModel.ErorrLoadBack {
    /**
     * Queue of photos still to send; its size is the wait condition in onHandleIntent and the
     * last-photo test in both callbacks.
     */
    private List<Uri> uriList;
    private Intent getintent;
    private String id;
    private String dirId;
    private OrderModel orderModel;
    /**
     * Latest percentage reported by process(), from 0 to 100.
     */
    private int progress=0;

    public UploadService() {
        super("UploadService");
    }

    @Override
    public IBinder onBind(Intent intent) {
       Log.e("GifHeaderParser","onBind");
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        uriList=intent.getParcelableArrayListExtra("list");
        // allNum stays fixed for the batch while num counts up, so the messages read like photo 2
        // of 5; an empty list gives 0, and checkUri then notifies at once, so the loop below never
        // waits.
        allNum=uriList.size();
        id=intent.getStringExtra("Id");
        dirId=intent.getStringExtra("folderId");
        // Reset per intent because the same service object can handle several intents in turn.
        num=1;
        checkUri(id,dirId);
        // The next intent is handled when this returns, so wait here until this batch is done.
        synchronized (this) {
            while (uriList.size() > 0) {
                try {
                    // wait releases this object's lock, letting checkUri and callback, which lock
                    // the same object, reach notifyAll; on interrupt the method returns with any
                    // remaining photos left in the list.
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        System.out.println("onCreate invoke");
        super.onCreate();
        orderModel=new OrderModel(this,this,this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");

        return super.onStartCommand(intent, flags, startId);
    }

    private int num=1;
    private int allNum=1;
    /**
     * Synchronized because notifyAll needs this object's lock. It never loops by itself: each next
     * photo is started from an upload or server callback.
     */
    private synchronized void checkUri(final String id, final String folderId) {
        if (uriList.size()>0){
            sedPic(id, folderId, uriList.get(0));
        } else {
            notifyAll();
        }
    }


    private void sedPic(final String id, final String folderId, final Uri uri) {
        // Announced before the upload starts, using num and allNum, e.g. photo 3 of 7; the file to
        // send is taken from uri.getPath().
        EventBus.getDefault().post(new EventMessage(EventStatus.ingPic, "正在上传第" + num + "张照片，共" + allNum + "张"));
        ALiUploadManager.getInstance(this).uploadFile(uri.getPath(), new ALiUploadManager.ALiCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                L.e("上传阿里云成功:" + url);
                addToService(id,folderId,url,Utils.getSizeMb(uri),uri);
            }

            @Override
            public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload does not stop the batch; if it was the last photo, the
                // all-complete text is posted, the same as on success.
                if (uriList.size()== 1) {
                    EventBus.getDefault().post(new EventMessage(EventStatus.upPic, 0, "照片上传全部完成。", uriList.get(0)));
                } else {
                    EventBus.getDefault().post(new EventMessage(EventStatus.upPic, 0, "第" + num + "张照上传失败，共" + allNum + "张", uriList.get(0)));
                }
                // Removed only after posting, because the event carries uriList.get(0).
                uriList.remove(0);
                num++;
                checkUri(id,folderId);
                L.e("上传阿里云失败clientExcepion:" + clientException + ",serviceException:" + serviceException);
            }

            @Override
            public void process(long currentSize, long totalSize) {
                // Multiplying before dividing keeps whole percents in long arithmetic, e.g.
                // 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25; a totalSize of 0
                // would throw ArithmeticException.
                int currPro = (int) (currentSize * 100 / totalSize);
                L.e("上传中:" + currPro + "%");
                int lastProgress=progress;
                progress=currPro;
                EventBus.getDefault().post(new EventMessage(EventStatus.upProgress,progress));
            }
        });
    }

    private void addToService(final String Id, final String folderId, String url, String size, Uri uri) {
        // The record carries the OSS URL, the size from Utils.getSizeMb and the tags that
        // Utils.getPicInfo reads, named DateTime, Model, ImageLength and ImageWidth, the last two
        // joined as length*width, e.g. 4000*3000.
        orderModel.upLoadPic(Id, folderId, url, size,Utils.getPicInfo(uri.getPath(),"DateTime"),Utils.getPicInfo(uri.getPath(),"Model"), Utils.getPicInfo(uri.getPath(),"ImageLength")+"*"+Utils.getPicInfo(uri.getPath(),"ImageWidth"), new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(String result) {

            }

            @Override
            public void callBack(JSONObject data) {

                // Only the JSON reply advances the queue; the String callback is empty, and a
                // failed request goes to callback() below.
                if (uriList.size() == 1) {
                    EventBus.getDefault().post(new EventMessage(EventStatus.upPic, 0, "照片上传全部完成。", uriList.get(0)));
                } else {
                    EventBus.getDefault().post(new EventMessage(EventStatus.upPic, 0, "第" + num + "张照上传完成，共" + allNum + "张", uriList.get(0)));
                }
                uriList.remove(0);
                num++;
                checkUri(Id, folderId);
            }

        });
    }


    /**
     * 显示一个通知
     */
    private void setNotifify(Uri uri) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel("1", "乱七八糟的其他信息",
                    NotificationManager.IMPORTANCE_MIN);
            nm.createNotificationChannel(channel1);
            builder.setChannelId("1");
        }

        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.uppic_layout);
        remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);
        remoteViews.setImageViewUri(R.id.pic, uri);
        remoteViews.setTextViewText(R.id.tv, "下载中");
        builder.setContent(remoteViews);

        builder.setOngoing(true); // 禁止用户点击删除按钮删除 notification
        builder.setSmallIcon(R.drawable.icon_up); // 设置小图标
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_up)); // 设置大图标

        builder.setAutoCancel(true);
        Notification notification = builder.build();
        nm.notify(1, notification);

    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy invoke");
        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    /** A failed server request stops the batch, as before, and lets the next intent run. */
    @Override
    public synchronized void callback() {
        // Remaining photos are dropped without any per-photo EventBus message.
        uriList.clear();
        notifyAll();
    }
}
