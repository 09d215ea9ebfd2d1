package com.dranolix.timecubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.message.MessageCenterActivity;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import pushstub.PushClient;

/** Pushed payloads: stored in MESSAGE, counted and listed by MessagePushService, announced by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        UserService.companyId = 1001;
        UserService.timeCubeUserId = 1;
        UserService.roleReviewerId = 14;
        // MainActivityV2's start-up asks the service for the client id, which connects the push client.
        MessagePushService.getInstance().getClientId();
    }

    private void push(long id, int msgCode, long time, long toCmpId, Long toCubeId) {
        String payload = "{\"id\":" + id + ",\"msgCode\":" + msgCode + ",\"content\":\"内容" + id + "\",\"time\":" + time
                + ",\"extend\":{\"level\":\"1\",\"from\":{\"cubeId\":2,\"cmpId\":1001,\"empPhotoPath\":\"\",\"name\":\"李娜\"},"
                + "\"to\":{\"cubeId\":" + toCubeId + ",\"cmpId\":" + toCmpId + ",\"empPhotoPath\":\"\",\"name\":\"张伟\"},"
                + "\"approval\":{\"approveStatus\":1,\"locPicManId\":2002,\"locRoleType\":11,\"locTaskId\":301}}}";
        PushClient.deliver(app, payload.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pushedMessageRaisesTheBadgeOfItsGroupInTheMessageCenter() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TextView review = center.findViewById(R.id.msg_request_reivew_dot);
        assertEquals(View.INVISIBLE, review.getVisibility());

        push(501, 3001, 1717225200000L, 1001, 1L);
        push(502, 3002, 1717225300000L, 1001, 1L);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", review.getText().toString());
        assertEquals(View.VISIBLE, review.getVisibility());
        assertEquals(View.INVISIBLE, center.findViewById(R.id.msg_att_exception_dot).getVisibility());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Config.MESSAGE_FILTER, last.getAction());
        assertEquals("3002", last.getStringExtra("msgCode"));
    }

    @Test
    public void countsAndListsFollowCodeRangeReceiverUnreadAndPage() {
        push(1, 2001, 1000L, 1001, 1L);
        push(2, 2002, 3000L, 1001, 1L);
        push(3, 2003, 2000L, 1001, 1L);
        push(4, 2004, 4000L, 1001, 2L);   // another user
        push(5, 2005, 5000L, 1002, 1L);   // another company
        push(6, 1001, 6000L, 1001, null); // enterprise bulletin, to nobody in particular
        push(7, 3001, 7000L, 1001, 1L);
        PushClient.deliver(app, "not json".getBytes(StandardCharsets.UTF_8));

        assertEquals(Long.valueOf(3), MessagePushService.queryMessageListCount(1001L, 1L, 2000, 2999, 0, null, null));
        assertEquals(Long.valueOf(1), MessagePushService.queryMessageListCount(1001L, null, 1000, 1999, 0, null, null));
        assertEquals(Long.valueOf(6), MessagePushService.queryMessageListCount(1001L, null, 0, 3999, null, null, null));

        // Newest first, two to a page.
        List<Message> page1 = MessagePushService.queryMessageList(1001L, 1L, 2000, 2999, null, 2, 1);
        assertEquals(2, page1.size());
        assertEquals(Long.valueOf(2), page1.get(0).getMessageId());
        assertEquals(Long.valueOf(3), page1.get(1).getMessageId());
        List<Message> page2 = MessagePushService.queryMessageList(1001L, 1L, 2000, 2999, null, 2, 2);
        assertEquals(1, page2.size());
        assertEquals(Long.valueOf(1), page2.get(0).getMessageId());

        // The stored row carries the payload's parts, unread.
        Message m = MessagePushService.queryMessageList(1001L, 1L, 3000, 3999, 0, null, null).get(0);
        assertEquals(Integer.valueOf(3001), m.getMsgCode());
        assertEquals(Long.valueOf(3001), m.getCode());
        assertEquals("内容7", m.getContent());
        assertEquals("李娜", m.getFromName());
        assertEquals(Integer.valueOf(1), m.getApproveStatus());
        assertEquals(Long.valueOf(301), m.getLocTaskId());
        assertEquals(Integer.valueOf(0), m.getStatus());
        assertTrue(m.getMessage().contains("\"msgCode\":3001"));

        // Read messages leave the unread count.
        List<Message> unread = MessagePushService.queryMessageList(1001L, 1L, 2000, 2999, 0, null, null);
        for (Message msg : unread) {
            msg.setStatus(1);
        }
        MessagePushService.updateMessageListStatus(unread);
        assertEquals(Long.valueOf(0), MessagePushService.queryMessageListCount(1001L, 1L, 2000, 2999, 0, null, null));
        assertEquals(Long.valueOf(3), MessagePushService.queryMessageListCount(1001L, 1L, 2000, 2999, 1, null, null));
    }
}
