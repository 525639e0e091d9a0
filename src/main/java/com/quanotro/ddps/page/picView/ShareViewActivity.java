/*
 * Shows a card built from the photo record passed as "entity" and the order passed as
 * "orderEntity". When a share button is tapped, it renders that card to a JPEG and hands the file
 * path to showSharePic with the chosen WeChat platform. initData fills the card once. onClick
 * renders it at tap time, so the picture reflects whatever has loaded by then.
 */
package com.quanotro.ddps.page.picView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.ImageUtils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享图片：照片和订单信息排成一张卡片，画成图片后分享到微信好友或朋友圈
 */
public class ShareViewActivity extends BaseActivity {
    private SafeRecordEntity.FileBean fileBean;
    private OrderListEntity.OrderListBean orderListBean;

    /**
     * 把控件画成Bitmap存为.jpeg文件，返回文件路径；保存失败返回null
     */
    public static String saveBit(View view, Activity activity) {
        // 还没有经过布局的控件先按内容大小测量布局，否则宽高为0画不出来
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // UNSPECIFIED lets the view report its content size. The layout call uses at least
            // 1x1, so a view with no content still gets nonzero bounds.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap bitmap = ImageUtils.loadBitmapFromViewBySystem(view);
        Uri uri = ImageUtils.saveBitmap(activity, bitmap);
        // The bitmap is recycled as soon as it is written and must not be used after this point.
        bitmap.recycle();
        // Only the path is returned. A null Uri from saveBitmap becomes a null path, which callers
        // pass on as is.
        return uri == null ? null : uri.getPath();
    }

    @Override
    public void initUI() {
        setContentView(R.layout.share_view_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.share_wechat);
        setOnclick(R.id.share_moments);
    }

    @Override
    public void initData() {
        setTitle("分享");
        fileBean = getIntent().getParcelableExtra("entity");
        orderListBean = getIntent().getParcelableExtra("orderEntity");
        // Without "entity" the picture, title and photographer keep the layout's defaults.
        if (fileBean != null) {
            ImageUtil.imageLoad(this, (ImageView) findViewById(R.id.share_pic), fileBean.signPicPath);
            setText(R.id.share_name, "标题:" + fileBean.orderName);
            setText(R.id.share_user, "摄影师:" + fileBean.nickname);
        }
        // Without an order the location row is hidden rather than left blank.
        if (orderListBean != null) {
            setText(R.id.share_place, "拍摄地点:" + orderListBean.appointPlace);
        } else {
            hide(null, R.id.share_place);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat:
                // Both buttons render the same card; only the platform name differs.
                showSharePic(this, Wechat.NAME, saveBit(findViewById(R.id.share_card), this));
                break;
            case R.id.share_moments:
                showSharePic(this, WechatMoments.NAME, saveBit(findViewById(R.id.share_card), this));
                break;
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
