/*
 * Shows one photo full screen with zoom, its details, and buy, collect and like controls, and lets
 * the user buy, view and save the full-size original. onCreate reads the photo and order beans
 * from the arguments, and onCreateView picks which URL to load into the PhotoView through Glide.
 * GlideRequestListener then attaches tap and long-press handling once an image arrives. Purchases
 * go through OrderModel: a points purchase refreshes the screen directly, while a WeChat payment
 * sets MoneyIng and waits for an EventBus message. Saving decodes the original into a Bitmap and
 * writes it as a JPEG under SAVE_REAL_PATH.
 */
package com.quanotro.ddps.page.picView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.order.OrderModel;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 图片详情
 */

public class ImageDetailFragment extends Fragment implements BusinessResponse, BaseModel.ErorrLoadBack {
    private String address;
    private static final String TAG = "ImageDetailFragment";
    private String mImageUrl, yuanUrl;
    private PhotoView mImageView;
    private ProgressBar progressBar;
    private TextView baocunte, seeYuantu, message;
    private PhotoViewAttacher mAttacher;
    private View rootView;
    /**
     * Uses the external storage root when it is mounted, and falls back to a fixed path otherwise.
     */
    private String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    private String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good" + "/为你拍";
    /**
     * True when the original (yuanUrl) is being shown or loaded. onResourceReady reads it to drop
     * the progress listener and hide the "see original" button.
     */
    private boolean isYuan = false;
    /**
     * Set only after a WeChat payment order is created successfully, and cleared in onResume. It
     * makes onEventMainThread act only on an event that arrives while that payment is open.
     */
    private boolean MoneyIng = false;

    /**
     * Action rows, counters and icons for buy, collect and like. setDz fills them from fileBean.
     */
    LinearLayout buyL, collectL, likeL;
    TextView buyNum, colletNum, likeNum, point;
    ImageView buyImg, colletImg, likeImg;
    private ImageView shareImg;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            //只需要对UI线程进行操作
            if (msg.what == 1001) {
                // A progress of 100 means the original has fully downloaded, so the button is
                // hidden instead of showing "100%".
                if (msg.arg1 == 100) {
                    seeYuantu.setVisibility(View.GONE);
                } else {
                    seeYuantu.setText("拼命加载中..." + msg.arg1 + "%");
                }
            }
        }
    };
    private OrderModel orderModel;
    private CustomDialog customDialog;
    private CustomDialog loading;
    private SafeRecordEntity.FileBean fileBean;
    private OrderListEntity.OrderListBean orderListBean;

    /**
     * fileBean must be non-null, because its fields are read here. orderListBean may be null, and
     * onCreate then leaves the location line out of the details text.
     */
    public static ImageDetailFragment newInstance(SafeRecordEntity.FileBean fileBean, OrderListEntity.OrderListBean orderListBean) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", fileBean.signPicPath);
        args.putString("yuanurl", fileBean.picPath);
        args.putInt("isBuy", fileBean.isBuy);
        // The URLs and both beans go into the arguments bundle, so a fragment recreated by the
        // system can rebuild the same state in onCreate.
        args.putParcelable("bean", fileBean);
        args.putParcelable("OrderListBean", orderListBean);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregisterEvent in onDestroy.
        BaseActivity.registerEvent(this);
        // The fragment itself is passed as both listeners for OrderModel, so its empty
        // OnMessageResponse and callback receive the model's default replies.
        orderModel = new OrderModel(getContext(), this, this);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        yuanUrl = getArguments() != null ? getArguments().getString("yuanurl") : null;
        fileBean =  getArguments() != null ? (SafeRecordEntity.FileBean) getArguments().getParcelable("bean") : null;
        orderListBean =  getArguments() != null ? (OrderListEntity.OrderListBean) getArguments().getParcelable("OrderListBean") : null;
        // Starts runnable on a worker thread, because loadImageFromUrl does blocking network I/O
        // that must stay off the UI thread.
        Thread thread = new Thread(runnable);
        thread.start();
        // onCreateView compares this user's id with fileBean.userId, so this value must be loaded
        // before the view is built.
        userMessageEntity = (UserMessageEntity) Utils.getObj(getContext(), "UserEntity");
        if (orderListBean == null) {
            address = "";
        } else {
            address = ("\n拍摄地点:" + orderListBean.appointPlace);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg.what == 10030) {
            if (MoneyIng) {
                freshData();
                L.e("购买成功");
            }
        }
    }

    private UserMessageEntity userMessageEntity;

    /**
     * Back from WeChat, paid or not, the payment started here has ended: a later 10030 is not for
     * this picture.
     */
    @Override
    public void onResume() {
        super.onResume();
        MoneyIng = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity.unregisterEvent(this);
    }

    Bitmap bitmap;

    /**
     * Decodes the cached original when checkCacheImage reports one, and the yuanUrl-less URL
     * mImageUrl otherwise, into the bitmap field. It then posts a message with what 1. An
     * IOException is only logged.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (ImageUtil.checkCacheImage(getContext(), yuanUrl)) {
                    Drawable d = loadImageFromUrl(yuanUrl);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                } else {
                    Drawable d = loadImageFromUrl(mImageUrl);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The view is inflated once and kept in rootView. On later calls it is detached from its old
     * parent first, because a View with a parent cannot be added to another container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.image_xinshi_detail_fragment, container, false);
            mImageView = (PhotoView) rootView.findViewById(R.id.image);
            progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
            baocunte = (TextView) rootView.findViewById(R.id.baochunte);
            seeYuantu = (TextView) rootView.findViewById(R.id.see_yuantu);
            message = (TextView) rootView.findViewById(R.id.message);
            buyL = (LinearLayout) rootView.findViewById(R.id.item_buy);
            collectL = (LinearLayout) rootView.findViewById(R.id.item_collect);
            likeL = (LinearLayout) rootView.findViewById(R.id.item_like);
            buyNum = (TextView) rootView.findViewById(R.id.buy_num);
            colletNum = (TextView) rootView.findViewById(R.id.collect_num);
            likeNum = (TextView) rootView.findViewById(R.id.like_num);
            buyImg = (ImageView) rootView.findViewById(R.id.buy_img);
            colletImg = (ImageView) rootView.findViewById(R.id.collect_img);
            likeImg = (ImageView) rootView.findViewById(R.id.like_img);
            point = (TextView) rootView.findViewById(R.id.point);
            shareImg= (ImageView) rootView.findViewById(R.id.share_img);

            Log.e(TAG, "onCreateView:---------------- ");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        setDz();

        // Builds the multi-line details text from fileBean. address is either empty or a leading
        // newline plus the shooting place, as set in onCreate.
        message.setText("标题:" + fileBean.orderName + "\n摄影师:" + fileBean.nickname + address + "\n照片分辨率:" + fileBean.fbl + "\n拍摄器材:" + fileBean.model + "\n拍摄时间:" + fileBean.shotDate + "\n缩略图大小:" + fileBean.vagueSize + "M" + "\n原图大小:" + fileBean.distinctSize + "M");
        seeYuantu.setText("查看原图(" + fileBean.distinctSize + "M)");
        if (fileBean.isBuy == 1) {
            baocunte.setVisibility(View.VISIBLE);
        } else {
            baocunte.setVisibility(View.GONE);
        }
        // Chooses the image to show, first match wins. The photo's own uploader gets mImageUrl
        // with the save button visible. A cached original is loaded directly. A bought photo loads
        // the original. Everything else shows mImageUrl plus the "see original" button. Example:
        // not the uploader, not cached, isBuy 0 leads to the last branch with isYuan false.
        if (fileBean.userId.equals(userMessageEntity.id)) {
            seeYuantu.setVisibility(View.GONE);
            point.setVisibility(View.GONE);
            baocunte.setVisibility(View.VISIBLE);
            loadImg(mImageUrl);
            isYuan = true;
        } else if (ImageUtil.checkCacheImage(getContext(), yuanUrl)) {
            seeYuantu.setVisibility(View.GONE);
            loadImg(yuanUrl);
            isYuan = true;
        } else if (fileBean.isBuy == 1) {
            seeYuantu.setVisibility(View.GONE);
            loadImg(yuanUrl);
            isYuan = true;
        } else {
            seeYuantu.setVisibility(View.VISIBLE);
            loadImg(mImageUrl);
            isYuan = false;
        }
        seeYuantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registers the progress listener before any load of yuanUrl starts, so download
                // progress reaches the handler. An unbought photo opens the purchase dialog
                // instead.
                addListener();
                if (fileBean.isBuy == 1) {
                    isYuan = true;
                    loadImg(yuanUrl);
                } else {
                    toBuy();
                }
            }
        });
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands both beans to ShareViewActivity. orderListBean may be null here.
                Intent intent = new Intent(getContext(),ShareViewActivity.class);
                intent.putExtra("entity",fileBean);
                intent.putExtra("orderEntity",orderListBean);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Draws the buy, collect and like state from fileBean and wires their clicks. A bought photo
     * gets pink text and hides the points price, and an unbought one shows it. The buy row's click
     * listener has an empty body.
     */
    private void setDz() {
        point.setText(fileBean.points + "积分");
        if (fileBean.isBuy == 1) {
            point.setVisibility(View.GONE);
            buyImg.setImageResource(R.drawable.buy);
            buyNum.setTextColor(getResources().getColor(R.color.text_pink));
        } else {
            point.setVisibility(View.VISIBLE);
            buyImg.setImageResource(R.drawable.unbuy);
            buyNum.setTextColor(getResources().getColor(R.color.gray_middle));
        }
        buyNum.setText("" + fileBean.buyCount);
        buyL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        if (fileBean.isSc == 1) {
            colletImg.setImageResource(R.drawable.collect);
            colletNum.setTextColor(getResources().getColor(R.color.text_pink));
        } else {
            colletImg.setImageResource(R.drawable.uncollect);
            colletNum.setTextColor(getResources().getColor(R.color.gray_middle));
        }
        colletNum.setText("" + fileBean.scCount);
        collectL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles optimistically: the flag, count and icon change before the request is
                // sent, and nothing here reads the request's reply. Example: isSc 1 with scCount 5
                // becomes isSc 0 with scCount 4 and sends the delete request. Collect uses the
                // final argument "2".
                if (fileBean.isSc == 1) {
                    fileBean.isSc = 0;
                    fileBean.scCount--;
                    colletImg.setImageResource(R.drawable.uncollect);
                    colletNum.setTextColor(getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.photo-service.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", fileBean.id, "1", "2");
                } else {
                    fileBean.isSc = 1;
                    fileBean.scCount++;
                    colletImg.setImageResource(R.drawable.collect);
                    colletNum.setTextColor(getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.photo-service.example:8082/qzps/MobileInface/UserInterested/add", fileBean.id, "1", "2");
                }
                colletNum.setText("" + fileBean.scCount);
            }
        });

        if (fileBean.isDz == 1) {
            likeImg.setImageResource(R.drawable.liked);
            likeNum.setTextColor(getResources().getColor(R.color.text_pink));
        } else {
            likeImg.setImageResource(R.drawable.unliked);
            likeNum.setTextColor(getResources().getColor(R.color.gray_middle));
        }
        likeNum.setText("" + fileBean.dzCount);
        likeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same optimistic toggle as collect, but for likes, with the final argument "1"
                // and the dzCount counter.
                if (fileBean.isDz == 1) {
                    fileBean.isDz = 0;
                    fileBean.dzCount--;
                    likeImg.setImageResource(R.drawable.unliked);
                    likeNum.setTextColor(getResources().getColor(R.color.gray_middle));
                    orderModel.DoInterested("https://www.photo-service.example:8082/qzps/MobileInface/UserInterested/deleteByUserInterested", fileBean.id, "1", "1");
                } else {
                    fileBean.isDz = 1;
                    fileBean.dzCount++;
                    likeImg.setImageResource(R.drawable.liked);
                    likeNum.setTextColor(getResources().getColor(R.color.text_pink));
                    orderModel.DoInterested("https://www.photo-service.example:8082/qzps/MobileInface/UserInterested/add", fileBean.id, "1", "1");
                }
                likeNum.setText("" + fileBean.dzCount);
            }
        });

        baocunte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the label reads "下载". savePicture switches it to "正在下载中" until
                // saveFile or the failure path restores it, so taps during a save are ignored.
                if (baocunte.getText().equals("下载")) {
                    savePicture(yuanUrl);
                }
            }
        });
    }

    /**
     * Applies a completed purchase locally: it marks the bean bought, bumps buyCount, shows the
     * save button and loads the original. It is reached from buyPoint's success path and from the
     * payment event.
     */
    private void freshData() {
        ToastUtils.showToast(getContext(), "购买成功!");
        fileBean.isBuy = 1;
        fileBean.buyCount++;
        buyNum.setText("" + fileBean.buyCount);
        buyImg.setImageResource(R.drawable.buy);
        seeYuantu.setVisibility(View.VISIBLE);
        baocunte.setVisibility(View.VISIBLE);
        loadImg(yuanUrl);
    }

    /**
     * Pays with points. A reply with code 0 counts as success, and any other reply, or one without
     * a code, shows the failure toast. The loading dialog is dismissed before the result is
     * checked.
     */
    private void buyPoint() {
        showLoading(false);
        orderModel.DoInterestedBuy("https://www.photo-service.example:8082/qzps/MobileInface/UserInterested/add", fileBean.id, "1", fileBean.points, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                BaseActivity.checkToken(getContext(), object);
                exitLoading();
                if (object.has("code") && object.optInt("code") == 0) {
                    freshData();
                } else {
                    ToastUtils.showToast(getContext(), "购买失败，请重试!");
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }


    /**
     * Creates a money order. On code 0 it launches WeChat Pay with the reply's data object and
     * sets MoneyIng. The purchase is then finished by the 10030 event, not by this callback.
     */
    private void buyMoney() {
        showLoading(false);
        orderModel.buyMoney(fileBean.id, "1", fileBean.money, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject object) {
                BaseActivity.checkToken(getContext(), object);
                exitLoading();
                if (object.has("code") && object.optInt("code") == 0) {
                    BaseActivity.payWechat(getContext(), object.optJSONObject("data"));
                    MoneyIng = true;
                } else {
                    ToastUtils.showToast(getContext(), "购买失败，请重试!");
                }
            }

            @Override
            public void callBack(String response) {

            }
        });
    }


    private void toBuy() {
        customDialog = new CustomDialog<Integer>(getContext(), null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object object) {
                customDialog.dismiss();
                // The dialog reports 0 for paying with points and 1 for paying money. Any other
                // value only closes the dialog.
                int code = (int) object;
                switch (code) {
                    case 0:
                        buyPoint();
                        break;
                    case 1:
                        buyMoney();
                        break;
                }
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "buy_dialog", fileBean.points + "", fileBean.newpoints + "", fileBean.money + "");
        customDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having set progressBar. Glide's listener hides it again on either
        // success or failure.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadImg(String url) {
        // Glide.with(this) ties the request to the fragment's lifecycle. DiskCacheStrategy.SOURCE
        // keeps the downloaded source data on disk, which later lets the original be found in the
        // cache.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.moren_pic)
                .error(R.drawable.moren_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new GlideRequestListener())
                .into(mImageView);
    }

    private void addListener() {
        // Progress is keyed by yuanUrl, so only downloads of the original report percentages.
        // onResourceReady removes the listener once the original has loaded.
        ProgressInterceptor.addListener(yuanUrl, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                Message msg = new Message();
                msg.what = 1001;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Both callbacks return false, so Glide still puts the error drawable or the loaded image into
     * the view itself.
     */
    private class GlideRequestListener implements RequestListener {

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            Toast.makeText(getActivity(), "加载图片失败", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
            // A new attacher is built on every successful load. Tapping the photo closes the host
            // activity, and a long press offers to save it only when the photo is bought.
            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    getActivity().finish();
                }
            });
            mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (fileBean.isBuy == 1) {
                        Log.i("Lgq", "...... " + mImageUrl);
                        showNormalDialogOne();
                    }
                    return false;
                }
            });
            progressBar.setVisibility(View.GONE);
            if (isYuan) {
                ProgressInterceptor.removeListener(yuanUrl);
                seeYuantu.setVisibility(View.GONE);
            }
            return false;
        }
    }


    /**
     * 保存图片到手机
     */
    private void savePicture(String url) {
        // The label change blocks further saves from the button until saveFile finishes or fails;
        // see the baocunte listener.
        baocunte.setText("正在下载中");
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 保存的方法
                        try {
                            // The file name is the current time in milliseconds plus ".jpg", so
                            // each save writes a new file rather than overwriting.
                            saveFile(bitmap, System.currentTimeMillis() + ".jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                            baocunte.setText("下载");
                            Toast.makeText(getContext(), "图片下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * @param bitmap   图片的位图
     * @param fileName 图片的名称
     * @throws IOException
     */
    private void saveFile(Bitmap bitmap, String fileName) throws IOException {
        // A null bitmap only shows the "still downloading" toast and returns without writing
        // anything.
        if (null == bitmap) {
            Toast.makeText(getContext(), "图片正在下载中，请稍等！", Toast.LENGTH_SHORT).show();
            return;
        }
        String savePath;
        File pathFile;
        savePath = SAVE_REAL_PATH;
        pathFile = new File(savePath);
        // Creates the target folder and any missing parents on the first save.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File file = new File(savePath, fileName);
        Log.v("lgq", "图片保持。。。。。。。。" + file);
        Log.v("lgq", "图片保持。。。。。getPath。。。" + file.getPath());
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        // Quality 100 is the highest JPEG quality. The stream is flushed and closed before the
        // media scan, so the scanner reads a complete file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        baocunte.setText("下载");
        // 保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        getActivity().sendBroadcast(intent);
        Toast.makeText(getContext(), "图片下载成功！", Toast.LENGTH_LONG).show();
    }


    // 从名称为urlStr的图片中生成并获取图片
    private static Drawable loadImageFromUrl(String urlStr) throws IOException {
        // Blocking network read, meant only for the worker thread in runnable. The second argument
        // of createFromStream is just a source name for the decoded Drawable.
        URL url = new URL(urlStr);
        InputStream stream = (InputStream) url.getContent();
        return Drawable.createFromStream(stream, "src");
    }

    /**
     * Confirmation before saving the original. Confirm calls savePicture(yuanUrl), and cancel does
     * nothing beyond the dialog closing itself.
     */
    private void showNormalDialogOne() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getContext());
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定下载图片！");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        savePicture(yuanUrl);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示对话框
        normalDialog.show();
    }

    /**
     * Reuses an open loading dialog if one exists, so the isPrice choice only matters when a new
     * one is built.
     */
    public void showLoading(boolean isPrice) {
        if (loading == null) {
            if (isPrice) {
                loading = new CustomDialog(getContext(), "loading", "1");
            } else {
                loading = new CustomDialog(getContext(), "loading");
            }

        }
        loading.show();
    }

    /**
     * Clearing the field lets the next showLoading build a fresh dialog.
     */
    public void exitLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void callback() {

    }
}
