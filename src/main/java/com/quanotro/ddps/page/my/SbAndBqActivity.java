/*
 * Lets the user manage two lists of tags, labels and devices, each shown in a LabelsView and
 * fetched again by reload on every resume and after each successful add or delete. A label is
 * added from free text. A device must be picked from a search popup: typing in the device field
 * runs a search, and a pick arrives as an event that puts the device name in the field and its
 * code in the field's tag. Selected items in either list are deleted one request at a time, and
 * each next request is sent only from the previous one's success callback. The isChose flag is
 * shared by the event handler, the add-device callback and the text watcher, so that text set by
 * code does not start a new search.
 */
package com.quanotro.ddps.page.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.donkingliang.labels.LabelsView;
import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.customview.ListViewPopDialog;
import com.quanotro.ddps.entity.TypeEntity;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.main.MainModel;
import com.quanotro.ddps.page.main.UserMessageActivity;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备和标签设置
 */
public class SbAndBqActivity extends BaseActivity {
    private LabelsView labelsView;
    private LabelsView labelsViewSb;
    private LinearLayout sbL;
    /**
     * The same view as R.id.sb_tx, so the id-based setText, setTag and getTexts calls on that id
     * act on this field.
     */
    private EditText sbEdit;
    //是否选中了
    private boolean isChose = false;

    //选中待删除的标签和设备
    private List<TypeEntity.TypeBean> deleteBq;
    /**
     * Filled from the device selection in onClick and walked by index in deleteSb(int), which
     * reads this field again on every step of the chain.
     */
    private List<TypeEntity.TypeBean> deleteSb;
    private MainModel mainModel;
    /**
     * Created on the first non-empty device search and reused afterwards, with its list replaced
     * on each later search.
     */
    private ListViewPopDialog listViewPopDialog;


    @Override
    public void onEventMessage(EventMessage message) {
        // isChose is set before setText so the watcher neither clears the tag nor runs a search
        // for this change. The tag then holds the typeCode that add_sb sends.
        if (message.what == EventStatus.choseSb) {
            isChose = true;
            TypeEntity.TypeBean bean = (TypeEntity.TypeBean) message.obj;
            setText(R.id.sb_tx, bean.typeName);
            setTag(R.id.sb_tx, bean.typeCode);

            setFoucous();
            // The cursor index equals the name length, so a five-character name puts the cursor at
            // position 5, after the last character.
            sbEdit.setSelection(bean.typeName.length());//将光标移至文字的最后
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_bq_and_sb);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        setBack();
        setTitle("标签和设备");
        labelsView = (LabelsView) findViewById(R.id.lable_view);
        labelsViewSb = (LabelsView) findViewById(R.id.lable_view_sb);
        sbL = (LinearLayout) findViewById(R.id.sb_l);
        sbEdit = (EditText) findViewById(R.id.sb_tx);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void addListeners() {
        setOnclick(R.id.add_bq);
        setOnclick(R.id.add_sb);
        setOnclick(R.id.sb_tx);
        setOnclick(R.id.delete_bq);
        setOnclick(R.id.delete_sb);
        setOnclick(R.id.setting_bq);
        setOnclick(R.id.setting_sb);
        sbEdit.addTextChangedListener(new TextChange());
    }

    @Override
    public void initData() {
        // Built once here and used by every request this screen sends.
        mainModel = new MainModel(this, this, this);
    }

    @Override
    public void reload() {

        // The label and device requests are independent, and either may finish first. A success
        // replaces the labels of one LabelsView, while a non-zero code leaves that view as it was.
        mainModel.getBqList(userMessageEntity.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    TypeEntity typeEntity = new TypeEntity();
                    typeEntity.fromJson(jo);

                    UserMessageActivity.setLable(labelsView, typeEntity.dataList);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });

        mainModel.getSbList(userMessageEntity.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    TypeEntity typeEntity = new TypeEntity();
                    typeEntity.fromJson(jo);
                    UserMessageActivity.setLable(labelsViewSb, typeEntity.dataList);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are fetched again every time the screen comes back to the foreground.
        reload();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bq://添加标签
                // An empty name is refused locally and no request is sent.
                if (getTexts(R.id.edit_bq_name).equals("")) {
                    ToastUtils.showToast(this, "请输入标签内容!");
                    return;
                }
                mainModel.addBq(getTexts(R.id.edit_bq_name), new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        exitLoading();
                        checkToken(jo);
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            ToastUtils.showToast(SbAndBqActivity.this, "添加标签成功!");
                            // The input is cleared and both lists are refetched, so the new label
                            // appears in the view.
                            setText(R.id.edit_bq_name, "");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String url) {

                    }
                });
                break;
            case R.id.add_sb://添加设备
                // Both parts must be present: text alone, typed but not picked, has a null tag and
                // is refused.
                if (getTexts(R.id.sb_tx).equals("") || getTag(R.id.sb_tx) == null) {
                    ToastUtils.showToast(this, "请选择设备!");
                    return;
                }
                // The request sends the code kept in the tag, not the typed text. Typing clears
                // the tag, so only a device picked from the list is sent.
                mainModel.addSb((String) getTag(R.id.sb_tx), new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jo) {
                        exitLoading();
                        checkToken(jo);
                        if (jo.has("code") && jo.optInt("code") == 0) {
                            ToastUtils.showToast(SbAndBqActivity.this, "添加设备成功!");
                            // Set before clearing the text, so the watcher skips this change
                            // instead of searching on an empty field.
                            isChose = true;
                            setText(R.id.sb_tx, "");
                            reload();
                        }
                    }

                    @Override
                    public void callBack(String url) {

                    }
                });
                break;
            // Both ids run the same deletion of the selected labels.
            case R.id.setting_bq:
            case R.id.delete_bq://删除选中的标签
                deleteBq = labelsView.getSelectLabelDatas();
                if (deleteBq == null || deleteBq.size() < 1) {
                    ToastUtils.showToast(this, "请选择需要删除的标签!");
                    return;
                }
                // Deletes the selected labels one after another, starting with the first.
                deleteBq(0);
                break;
            case R.id.delete_sb:
            case R.id.setting_sb://删除选中的设备
                deleteSb = labelsViewSb.getSelectLabelDatas();
                if (deleteSb == null || deleteSb.size() < 1) {
                    ToastUtils.showToast(this, "请选择需要删除的设备!");
                    return;
                }
                // As with labels, the selected devices are deleted one after another.
                deleteSb(0);
                break;
            case R.id.sb_tx:
                getSB();
                break;
        }
    }

    /**
     * 删除标签
     */
    private void deleteBq(final int index) {
        // Sends one deletion and, on success, calls itself with the next index. With three labels
        // selected, 0 leads to 1 and 1 leads to 2; at 2, index + 1 = 3 is not below the size 3, so
        // the final toast and refresh run. A response with a non-zero code ends the chain there,
        // and later items are not sent.
        mainModel.deleteBq(deleteBq.get(index).typeCode, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    if (index + 1 < deleteBq.size()) {
                        deleteBq(index + 1);
                        return;
                    }
                    ToastUtils.showToast(SbAndBqActivity.this, "删除成功!");
                    reload();
                    // Only after the last deletion is setting_bq shown again and delete_bq hidden.
                    show(null, R.id.setting_bq);
                    hide(null, R.id.delete_bq);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }


    private void getSB() {
        // Searches all devices using the text currently in the field, which may be empty, and
        // shows the matches in a popup.
        mainModel.getSbListAll(getTexts(R.id.sb_tx), new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    TypeEntity typeEntity = new TypeEntity();
                    typeEntity.fromJson(jo);

                    // Only a non-empty result opens the popup.
                    if (typeEntity.code == 0 && typeEntity.dataList.size() > 0) {

                        // The first result creates the dialog; later results reuse it with the new
                        // list, and both are anchored under sbL.
                        if (listViewPopDialog == null) {
                            listViewPopDialog = new ListViewPopDialog(SbAndBqActivity.this, typeEntity.dataList);
                            listViewPopDialog.showAsDropDown(sbL);
                        } else {
                            listViewPopDialog.notify(typeEntity.dataList);
                            listViewPopDialog.showAsDropDown(sbL);
                        }
                        // Focus goes back to the device field so the user can keep typing while
                        // the popup is open.
                        setFoucous();
                    }
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }

    /**
     * Enables focus both in touch mode and otherwise, then requests it. It is used after a search
     * result and after a pick.
     */
    private void setFoucous() {
        sbEdit.setFocusable(true);
        sbEdit.setFocusableInTouchMode(true);
        sbEdit.requestFocus();
        sbEdit.findFocus();
    }


    /**
     * 删除设备
     */
    private void deleteSb(final int index) {
        // Works the same way as deleteBq(int): success moves on to index + 1 until the last
        // selected device, and a failed step stops the chain.
        mainModel.deleteSb(deleteSb.get(index).typeCode, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jo) {
                exitLoading();
                checkToken(jo);
                if (jo.has("code") && jo.optInt("code") == 0) {
                    if (index + 1 < deleteSb.size()) {
                        deleteSb(index + 1);
                        return;
                    }
                    ToastUtils.showToast(SbAndBqActivity.this, "删除成功!");
                    reload();
                    show(null, R.id.setting_sb);
                    hide(null, R.id.delete_sb);
                }
            }

            @Override
            public void callBack(String url) {

            }
        });
    }


    /**
     * Only afterTextChanged does any work, and it uses isChose to tell typed edits from text set
     * by code.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit typed by the user drops the picked device and runs a device search. A
            // change made by code after isChose was set is skipped once, and the flag is then
            // cleared so the next keystroke searches again.
            if (!isChose) {
                setTag(R.id.sb_tx, null);
                getSB();
            } else {
                isChose = false;
            }
        }
    }
}
