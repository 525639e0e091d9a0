/*
 * Builds a task through OtherApi, parses it into a MessageBean, and passes it as the "entity"
 * extra to MessageDetailActivity. The test then waits for the two handle records in the list,
 * checks the task text and status, clicks title_tx to reach HandleActivity with the task id, and
 * last parses an error reply.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;

import org.junit.Test;

import backend.AccountApi;
import backend.OtherApi;

/** J37: a task with its handle records; its creator may handle a pending task (HandleActivity). */
public class MessageDetailTest extends Harness {

    @Test
    public void taskShowsHandleListAndOpensHandle() throws Exception {
        String me = loggedIn("13800000001").getString("id");
        String worker = AccountApi.newUser("13800000002").getString("id");
        MessageEntity.MessageBean task = new MessageEntity.MessageBean();
        // The logged-in user is the creator and the worker is the assignee. The list below is
        // expected to hold two rows, the second showing the last text passed here.
        task.fromJson(OtherApi.task(me, worker, "清理消防通道", "1", "已安排保洁", "通道已清理"));
        MessageDetailActivity a = start(MessageDetailActivity.class, new Intent().putExtra("entity", task));
        ListView list = (ListView) a.findViewById(R.id.list);
        // The adapter is attached after the asynchronous load, so the wait needs it to be non-null
        // before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("通道已清理"));
        String shown = texts(a.getWindow().getDecorView());
        // The whole page text is the failure message, so a miss shows what was drawn.
        assertTrue(shown, shown.contains("清理消防通道") && shown.contains("待处理"));
        // Per the class header, the handle entry is offered to the task's creator while the task
        // is pending.
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_tx).getVisibility());
        click(a, R.id.title_tx);
        Intent handle = next(a);
        assertEquals(task.id, handle.getStringExtra("Id"));
        assertTrue(texts(start(HandleActivity.class, handle).getWindow().getDecorView()).contains("处理"));
        // An error reply without a data object gives an empty list.
        MessageEntity error = new MessageEntity();
        // Code 500 with no data object must leave dataList empty instead of failing.
        error.fromJson(new org.json.JSONObject().put("code", 500).put("msg", "系统错误"));
        assertEquals(0, error.dataList.size());
    }
}
