/*
 * Shows the signed-in user's profile screen and turns taps on it into screen changes, dialogs and
 * server updates. initData first paints from the cached userMessageEntity and creates mainModel.
 * reload then runs on every resume, on refresh events and after most successful updates. It
 * fetches the profile, merges it into that entity, saves it under "UserEntity", and refreshes the
 * balance, WeChat binding, avatar, QR code and real-name state. Applying to become a photographer
 * runs my_ewm → isSm check → checkZp → showDialog → updUserStatus, with hasZp carrying the
 * work-count result between the last two steps. Because mainModel exists only after initData found
 * a user, reload and every model-backed action depend on initData having run first.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.BaseFragment;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.CustomDialog;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.balance.BalanceActivtity;
import com.quanotro.ddps.page.balance.ChongzhiActivity;
import com.quanotro.ddps.page.my.FacePhotoActivity;
import com.quanotro.ddps.page.my.ModifyPasswordActivity;
import com.quanotro.ddps.page.my.MyLikeActivity;
import com.quanotro.ddps.page.my.MyZujiActivity;
import com.quanotro.ddps.page.my.SbAndBqActivity;
import com.quanotro.ddps.page.my.SmrzActivtity;
import com.quanotro.ddps.page.mycenter.ContractActivity;
import com.quanotro.ddps.page.mycenter.OpinionActivity;
import com.quanotro.ddps.page.mycenter.PersonMessageActivity;
import com.quanotro.ddps.page.mycenter.VersionActivity;
import com.quanotro.ddps.page.picView.ShareViewActivity;
import com.quanotro.ddps.page.work.WorkListActivity;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    /**
     * Set only by reload from isreal, and read by the my_ewm click to allow a photographer
     * application; it stays false until a successful reload reports isreal 1.
     */
    private boolean isSm = false;
    /**
     * The fx_view layout; the wechat and qq taps save it as an image to share.
     */
    private LinearLayout ewm;
    /**
     * Path of the most recently saved share image, overwritten on each wechat or qq tap.
     */
    private String path;
    /**
     * Null until initData finds a cached user; reload checks for null before using it.
     */
    private MainModel mainModel;
    /**
     * Written by checkZp just before it opens showDialog, then read when that dialog is confirmed
     * to choose between applying and opening the works list.
     */
    private boolean hasZp = false;
    /**
     * Kept apart from the inherited customDialog and used only by the call dialog under
     * my_translate.
     */
    private CustomDialog dialog;

    @Override
    public void initUI() {
        // The back control is hidden on this tab, although its click is still registered and
        // handled in onClick.
        hide(null, R.id.back);
        ewm = rootView.findViewById(R.id.fx_view);
    }

    @Override
    public void addListeners() {
        // Every id registered here is dispatched to onClick; an id with no matching case in its
        // switch has no effect when tapped.
        setOnclick(R.id.edit_name);
        setOnclick(R.id.my_zj);
        setOnclick(R.id.my_smrz);
        setOnclick(R.id.my_modify);
        setOnclick(R.id.my_message);
        setOnclick(R.id.my_contract);
        setOnclick(R.id.my_opinion);
        setOnclick(R.id.my_translate);
        setOnclick(R.id.my_version);
        setOnclick(R.id.my_setting);
        setOnclick(R.id.back);
        setOnclick(R.id.my_works);
        setOnclick(R.id.sign_l);
        setOnclick(R.id.my_like);
        setOnclick(R.id.my_sy);
        setOnclick(R.id.my_cz);
        setOnclick(R.id.my_camera);
        setOnclick(R.id.my_wechat);
        setOnclick(R.id.my_bq);
        setOnclick(R.id.head);
        setOnclick(R.id.my_ewm);
        setOnclick(R.id.close_download);
        setOnclick(R.id.wechat);
        setOnclick(R.id.qq);
        setOnclick(R.id.my_tjr);
        setOnclick(R.id.my_face);
    }

    @Override
    public int inflaterRootView() {
        return R.layout.my_fragment;
    }

    @Override
    public void initData() {
        // With no cached user this returns before mainModel is created, so reload's null guard
        // then skips every network refresh.
        if (userMessageEntity==null)return;
        // mainModel is created only here.
        mainModel = new MainModel(getContext(), this, this);
        setTitle("个人中心");
        if (userMessageEntity.nickname != null) {
            setText(R.id.my_userid, userMessageEntity.nickname);
        }
        setText(R.id.sign_tx, userMessageEntity.remark);
        // A gender of 1 selects the boy icon; any other value shows the girl icon.
        if (userMessageEntity.gender == 1) {
            setImage(R.id.sex, R.drawable.boy_icon);
        } else {
            setImage(R.id.sex, R.drawable.girl_icon);
        }
        // userType is compared as a string: "2" takes the photographer branch and every other
        // value takes the default branch.
        switch (userMessageEntity.userType) {
            case "2":
                show(null, R.id.vip);
                setText(R.id.my_identity, "摄影师");
                show(null, R.id.my_works);
                show(null, R.id.my_bq);
                // The my_ewm click looks for "分享" in this caption, so this wording sends
                // photographers to the QR share panel.
                setText(R.id.ewm_tx, "分享一起来赚钱");
                break;
            default:
                hide(null, R.id.vip);
                setText(R.id.my_identity, "普通用户");
                show(null, R.id.my_works);
                hide(null, R.id.my_bq);
                // This caption has no "分享", so tapping my_ewm starts the photographer application
                // instead of showing the share panel.
                setText(R.id.ewm_tx, "申请成为摄影师");
                setImage(R.id.my_ewm_img, R.drawable.sqsys);
                break;
        }

        // An empty userPhoto shows the bundled default avatar; any other value is loaded as an
        // image URL.
        if (userMessageEntity.userPhoto.equals("")) {
            setImage(R.id.head, R.drawable.morentoux);
        } else {
            setHeadImageUrl(R.id.head, userMessageEntity.userPhoto);
        }
    }

    @Override
    public void reload() {
        // initData made no model when no user was cached, so there is nothing to load.
        if (mainModel == null) return;
        // The request runs asynchronously, and the screen is updated only inside the callback.
        mainModel.getMessage(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                // Only a response whose code is 0 changes anything; a missing or non-zero code
                // leaves the screen as it was.
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    if (userMessageEntity != null) {
                        // If the server's userType differs from the cached one, for example cached
                        // "1" and server "2", a toast is shown and the user is logged out. The
                        // return comes before fromJson, so the old entity is not overwritten or
                        // saved.
                        String userType = Utils.checkNull(jsonObject.optJSONObject("data"), "userType");
                        if (!userType.equals(userMessageEntity.userType)) {
                            ToastUtils.showToast(getContext(), "您已成为摄影师，需要重新登录!");
                            BaseActivity.exitLogin(getContext());
                            return;
                        }
                    }

                    // The merged entity is saved under "UserEntity", the same key the nickname and
                    // signature edits write, so every writer keeps a single stored copy.
                    userMessageEntity.fromJson(jsonObject.optJSONObject("data"));
                    Utils.setObj(getContext(), "UserEntity", userMessageEntity);
                    // The same balance goes into two views with a points suffix; a balance of 120
                    // shows as "120 积分" in both.
                    setText(R.id.balance_tx, userMessageEntity.balance + " 积分");
                    setText(R.id.cz_tx, userMessageEntity.balance + " 积分");
                    // The my_wechat click reads this label back to decide between binding and
                    // unbinding, so the two strings there must match these exactly.
                    if (userMessageEntity.openId.equals("")) {
                        setText(R.id.wechat_tx, "未绑定");
                    } else {
                        setText(R.id.wechat_tx, "已绑定");
                    }
                    // The avatar choice reads userPhoto straight from the raw response data, and
                    // an empty value sets the default image on both head views.
                    if (Utils.checkNull(jsonObject.optJSONObject("data"), "userPhoto").equals("")) {
                        setImage(R.id.head, R.drawable.morentoux);
                        setImage(R.id.head_img, R.drawable.morentoux);
                    } else {
                        setHeadImageUrl(R.id.head, userMessageEntity.userPhoto);
                        setHeadImageUrl(R.id.head_img, userMessageEntity.userPhoto);
                    }
                    setText(R.id.sys_name, userMessageEntity.nickname);
                    setText(R.id.my_userid, userMessageEntity.nickname);
                    L.e("个人二维码" + jsonObject.optJSONObject("data"), "fxCode");
                    // With an empty fxCode, setEwm asks the server to create a code and reloads on
                    // success so the new image can be loaded.
                    setImageUrl(R.id.orcode_img, userMessageEntity.fxCode);
                    if (userMessageEntity.fxCode.equals("")) setEwm();
                    // isreal 1 hides the verification entry, shows the verified mark and sets
                    // isSm. The badge is red at an orderCount of 10 or more and orange below that,
                    // so 10 gives red and 9 gives orange.
                    if (userMessageEntity.isreal == 1) {
                        hide(null, R.id.my_smrz);
                        show(null, R.id.smrz_sf);
                        isSm = true;
                        show(null, R.id.vip);
                        if (userMessageEntity.orderCount >= 10) {
                            setImage(R.id.vip, R.drawable.red_v);
                        } else {
                            setImage(R.id.vip, R.drawable.orange_v);
                        }
                    } else {
                        // Without verification the entry reappears and isSm is cleared, which
                        // blocks the photographer application.
                        show(null, R.id.my_smrz);
                        hide(null, R.id.smrz_sf);
                        isSm = false;
                    }
                    // For photographers the introducer entry my_tjr is hidden whether or not the
                    // data carries an introducer.
                    if (userMessageEntity.userType.equals("2")) {
                        if (Utils.checkNull(jsonObject.optJSONObject("data"), "introducer").equals("")) {
                            hide(null, R.id.my_tjr);
                        } else {
                            hide(null, R.id.my_tjr);
                        }
                    }

                }
            }

            @Override
            public void callBack(String str) {

            }
        });
    }

    /**
     * Only called from reload when fxCode is empty: it requests a QR code for the user's id and
     * reloads after a successful reply.
     */
    private void setEwm() {
        mainModel.ewmUser(userMessageEntity.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    reload();
                }
            }

            @Override
            public void callBack(String str) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in screens opened from here, such as
        // verification or avatar changes, appear on return.
        reload();
    }

    @Override
    public void OnMessageResponse(String method, JSONObject jsonObject) throws JSONException {
    }

    @Override
    public void onEventMessage(final EventMessage em) {
        // Events posted elsewhere in the app: getOpenId binds WeChat, RefreshHead and
        // refreshMessage both reload, and bdUser asks what to do with a scanned introducer code.
        switch (em.what) {
            case EventStatus.getOpenId:
                updataId(true);
                break;
            case EventStatus.RefreshHead:
            case EventStatus.refreshMessage:
                reload();
                break;
            case EventStatus.bdUser:
                // em.str carries the scanned introducer code
                customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
                    // Confirm asks to become a photographer under the scanned introducer (flag 1).
                    // A user who is already a photographer, or is not verified, gets only a toast
                    // and no request.
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        if (userMessageEntity.userType.equals("2")) {
                            ToastUtils.showToast(getContext(), "您已经是摄影师!");
                        } else if (userMessageEntity.isreal == 1) {
                            doUser(em.str, 1);
                        } else {
                            ToastUtils.showToast(getContext(), "请先至个人中心提交实名认证!");
                        }
                    }

                    // Cancel still sends the code with flag 0, which binds the introducer without
                    // any change of role.
                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                        doUser(em.str, 0);
                    }
                }, "ensurechose", "请选择需要进行得操作:", "");
                customDialog.show();
                break;
        }
    }

    /**
     * true binds WeChat, after the getOpenId event, and false unbinds it after the my_wechat
     * confirmation. A success reloads so the binding label follows the server.
     */
    private void updataId(boolean b) {
        mainModel.updateOpenId(b, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    reload();
                }
            }

            @Override
            public void callBack(String str) {

            }
        });
        // The spinner is shown after the request is issued; the callback hides it.
        showLoading();
    }

    /**
     * flg 1 asks for the photographer role and flg 0 binds the introducer only. After a flg 1
     * success, reload logs the user out if the server now reports a different userType.
     */
    private void doUser(String s, int flg) {
        mainModel.updateUserIntroducer(s, flg, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    if (flg == 1) {
                        ToastUtils.showToast(getContext(), "您已成为摄影师!");
                        reload();
                    } else {
                        ToastUtils.showToast(getContext(), "您已绑定成功!");
                        // After a plain binding the introducer entry is hidden at once, without
                        // waiting for a reload.
                        hide(null, R.id.my_tjr);
                    }
                } else {
                    // Any non-zero code shows the server's "msg" text as the toast.
                    ToastUtils.showToast(getContext(), jsonObject.optString("msg"));
                }
            }

            @Override
            public void callBack(String str) {

            }
        });
        showLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_name:
                // The dialog returns the typed text as an Object cast to String. The name is shown
                // and saved locally before the server call, and that callback does not undo the
                // local change on a failed reply.
                customDialog = new CustomDialog(getContext(), null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        userMessageEntity.nickname = (String) o;
                        setText(R.id.my_userid, userMessageEntity.nickname);
                        Utils.setObj(getContext(), "UserEntity", userMessageEntity);
                        mainModel.modifyName(userMessageEntity.nickname, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                exitLoading();
                                checkToken(jsonObject);
                            }

                            @Override
                            public void callBack(String str) {

                            }
                        });
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入昵称!");
                customDialog.show();
                break;
            case R.id.sign_l:
                // Same flow as the nickname edit, applied to the signature (remark) with
                // modifyMessage.
                customDialog = new CustomDialog(getContext(), null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        userMessageEntity.remark = (String) o;
                        setText(R.id.sign_tx, userMessageEntity.remark);
                        Utils.setObj(getContext(), "UserEntity", userMessageEntity);

                        mainModel.modifyMessage(userMessageEntity.remark, new BaseModel.ResponseCallBack() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                exitLoading();
                                checkToken(jsonObject);

                            }

                            @Override
                            public void callBack(String str) {

                            }
                        });
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "editDialog", "请输入个性签名!");
                customDialog.show();
                break;
            case R.id.my_setting:
                // Logging out happens only after confirmation and uses the same exitLogin call
                // that reload uses on a userType change.
                customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        customDialog.dismiss();
                        BaseActivity.exitLogin(getContext());
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        customDialog.dismiss();
                    }
                }, "ensurechose", "确认退出登录？", "");
                customDialog.show();
                break;
            case R.id.my_opinion:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.my_version:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            case R.id.my_modify:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.my_smrz:
                startActivity(new Intent(getContext(), SmrzActivtity.class));
                break;
            case R.id.my_wechat:
                // The choice rests on the label text that reload set. A bound account is asked to
                // confirm unbinding, and any other label calls tarchWechat.
                if (getTexts(R.id.wechat_tx).equals("已绑定")) {
                    customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
                        @Override
                        public void dialogCallback(Object o) {
                            customDialog.dismiss();
                            updataId(false);
                        }

                        @Override
                        public void dialogCallbackCancle() {
                            customDialog.dismiss();
                        }
                    }, "ensurechose", "是否取消微信绑定？", "");
                    customDialog.show();
                } else {
                    tarchWechat(getContext());
                }
                break;
            case R.id.my_zj:
                startActivity(new Intent(getActivity(), MyZujiActivity.class));
                break;
            case R.id.my_translate:
                // Uses the separate dialog field, so a customDialog opened by another case is not
                // replaced.
                dialog = new CustomDialog(getContext(), null, new CustomDialog.DialogChoseCallBack() {
                    @Override
                    public void dialogCallback(Object o) {
                        Utils.callPhone(getContext(), "10000000000");
                        dialog.dismiss();
                    }

                    @Override
                    public void dialogCallbackCancle() {
                        dialog.dismiss();
                    }
                }, "PHONE_Dialog", "确认拨打", "10000000000");
                dialog.show();
                break;
            case R.id.back:
                // Going home is left to whatever handles the toHome event; this fragment only
                // posts it.
                sendEvent(new EventMessage(EventStatus.toHome));
                break;
            case R.id.my_works:
                startActivity(new Intent(getActivity(), WorkListActivity.class));
                break;
            case R.id.my_contract:
                startActivity(new Intent(getActivity(), ContractActivity.class));
                break;
            case R.id.my_like:
                startActivity(new Intent(getActivity(), MyLikeActivity.class));
                break;
            case R.id.my_sy:
                startActivity(new Intent(getActivity(), BalanceActivtity.class));
                break;
            case R.id.my_cz:
                startActivity(new Intent(getActivity(), ChongzhiActivity.class));
                break;
            case R.id.my_bq:
                startActivity(new Intent(getActivity(), SbAndBqActivity.class));
                break;
            case R.id.head:
                // Changing the avatar is requested through a changeHead event instead of being
                // handled here.
                sendEvent(new EventMessage(EventStatus.changeHead));
                break;
            case R.id.my_message:
                startActivity(new Intent(getActivity(), PersonMessageActivity.class));
                break;
            case R.id.wechat:
                // The fx_view layout is saved as an image each time, and its path is passed to the
                // share dialog for WeChat friends.
                path = ShareViewActivity.saveBit(ewm, getActivity());
                BaseActivity.showSharePic(getContext(), Wechat.NAME, path);
                break;
            case R.id.qq:
                // The qq entry saves the same image and shares it to WechatMoments.
                path = ShareViewActivity.saveBit(ewm, getActivity());
                BaseActivity.showSharePic(getContext(), WechatMoments.NAME, path);
                break;
            case R.id.my_tjr:
                // Opens SecondActivity and tells the user to scan the introducer's QR code.
                startActivity(new Intent(getContext(), SecondActivity.class));
                ToastUtils.showToast(getContext(), "请扫描推荐人个人二维码!");
                break;
            case R.id.my_face:
                // A face photo counts as missing when userFace is null, empty or the literal text
                // "null"; then a getFace event is posted, and otherwise FacePhotoActivity opens.
                if (userMessageEntity.userFace == null || userMessageEntity.userFace.equals("null") || userMessageEntity.userFace.equals("")) {
                    sendEvent(new EventMessage(EventStatus.getFace));
                } else {
                    startActivity(new Intent(getContext(), FacePhotoActivity.class));
                }
                break;
            case R.id.my_ewm:
                // A caption containing "分享" (the photographer caption) opens the setting_ewm
                // panel. Any other caption starts the application, which first requires isSm.
                if (getTexts(R.id.ewm_tx).contains("分享")) {
                    show(null, R.id.setting_ewm);
                } else {
                    if (isSm) {
                        checkZp();
                    } else {
                        ToastUtils.showToast(getContext(), "请先提交实名认证!");
                    }
                }

                break;
            case R.id.close_download:
                // Hides the panel that the my_ewm tap showed.
                hide(null, R.id.setting_ewm);
                break;
        }
    }


    /**
     * Asks the server for a count in data: 10 or more sets hasZp and offers the application, while
     * 9 or fewer clears it and asks for more public works. A non-zero code opens no dialog.
     */
    private void checkZp() {
        mainModel.selIsShowCount(new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                checkToken(jsonObject);
                if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                    if (jsonObject.optInt("data") >= 10) {
                        hasZp = true;
                        showDialog("确认申请成为摄影师!");
                    } else {
                        hasZp = false;
                        showDialog("成为摄影师之前请先上传至少十张公开作品！");
                    }
                }
            }

            @Override
            public void callBack(String str) {

            }
        });
    }

    /**
     * Confirming reads hasZp as checkZp last set it: true submits the role request, and false
     * opens WorkListActivity so the user can upload works.
     */
    private void showDialog(String s) {
        customDialog = new CustomDialog(context, null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
                customDialog.dismiss();
                if (hasZp) {
                    mainModel.updUserStatus(new BaseModel.ResponseCallBack() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            exitLoading();
                            checkToken(jsonObject);
                            if (jsonObject.has("code") && jsonObject.optInt("code") == 0) {
                                // A success only confirms that the request was submitted; the role
                                // change itself shows up later through reload's userType check.
                                ToastUtils.showToast(getContext(), "已提交审核，请耐心等待通知!");
                            }
                        }

                        @Override
                        public void callBack(String str) {

                        }
                    });
                } else {
                    startActivity(new Intent(getContext(), WorkListActivity.class));
                }
            }

            @Override
            public void dialogCallbackCancle() {
                customDialog.dismiss();
            }
        }, "ensurechose", s, "");
        customDialog.show();
    }

    /**
     * Builds a "shareDialog" whose confirm and cancel callbacks take no action.
     */
    private void addDialog() {
        customDialog = new CustomDialog(getContext(), null, new CustomDialog.DialogChoseCallBack() {
            @Override
            public void dialogCallback(Object o) {
            }

            @Override
            public void dialogCallbackCancle() {
            }
        }, "shareDialog");
        customDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
