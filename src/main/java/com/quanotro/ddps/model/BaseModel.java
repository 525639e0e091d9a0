/*
 * Base for model classes that make HTTP requests through OkHttp and hand the JSON replies back to
 * a listener. Each request method stores its url. postJson starts its call at once; the other
 * methods start theirs from a one-shot local Handler. Network callbacks post SUCCESS or FAIL
 * messages to the class handler. That handler parses a reply and passes it to
 * callback(JSONObject), which shows toasts for failure markers and then calls the
 * BusinessResponse. Failures go to the ErorrLoadBack. Methods that take a ResponseCallBack instead
 * get the reply straight from the network callback. The url and business fields are shared by
 * every request made on one instance.
 */
package com.quanotro.ddps.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.entity.UserMessageEntity;
import com.quanotro.ddps.form.FormImage;
import com.quanotro.ddps.form.UploadForm;
import com.quanotro.ddps.okhttp.OkHttpClientManager;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：模型层基类
 */


public class BaseModel {
    /**
     * SUCCESS_ARRAY shares the value 10001 with SUCCESS, so an array posted under it lands in the
     * SUCCESS case and is read there as its text.
     */
    public static final int SUCCESS_ARRAY = 10001;
    /**
     * Replies posted under this code as {url, listener, body} are parsed by the class handler and
     * routed to callback(JSONObject) with their own request's url and listener.
     */
    public static final int SUCCESS = 10001;
    public static final int NETERROR = 10002;
    public static final int FAIL = 10003;
    private static final int NewSUCCESS = 0x2714;
    private static final int NewFile = 0x2715;

    public HashMap<String, Object> params = new HashMap<>();
    public UploadForm uploadForm;
    public Context mContext;
    /**
     * Called for FAIL, NETERROR and 10010 messages, and for SUCCESS replies whose text holds
     * neither "code" nor "success".
     */
    private ErorrLoadBack erorrLoadBack;
    /**
     * Holds the listener of the latest BusinessResponse request. The class handler replaces it
     * with the listener carried in each SUCCESS reply before it calls callback.
     */
    private BusinessResponse business;
    /**
     * Each request method overwrites this, so requests in flight on one instance share it until
     * their replies restore their own url.
     */
    private String url;


    /**
     * Cached profile read in the constructor; it may be null when nothing is cached.
     */
    public UserMessageEntity userMessageEntity;
    public List<FormImage> formImageList = new ArrayList<FormImage>();

    public BaseModel(Context context, ErorrLoadBack erorrLoadBack) {
        this.mContext = context;
        this.erorrLoadBack = erorrLoadBack;
        // Instance field initializers, including handler declared below, run before this
        // constructor body, so UploadForm gets a built handler and not null.
        uploadForm = new UploadForm(context, handler, erorrLoadBack);
        userMessageEntity = (UserMessageEntity) Utils.getObj(mContext, "UserEntity");//读取缓存的个人信息，如果个人信息不存在或者信息残缺
        // A profile refresh is asked for only when the user is marked logged in but the cache is
        // missing or lacks id, userType or nickname. A logged-out user with no cache posts
        // nothing.
        if ((userMessageEntity == null
                || userMessageEntity.id == null
                || userMessageEntity.userType == null
                || userMessageEntity.nickname == null)
                && SharedPrefsUtils.getBooleanPreference(mContext, "isLogin", false)) {
            EventBus.getDefault().post(new EventMessage(10002));//要求更新
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * model, so every case below runs on that thread, and that thread must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // super runs any message callback and the default handleMessage before the switch
            // reads msg.what.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Expects the three-element array built by the request methods: the url, then
                    // the listener, then the reply body.
                    Object[] reply = (Object[]) msg.obj;
                    url = (String) reply[0];
                    business = (BusinessResponse) reply[1];
                    // String.valueOf turns the JSONArray from getAsynArray into its text. For
                    // example [1,2] becomes {Data:[1,2]} below and is then read as an object under
                    // the key Data.
                    String jsonMessage = String.valueOf(reply[2]);
                    if (jsonMessage.startsWith("[")) {
                        jsonMessage = new StringBuffer().append("{Data:").append(jsonMessage).append("}").toString();
                    }
                    try {
                        // This is a substring check on the raw text. A reply like {Data:[1,2]} has
                        // neither word, so it goes to the error listener and never reaches
                        // callback. A reply where either word appears inside any value also
                        // passes.
                        if (jsonMessage.contains("code") || jsonMessage.contains("success")) {//进来的条件
                            JSONObject js = new JSONObject(jsonMessage);
                            // callback runs before the code check, so the listener gets the reply
                            // even when a toast follows.
                            BaseModel.this.callback(js);
                            if (js.has("code")) {
                                int code = js.optInt("code");
                                // A nonzero code toasts msg after the listener has run; code 0 or
                                // a missing msg shows nothing.
                                if (code != 0) {
                                    if (js.has("msg")) {//code不为0，并且msg存在时候提示
                                        if (js.has("msg")) {
                                            ToastUtils.showToast(mContext, js.optString("msg"));
                                        }
                                    }
                                }
                            }
                        } else {
                            erorrLoadBack.callback();
                        }

                    } catch (JSONException e) {
                        // A reply that passes the substring check but is not valid JSON is only
                        // logged, and neither listener hears of it.
                        L.e("网络异常----JSONException:" + e);
                        e.printStackTrace();
                    }
                    break;
                // NETERROR, FAIL and 10010 only notify the error listener; msg.obj, a request or
                // response, is not read.
                case BaseModel.NETERROR://网络错误
                    erorrLoadBack.callback();
                    break;
                case FAIL://异常预留
                    erorrLoadBack.callback();
                    break;
                case 10009:
                    // Expects a two-element list: the ResponseCallBack first, then an already
                    // parsed JSONObject.
                    List<Object> list = (List<Object>) msg.obj;
                    JSONObject js = (JSONObject) list.get(1);
                    // Unlike SUCCESS, an object without code, success or openid is dropped with no
                    // error callback.
                    if (js.has("code") || js.has("success") || js.has("openid")) {
                        ((ResponseCallBack) list.get(0)).callBack(js);
                        if (js.has("code")) {
                            int code = js.optInt("code");
                            if (code != 0) {
                                if (js.has("msg")) {//code不为0，并且msg存在时候提示
                                    if (js.has("msg")) {
                                        ToastUtils.showToast(mContext, js.optString("msg"));
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 10010://异常预留
                    erorrLoadBack.callback();
                    break;
                default:
                    break;
            }
        }

    };

    // 传接口
    public void callback(JSONObject object) throws JSONException {
        // A null reply gives a network-error toast and returns, so the BusinessResponse is not
        // called.
        if (object == null) {
            Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            return;
        }
        //判断是否有success前提条件，success为false的时候，提示Message
        if (object.has("success")) {
            // A success of false toasts Message only when it is non-empty, and that toast does not
            // stop the listener call below.
            if (object.optBoolean("success") == false) {
                String errormessage = object.optString("Message");
                if (errormessage != null && !errormessage.equals("")) {
                    ToastUtils.showToast(mContext, errormessage);
                }
            }
        }
        //rtnCode不为0时提示rtnMsg（q=tl请求除外）
        if (object.has("result")) {
            JSONObject result = object.optJSONObject("result");
            // optInt reads a missing rtnCode as 0, so a result without it shows no toast.
            int rtnCode = result.optInt("rtnCode");
            // The url of the request that this response answers (set by the handler).
            if (rtnCode != 0 && !url.contains("q=tl")) {
                ToastUtils.showToast(mContext, result.optString("rtnMsg"));
            }
        }
        // Reached for every non-null reply whatever toasts were shown, so listeners must check
        // success, code or rtnCode themselves.
        business.OnMessageResponse(url, object);
    }


    /**
     * okhttp带请求参数的Post异步请求(返回Object)
     *
     * @param url:接口
     * @param responseCallBack：返回处理
     * @param map:参数
     */
    public void postAsyn(final String url, final ResponseCallBack responseCallBack, final Map<String, String> map) {
        // Only the shared url is set; business is left as it was, because this reply skips the
        // class handler.
        this.url = url;
        // This local Handler is bound to the calling thread, so the request starts from that
        // thread's queue on a later loop pass rather than inside this call. The message value 1 is
        // never read.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Any exception while starting the request is swallowed, so neither listener is
                // told.
                try {
                    L.e("url:" + url + "........map:" + String.valueOf(map));
                    // The return value is discarded; the static postAsyn below does the request.
                    OkHttpClientManager.getInstance(mContext);
                    OkHttpClientManager.postAsyn(mContext, url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            // Failures go through the class handler, which only calls the error
                            // listener.
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("response_cykr:" + response);
                            try {
                                // The reply is parsed and delivered here directly, without the
                                // class handler's code/success checks or toasts; text that doesn't
                                // parse is only printed.
                                responseCallBack.callBack(new JSONObject(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, map);
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * okhttp带请求参数的Post异步请求
     *
     * @param url:接口
     * @param businessResponse：返回处理
     * @param map:参数
     */
    public void postAsyn(final String url, final BusinessResponse businessResponse, final Map<String, String> map) {
        this.url = url;
        // The listener is also packed into the reply below, so the handler restores it even if
        // another request replaced this field in the meantime.
        this.business = businessResponse;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    String str = "";
                    //把access_token添加到api请求中
                    String token = SharedPrefsUtils.getStringPreference(mContext, "Token");
                    // A token stored as the text "null" counts as absent. For example, url
                    // api/order with token abc gives api/order?Access_Token=abc; with no token the
                    // url is sent unchanged.
                    if (null != token && !token.equals("null")) {
                        str = url + "?Access_Token=" + token;
                    } else {
                        str = url;
                    }

                    // Logs the url without the token.
                    L.e("url:" + url + "........map:" + String.valueOf(map));
                    OkHttpClientManager.getInstance(mContext);

                    OkHttpClientManager.postAsyn(mContext, str, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("response_cykr:" + response);
                            Message msg = new Message();
                            msg.what = BaseModel.SUCCESS;
                            // Carries the url without the token, so callback's q=tl check and the
                            // listener both see the url as it was passed in.
                            msg.obj = new Object[]{url, businessResponse, response};
                            BaseModel.this.handler.sendMessage(msg);
                        }
                    }, map);
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * okhttp不带请求参数的Get异步请求
     *
     * @param url:接口
     * @param responseBack：返回处理
     */
    public void getAsynString(final String url, final ResponseCallBack responseBack) {
        this.url = url;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {

                    L.e("url:" + url + "........");
                    OkHttpClientManager.getInstance(mContext);
                    OkHttpClientManager.getAsyn(mContext, url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("response:" + response);
                            // Replies lacking both words are dropped with no error callback. The
                            // raw text is passed on unparsed, so no toast is shown.
                            if (response.contains("code") || response.contains("success")) {//进来的条件
                                responseBack.callBack(response);
                            }
                        }

                    });
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * okhttp不带请求参数的Get异步请求
     *
     * @param url:接口
     * @param responseCallBack：返回处理
     */
    public void getAsyn(final String url, final ResponseCallBack responseCallBack) {
        this.url = url;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    L.e("url:" + url + "........");
                    OkHttpClientManager.getInstance(mContext);
                    OkHttpClientManager.getAsyn(mContext, url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("response:" + response);
                            // Same wrapping as the class handler: [1,2] becomes {Data:[1,2]},
                            // which lacks code and success and so is dropped by the check below.
                            if (response.startsWith("[")) {
                                response = new StringBuffer().append("{Data:").append(response).append("}").toString();
                            }
                            try {
                                if (response.contains("code") || response.contains("success")) {
                                    responseCallBack.callBack(new JSONObject(response));
                                }
                            } catch (JSONException e) {
                                L.e("网络异常----JSONException:" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * okhttp不带请求参数的Get异步请求
     *
     * @param url:接口
     * @param businessResponse：handler处理
     */
    public void getAsyn(final String url, final BusinessResponse businessResponse) {
        this.url = url;
        this.business = businessResponse;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    L.e("url:" + url + "........");
                    OkHttpClientManager.getInstance(mContext);
                    OkHttpClientManager.getAsyn(mContext, url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(String response) {
                            L.e("response:" + response);
                            // The raw text goes to the class handler, which does the array
                            // wrapping, the substring check and the parsing.
                            Message msg = new Message();
                            msg.what = BaseModel.SUCCESS;
                            msg.obj = new Object[]{url, businessResponse, response};
                            BaseModel.this.handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    /**
     * okhttp不带请求参数的Get异步请求（返回数组）
     *
     * @param url:接口
     * @param businessResponse：handler处理
     */
    public void getAsynArray(final String url, final BusinessResponse businessResponse) {
        this.url = url;
        this.business = businessResponse;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    L.e("url:" + url + "........");
                    OkHttpClientManager.getInstance(mContext);
                    OkHttpClientManager.getAsyn(mContext, url, new OkHttpClientManager.ResultCallback<JSONArray>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            L.e("request:" + request + "e:" + e);
                            Message msg = new Message();
                            msg.what = BaseModel.FAIL;
                            msg.obj = request;
                            BaseModel.this.handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(JSONArray response) {
                            L.e("response:" + response);
                            Message msg = new Message();
                            msg.what = BaseModel.SUCCESS_ARRAY;
                            // The array itself travels in the reply; the handler turns it into
                            // text with String.valueOf and wraps it under Data.
                            msg.obj = new Object[]{url, businessResponse, response};
                            BaseModel.this.handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    /**
     * JSON参数的Post异步请求
     *
     * @param url:接口
     * @param businessResponse：返回处理
     * @param json:参数
     */
    public void postJson(final String url, final BusinessResponse businessResponse, final String json) {
        this.url = url;
        this.business = businessResponse;
        // A new OkHttpClient is made for each call instead of using OkHttpClientManager. No
        // Access_Token is added, and the call is enqueued at once with no local Handler step.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                L.e("request:" + request + "e:" + e);
                Message msg = new Message();
                msg.what = BaseModel.FAIL;
                msg.obj = request;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) {
                // Any 200 counts as success whatever the body says; other status codes go to FAIL
                // and the error listener.
                if (response.code() == HttpURLConnection.HTTP_OK) {//状态码为200时按成功处理
                    Message msg = new Message();
                    msg.what = BaseModel.SUCCESS;
                    try {
                        // The body is read only for the log, and string() consumes it, so it
                        // cannot be read again.
                        L.e("response:" + response.body()
                                .string());
                        // The listener always gets this fixed object. callback sees success true
                        // and no result, so it shows no toast and passes the object on with this
                        // url.
                        msg.obj = new Object[]{url, businessResponse, "{\"Data\":null,\"Message\":\"\",\"success\":true}"};//手动构造成功结果
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A body that can't be read counts as a failure.
                        msg.what = BaseModel.FAIL;
                    }
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = BaseModel.FAIL;
                    // The FAIL case does not read this response object.
                    msg.obj = response;
                    handler.sendMessage(msg);

                }
            }
        });
    }


    /**
     * ResponseCallBack接口回调类
     */
    public interface ResponseCallBack {
        /**
         * Gets the raw reply text from getAsynString.
         */
        void callBack(String result);

        /**
         * Gets parsed replies from postAsyn and getAsyn when they take a ResponseCallBack, and
         * from message 10009.
         */
        void callBack(JSONObject json);
    }

    public interface ErorrLoadBack {
        /**
         * Takes no arguments, so the listener cannot tell which request failed or why.
         */
        public void callback();
    }

}
