/*
 * Shows one message passed in as a Parcelable "entity" extra, colours its status, and decides
 * whether the current user gets an action button and which label it carries. The button's label is
 * sent as the "type" extra when HandleActivity starts. Each time the activity resumes, reload
 * fetches the message's handling records through MainModel. It feeds them to a
 * MessageHandleAdapter that shares its list object with this activity.
 */
package com.quanotro.ddps.page.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {
    private MainModel mainModel;
    private MessageEntity.MessageBean messageBean;
    /**
     * This is the same list object the adapter reads, so later refreshes must change it in place;
     * reassigning it would leave the adapter showing the old rows.
     */
    private List<MessageHandleEntity.MessageHandleBean> list;
    private MessageHandleAdapter messageHandleAdapter;
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onClick(View view) {
        // Only title_tx reacts, and it is clickable only when setData made it visible.
        if (view.getId()==R.id.title_tx){
            intent=new Intent(MessageDetailActivity.this,HandleActivity.class);
            intent.putExtra("Id",messageBean.id);
            // The extra carries the button's current text, which setData set to either solvePost
            // or handlePost.
            intent.putExtra("type",getTexts(R.id.title_tx));
            startActivity(intent);
        }
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_message_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bg), 0);
        setTitle("任务详情");
        setBack();
    }

    @Override
    public void addListeners() {
        setOnclick(R.id.title_tx);
    }

    @Override
    public void initData() {
        mainModel=new MainModel(this,this,this);
        // setData, onClick and reload all dereference messageBean, so it must be read before any
        // of them runs.
        messageBean = getIntent().getParcelableExtra("entity");
        setData();
    }

    private void setData() {
        // The button is hidden first, so it appears only when one of the two checks below matches.
        hide(null,R.id.title_tx);
       setText(R.id.item_message,messageBean.message);
       setText(R.id.item_date,messageBean.createDate);
       setText(R.id.item_state,messageBean.statusName);
        // Every status other than handlePass ("1", "2" or "3") is drawn red; only "4" is green.
        if (!messageBean.status.equals(MessageEntity.handlePass)){
            setTextColor(R.id.item_state,getResources().getColor(R.color.task_red));
            setBackgroud(R.id.item_state,R.drawable.text_red_aroundline_small);
        }else {
            setTextColor(R.id.item_state,getResources().getColor(R.color.text_green));
            setBackgroud(R.id.item_state,R.drawable.text_green_aroundline_small);
        }
        // For example, a message created by the current user with status "3" shows the button
        // labelled solvePost.
        if (messageBean.createBy.equals(userMessageEntity.id)
                &&(messageBean.status.equals(MessageEntity.unsolve)
                        ||messageBean.status.equals(MessageEntity.handleFaile))){
            show(null,R.id.title_tx);
            setText(R.id.title_tx,MessageEntity.solvePost);
        }
        // If both checks match, this later setText wins and the button reads handlePost.
        if (messageBean.userId.equals(userMessageEntity.id)&&messageBean.status.equals(MessageEntity.solving)){
            show(null,R.id.title_tx);
            setText(R.id.title_tx,MessageEntity.handlePost);

        }
    }



    @Override
    public void reload() {
        mainModel.getHandleList(messageBean.id, new BaseModel.ResponseCallBack() {
            @Override
            public void callBack(JSONObject response) {
                exitLoading();
                MessageHandleEntity entity=new MessageHandleEntity();
                entity.fromJson(response);
                // A non-zero code leaves the current list and adapter untouched; the loading
                // overlay has already been dismissed above.
                if (entity.code==0) {
                    // The first response wraps the adapter around the entity's own list; later
                    // responses copy into that same list and notify the adapter.
                    if (messageHandleAdapter == null) {
                        list = entity.dataList;
                        messageHandleAdapter = new MessageHandleAdapter(MessageDetailActivity.this, list);
                        setAdapter(R.id.list, messageHandleAdapter);
                    } else {
                        list.clear();
                        list.addAll(entity.dataList);
                        messageHandleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void callBack(String result) {

            }
        });
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the records are fetched again whenever the screen returns to
        // the foreground, for example after HandleActivity closes.
        reload();
        showLoading();
    }
}
