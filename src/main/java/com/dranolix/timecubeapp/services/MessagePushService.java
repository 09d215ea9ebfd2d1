/*
 * Wraps a push client and the local MESSAGE table. Building the singleton registers the payload
 * receiver with PushClient, so pushed messages are stored only after getInstance has been called
 * once. Each payload is parsed as JSON, inserted as a Message and announced with a
 * Config.MESSAGE_FILTER broadcast. The static query methods share one filter builder, and every
 * database call opens a fresh DBManager on the application context.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.database.MessageDao;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.models.ResultMessage;
import com.quanetia.android.tool.ZKLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import pushstub.PushClient;

/**
 * Push client id and alias binding, storage of pushed messages in the MESSAGE table and the
 * queries the message screens run on it.
 */
public class MessagePushService {
    private static final String TAG = "MessagePushService";
    /**
     * Created lazily under the class lock in getInstance and never cleared here.
     */
    private static MessagePushService instance;

    private MessagePushService() {
        PushClient.setReceiver(new PushClient.PayloadReceiver() {
            @Override
            public void onPayload(Context ctx, byte[] payload) {
                onMessagePayload(ctx, payload);
            }
        });
    }

    public static synchronized MessagePushService getInstance() {
        if (instance == null) {
            instance = new MessagePushService();
        }
        return instance;
    }

    public String getClientId() {
        return PushClient.getClientId(TimecubeApplication.getContext());
    }

    public static boolean bindAlias(long timeCubeUserId) {
        // The alias is the user id as decimal text, so 1024 becomes "1024"; unBindAlias builds it
        // the same way.
        return PushClient.bindAlias(TimecubeApplication.getContext(), String.valueOf(timeCubeUserId));
    }

    /** isSelf (unbind only this client) is not passed on: PushClient only clears this client's alias. */
    public static boolean unBindAlias(long timeCubeUserId, boolean isSelf) {
        return PushClient.unBindAlias(TimecubeApplication.getContext(), String.valueOf(timeCubeUserId));
    }

    /** Newest first; status 0 unread, 1 read; curPage starts at 1; null filters are not applied. */
    public static List<Message> queryMessageList(Long toCmpId, Long toCubeId, Integer msgCodeStart, Integer msgCodeEnd,
                                                 Integer status, Integer pageSize, Integer curPage) {
        // Ordering by Time and then Id, both descending, keeps rows with equal timestamps in a
        // fixed order across pages.
        QueryBuilder<Message> qb = query(toCmpId, toCubeId, msgCodeStart, msgCodeEnd, status)
                .orderDesc(MessageDao.Properties.Time, MessageDao.Properties.Id);
        if (pageSize != null && curPage != null) {
            // Paging applies only when both values are present. For example, pageSize 20 and
            // curPage 3 skip 40 rows and return rows 41 to 60.
            qb.limit(pageSize).offset((curPage - 1) * pageSize);
        }
        return qb.list();
    }

    public static Long queryMessageListCount(Long toCmpId, Long toCubeId, Integer msgCodeStart, Integer msgCodeEnd,
                                             Integer status, Integer pageSize, Integer curPage) {
        // Counts every row matching the filters across all pages; pageSize and curPage do not
        // change the number.
        return query(toCmpId, toCubeId, msgCodeStart, msgCodeEnd, status).count();
    }

    public static void updateMessageListStatus(List<Message> list) {
        // Writes the given rows back as they are, in one transaction; callers set fields such as
        // status beforehand.
        manager().getTDao().updateInTx(list);
    }

    private static QueryBuilder<Message> query(Long toCmpId, Long toCubeId, Integer msgCodeStart, Integer msgCodeEnd,
                                               Integer status) {
        QueryBuilder<Message> qb = manager().getTDao().queryBuilder();
        // The msgCode range is added unconditionally and is inclusive at both ends. The other
        // three conditions are added only when non-null, and greenDAO joins all of them with AND.
        qb.where(MessageDao.Properties.MsgCode.between(msgCodeStart, msgCodeEnd));
        if (toCmpId != null) {
            qb.where(MessageDao.Properties.ToCmpId.eq(toCmpId));
        }
        if (toCubeId != null) {
            qb.where(MessageDao.Properties.ToCubeId.eq(toCubeId));
        }
        if (status != null) {
            qb.where(MessageDao.Properties.Status.eq(status));
        }
        return qb;
    }

    private static DBManager<Message> manager() {
        // A new manager is built on each call; none is cached in this class.
        return new DBManager<>(TimecubeApplication.getContext(), Message.class);
    }

    /** A pushed JSON ResultMessage: stored unread (code = its msgCode, message = the raw text), then announced. */
    private void onMessagePayload(Context ctx, byte[] payload) {
        String text = new String(payload, StandardCharsets.UTF_8);
        ResultMessage result;
        try {
            // Malformed text is logged and dropped, so nothing is stored or broadcast for it.
            result = JSON.parseObject(text, ResultMessage.class);
        } catch (Exception e) {
            ZKLog.e(TAG, "onMessagePayload: bad payload " + text, e);
            return;
        }
        // A parse that yields null still produces a row with a null code, and a broadcast whose
        // msgCode extra is null.
        Integer msgCode = result == null ? null : result.getMsgCode();
        Message message = new Message(result, msgCode == null ? null : msgCode.longValue(), text);
        manager().insert(message);
        ctx.sendBroadcast(new Intent(Config.MESSAGE_FILTER)
                .putExtra("msgCode", msgCode == null ? null : String.valueOf(msgCode)));
    }
}
