/*
 * Decides where the app goes at launch. onCreate loads the stored user object. If the login flag
 * is set but that object lacks an id, user type or nickname, it hands off to
 * BaseActivity.exitLogin; otherwise checkData reads the launching link. That link either opens
 * MainActivity with a detail screen on top, or falls through to initMain. initMain reads the
 * isLogin and isFirst flags into fields, and three seconds later goHome uses them to open login or
 * the main screen and finish the splash.
 */
package com.quanotro.ddps.page.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.model.BusinessResponse;
import com.quanotro.ddps.page.login.LoginActivity;
import com.quanotro.ddps.page.main.MainActivity;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.page.work.WorkDetailActivity;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements BusinessResponse, BaseModel.ErorrLoadBack{
    /**
     * Holds the delayed goHome task that initMain posts.
     */
    private Handler handler;
    /**
     * Cached once in initMain and read by goHome when the delay ends, so flag changes made during
     * the three seconds are not seen.
     */
    private boolean isFirst,isLogin;
    private ViewPager view_pager;
    private RelativeLayout root;
    private ImageView iv_splash;
    /**
     * Loaded from local storage under the key "UserEntity"; onCreate uses it only to check that a
     * logged-in state is complete.
     */
    public UserMessageEntity userMessageEntity ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        StatusBarUtil.setColor(SplashActivity.this, getResources().getColor(R.color.black), 0);

        // Creates the process-wide CookieSyncManager; CookieSyncManager.getInstance() throws until
        // createInstance has run once.
        CookieSyncManager.createInstance(SplashActivity.this);
        root = (RelativeLayout) findViewById(R.id.splash_root);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);

        Utils.checkPermission(this);
        Utils.zxingPe(this);
        userMessageEntity = (UserMessageEntity) Utils.getObj(this,"UserEntity");
        // logged in but the stored user is missing or incomplete: force a new login
        if ((userMessageEntity==null || userMessageEntity.id==null || userMessageEntity.userType==null || userMessageEntity.nickname==null)&&SharedPrefsUtils.getBooleanPreference(SplashActivity.this, "isLogin", false)){
            BaseActivity.exitLogin(SplashActivity.this);
        }else {
            checkData();
        }
    }
    private void checkData(){
        // A link like ".../data/orderId=123" splits into "orderId=123", and the text after "="
        // ("123") is passed as "Id". Any other link, no link, or a link while logged out falls
        // back to the timed splash, which leads a logged-out user to login.
        String dataString = getIntent().getDataString();
        if (dataString!=null&&SharedPrefsUtils.getBooleanPreference(this, "isLogin", false)){
            String[] datas = dataString.split("data/");
            if (datas.length>1){
                // The main screen is launched first and the detail screen on top of it, so
                // pressing back from the detail lands on MainActivity rather than leaving the app.
                Intent mainIntent = new Intent(this,MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent detailIntent = new Intent();
                Intent[] intents = {mainIntent,detailIntent};
                // "orderId" is tested first, so a segment containing both keys opens the work
                // detail; the segment must contain "=", and only the text up to any second "=" is
                // kept, e.g. "orderId=12=3" gives "12".
                if (datas[1].contains("orderId")){
                    detailIntent.setClass(this,WorkDetailActivity.class);
                    detailIntent.putExtra("Id",datas[1].split("=", -1)[1]);
                    startActivities(intents);
                    // The splash finishes so it is not left under the new stack.
                    finish();
                }else if (datas[1].contains("userId")){
                    detailIntent.setClass(this, UserMessageActivity.class);
                    detailIntent.putExtra("Id",datas[1].split("=", -1)[1]);
                    startActivities(intents);
                    finish();
                }else {
                    initMain();
                }
            }else{
                initMain();
            }
        }else{
            initMain();
        }
    }
   public void initMain(){
       // The splash image is shown only on the timed path; deep-linked launches finish before it
       // appears.
       iv_splash.setVisibility(View.VISIBLE);
       isLogin = SharedPrefsUtils.getBooleanPreference(SplashActivity.this, "isLogin", false);
       isFirst = SharedPrefsUtils.getBooleanPreference(SplashActivity.this, "isFirst", true);
       handler = new Handler();
       // The Handler is created on the main thread, so goHome runs there after 3000 ms.
       handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               goHome();
           }
       }, 3000);
    }
    /**
     * Builds a three-page guide from lead1 to lead3; only a tap on the third page leaves it,
     * writing isFirst as true and calling goHome.
     */
    public void showViewPage() {
        iv_splash.setVisibility(View.GONE);
        view_pager.setVisibility(View.VISIBLE);
        List<View> list = new ArrayList<>();
        list.add(getImageView(R.drawable.lead1));
        list.add(getImageView(R.drawable.lead2));
        ImageView imageView3 = getImageView(R.drawable.lead3);
        list.add(imageView3);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setBooleanPreference(SplashActivity.this, "isFirst", true);
                goHome();
            }
        });
        SplashViewPager splashViewPager = new SplashViewPager(list,SplashActivity.this);
        view_pager.setAdapter(splashViewPager);
    }

    /**
     * isFirst defaults to true when never stored, so the first launch after install always goes to
     * login: the saved LoginName and PassWord are emptied and both flags are set false, making
     * later launches depend on isLogin alone.
     */
    public void goHome(){
        if(isFirst){
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            //清掉以前的账号密码
            SharedPrefsUtils.setStringPreference(this,"LoginName","");
            SharedPrefsUtils.setStringPreference(this,"PassWord","");
            SharedPrefsUtils.setBooleanPreference(SplashActivity.this, "isFirst", false);
            SharedPrefsUtils.setBooleanPreference(SplashActivity.this, "isLogin", false);
        }else {
            if(isLogin){
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }else{
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
        }
        // The splash finishes in every branch so back never returns to it.
        finish();
    }
    /**
     * Each guide page fills the pager and is scaled to fit, centred; adjustViewBounds keeps the
     * picture's aspect ratio with its height capped at 2500 pixels.
     */
    public ImageView getImageView(int source) {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(source);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setMaxHeight(2500);
        iv.setAdjustViewBounds(true);
        return iv;
    }

    /**
     * Left empty; nothing in this class reacts to model responses.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    /**
     * Left empty as well; it exists only to satisfy BaseModel.ErorrLoadBack.
     */
    @Override
    public void callback() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
