/*
 * Lets a user mark risks on each picture of a safety record, one picture at a time, and upload
 * each marked copy. saveLoad shows the picture at fileIndex and resets the per-picture state: the
 * mark count, the chosen risk nodes and the send count. The red and orange buttons place a single
 * mark, and the risk-type row picks one Node, which comes back through onEventMessage. The submit
 * title button renders the marked view to a file and sends it with picDiscern. The "下一张" button
 * advances fileIndex and turns into "完成识别" on the last picture, which closes the screen. nodeList
 * is shared with RiskAddAdapter, which reports edits and removals back as events.
 */
package com.quanotro.ddps.page.saferecord;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.config.EventStatus;
import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.page.monitor.MonitorModel;
import com.quanotro.ddps.taglibrary.view.ImageDotLayout;
import com.quanotro.ddps.taglibrary.view.ImageDragRectLayout;
import com.quanotro.ddps.tree.Node;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PicCreateActivity extends BaseActivity implements ImageDragRectLayout.OnIconClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageDragRectLayout markImage;
    /**
     * This is the same list instance handed to RiskAddAdapter in initData; it is changed in place
     * and followed by notifyDataSetChanged so the list view stays in step.
     */
    private List<Node> nodeList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();
    private List<ImageDotLayout.IconBean> iconBeanList = new ArrayList<>();
    /**
     * Opaque ARGB colors passed to addMiddleIcon by the two mark buttons.
     */
    public static final int RED = 0xFFFF0000;
    public static final int ORANGE = 0xFFDAA537;
    private RiskAddAdapter riskAddAdapter;
    private MonitorModel monitorModel;
    /**
     * Number of marks now on the picture. It stays at most one, because both mark buttons refuse
     * when it is above zero; onIconClick lowers it again.
     */
    private int markNum = 0;
    /**
     * Set from the savePic event's string; submit refuses while it is still null.
     */
    private String picPath;
    private String markPath;
    private StringBuffer typeStr;
    private StringBuffer remarkStr;
    private SafeRecordEntity.SafeRecordBean safeRecordBean;
    /**
     * Index into safeRecordBean.fileList of the picture on screen.
     */
    private int fileIndex = 0;
    private int sendNum = 1;
    /**
     * 1 or 0 from the valid/invalid radio buttons, sent with each picDiscern call.
     */
    private int isYes = 1;
    private Bitmap bitmap;
    private ImageDotLayout.IconBean iconBean;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_tx:
                // Submit is refused once more than 30 sends are counted for the current picture.
                // The hint names whichever button moves on, depending on whether this is the last
                // picture.
                if (sendNum > 30) {
                    if (fileIndex == safeRecordBean.fileList.size() - 1) {
                        ToastUtils.showToast(this, "提交次数已到上限，请点击完成标记!");
                    } else {
                        ToastUtils.showToast(this, "提交次数已到上限，请点击下一张!");
                    }
                    return;
                }
                // A placed mark needs a risk type before it can be sent; with no mark, a
                // submission without a type is allowed.
                if (markNum > 0 && nodeList.size() == 0) {
                    ToastUtils.showToast(this, "请添加风险类型!");
                    return;
                }
                if (picPath == null) {
                    // Reloads the picture, which also clears marks and chosen types, and then asks
                    // the user to retry.
                    saveLoad();
                    ToastUtils.showToast(this, "图片保存失败，请重试!");
                    return;
                }
                // Writes the marked view to a file based on picPath; addRisk uploads that returned
                // path.
                markPath = markImage.savePhotoView(picPath);
                L.e(picPath + "....." + markPath);
                getStrings();
                addRisk();


                break;
            case R.id.risk_mark_red:
                if (markNum > 0) {
                    ToastUtils.showToast(this, "已添加标记!");
                    return;
                }
                markImage.addMiddleIcon(RED);
                markNum++;
                break;
            case R.id.risk_mark_orange:
                if (markNum > 0) {
                    ToastUtils.showToast(this, "已添加标记!");
                    return;
                }
                markImage.addMiddleIcon(ORANGE);
                markNum++;
                break;
            case R.id.risk_type_l:
                // Since markNum is at most 1, this check and the next together allow exactly one
                // risk type, and only after a mark exists. For example, with markNum 0 and no
                // nodes, 0 >= 0 rejects the tap.
                if (nodeList.size() >= markNum) {
                    ToastUtils.showToast(this, "风险类型个数不能超过标记个数!");
                    return;
                }
                if (nodeList.size() >= 1) {
                    ToastUtils.showToast(this, "只能选择单个风险类型!");
                    return;
                }
                toOrg(false);
                break;
            case R.id.sendBtn:
                switch (getTexts(R.id.sendBtn)) {
                    case "下一张":
                        // Moves to and loads the next picture; on reaching the last index the
                        // label switches, so the next tap finishes instead.
                        fileIndex++;
                        saveLoad();
                        if (fileIndex == safeRecordBean.fileList.size() - 1) {
                            setText(R.id.sendBtn, "完成识别");
                        }
                        break;
                    case "完成识别":
                        finish();
                        break;
                }
                break;
            case R.id.yesBtn:
                // Reports the whole record as risk-free in one call, and the screen closes on code
                // 0. The loading indicator is shown after the request starts and is hidden in the
                // callback whatever the code.
                monitorModel.noRisk(safeRecordBean.id, new BaseModel.ResponseCallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        exitLoading();
                        if (jsonObject.optInt("code") == 0) {
                            ToastUtils.showToast(PicCreateActivity.this, "提交成功!");
                            finish();
                        }
                    }

                    @Override
                    public void callBack(String data) {

                    }
                });
                showLoading();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_risk_create);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        setBack();
        markImage = findViewById(R.id.mark_view);
        setText(R.id.title_tx, "提交");
        show(null, R.id.title_tx);
        hide(null, R.id.yesBtn);
        setText(R.id.rb1, "        有效");
        setText(R.id.rb2, "        无效");
        setTitle("新增识别");
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.risk_type_l);
        setOnclick(R.id.risk_mark_red);
        setOnclick(R.id.risk_mark_orange);
        setOnclick(R.id.risk_mark_l);
        setOnclick(R.id.sendBtn);
        setOnclick(R.id.title_tx);
        markImage.setOnIconClickListener(this);
        setOnclick(R.id.yesBtn);
        ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        monitorModel = new MonitorModel(this, this, this);
        // The record must be passed as the "ENTITY" parcelable; its fileList holds the pictures to
        // mark.
        safeRecordBean = getIntent().getParcelableExtra("ENTITY");
        riskAddAdapter = new RiskAddAdapter(this, nodeList);
        setAdapter(R.id.risk_list, riskAddAdapter);
        // With an empty fileList nothing is loaded, and the send button keeps its layout text.
        if (safeRecordBean.fileList.size() > 0) {
            saveLoad();
            if (fileIndex == safeRecordBean.fileList.size() - 1) {
                setText(R.id.sendBtn, "完成识别");
            } else {
                setText(R.id.sendBtn, "下一张");
            }
        }

    }

    /**
     * Shows the picture at fileIndex and clears every per-picture counter and selection, so each
     * picture starts with no mark, no risk type and sendNum back at 1.
     */
    private void saveLoad() {
        markImage.setImage("https://www.app-host.example:8082/qzps" + safeRecordBean.fileList.get(fileIndex).picPath);
        markImage.removeAllIcon();
        sendNum = 1;
        markNum = 0;
        nodeList.clear();
        riskAddAdapter.notifyDataSetChanged();
    }

    private void addRisk() {
        // Emptied first so the request carries only the marked image just saved.
        uriList.clear();
        uriList.add(Uri.parse(markPath));
        // Sends the valid flag, the camera id, the original picture path, the comma-joined risk
        // codes and the marked image. On code 0 the picture is reloaded clean for another marking.
        monitorModel.picDiscern(isYes, safeRecordBean.cameraId, safeRecordBean.fileList.get(fileIndex).picPath, typeStr.toString(), uriList, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                if (jsonObject.optInt("code") == 0) {
                    markImage.removeAllIcon();
                    nodeList.clear();
                    riskAddAdapter.notifyDataSetChanged();
                    sendNum++;
                    ToastUtils.showToast(PicCreateActivity.this, "标记提交成功!");
                    saveLoad();
                }
            }

            @Override
            public void callBack(String data) {

            }
        });
        showLoading();
    }

    private void modifyStatus() {
        monitorModel.confirmBj(safeRecordBean.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                exitLoading();
                if (jsonObject.optInt("code") == 0) {
                    ToastUtils.showToast(PicCreateActivity.this, "提交成功!");
                    finish();
                }
            }

            @Override
            public void callBack(String data) {

            }
        });
    }

    /**
     * Joins the nodes' codes into typeStr and their content into remarkStr, with commas between
     * entries. For codes 3 and 7, typeStr becomes "3,7"; with no nodes both buffers stay empty.
     * Always returns true.
     */
    private boolean getStrings() {
        typeStr = new StringBuffer();
        remarkStr = new StringBuffer();
        for (int i = 0; i < nodeList.size(); i++) {
            typeStr.append(nodeList.get(i).getCode());
            remarkStr.append(nodeList.get(i).content);
            if (i < nodeList.size() - 1) {
                typeStr.append(",");
                remarkStr.append(",");
            }
        }
        return true;
    }

    /**
     * Matches by code rather than by identity, so choosing the same risk type again adds nothing.
     */
    private boolean hasNode(Node node) {
        for (int i = 0; i < nodeList.size(); i++) {
            if (node.getCode().equals(nodeList.get(i).getCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnMessageResponse(String action, JSONObject jobj) throws JSONException {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onEventMessage(EventMessage message) {
        switch (message.what) {
            case EventStatus.NodeChose:
                if (!hasNode((Node) message.obj)) {
                    nodeList.add((Node) message.obj);
                    riskAddAdapter.notifyDataSetChanged();
                }
                break;
            case EventStatus.ChangeData:
                // The posted list is the adapter's own list, which is this nodeList, so the
                // reference stays shared.
                nodeList = (List<Node>) message.obj;
                break;
            case EventStatus.RemoveData:
                // The object is the Node kept in the tapped row's type tag.
                nodeList.remove(message.obj);
                riskAddAdapter.notifyDataSetChanged();
                break;
            case EventStatus.savePic:
                picPath = message.str;
                break;
        }
    }

    private void removeIndexIcon(ImageDotLayout.IconBean iconBean) {
        for (int i = 0; i < iconBeanList.size(); i++) {
            if (iconBeanList.get(i).id == iconBean.id) {
                nodeList.remove(i);
                riskAddAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeIndexNode(Node node) {
    }

    /**
     * 点击点的响应事件
     *
     * @param iconView
     */
    @Override
    public void onIconClick(View iconView) {
        markImage.removeIcon(iconView);
        // Lowering the count lets a new mark be placed; nodeList is left as it is.
        markNum--;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                // rb1 is labelled valid and sends 1; rb2 sends 0.
                isYes = 1;
                break;
            case R.id.rb2:
                isYes = 0;
                break;
        }
    }
}
