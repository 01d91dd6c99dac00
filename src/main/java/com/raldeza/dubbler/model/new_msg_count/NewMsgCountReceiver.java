package com.raldeza.dubbler.model.new_msg_count;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.NotifyCenterActivity;
import com.raldeza.dubbler.model.notifycenter.NotifyCenterModel;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.HandlerRegistry;
import com.raldeza.dubbler.utils.NotificationHelper;

/**
 * Receives message-count broadcasts, saves the count in shared preferences, then passes it to
 * every handler registered here.
 */
public class NewMsgCountReceiver extends BroadcastReceiver {
    /**
     * Static, so handlers registered through registerListener outlive each receiver instance the
     * system creates per broadcast.
     */
    private static HandlerRegistry newMsgNotifier = new HandlerRegistry(R.id.new_msg_count);

    public static int getNewMsgCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("new_msg_count_share_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("new_msg_count_key", 0);
    }

    public static void setNewMsgCount(Context context, int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("new_msg_count_share_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("new_msg_count_key", count);
        // commit() writes synchronously, so the value is persisted before onReceive goes on to
        // dispatch.
        editor.commit();
    }

    public static void registerListener(Handler handler) {
        newMsgNotifier.register(handler);
    }

    public static void unregisterListener(Handler handler) {
        newMsgNotifier.unregister(handler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.error("NewMsgCountReceiver", "[NewMsgCountReceiver] onReceive() intent=" + intent);
        if (intent != null) {
            String action = intent.getAction();
            AppLogger.error("NewMsgCountReceiver", "[NewMsgCountReceiver] onReceive() action=" + action);
            if (action != null) {
                // -1 means no count. An action other than the two handled keeps it negative, so
                // nothing is stored or dispatched.
                int newMsgCount = -1;
                if (action.equals("com.raldeza.dubbler.service.msg")) {
                    newMsgCount = intent.getIntExtra("msgCount", -1);
                    // A missing or negative extra drops the broadcast and leaves the stored count
                    // untouched.
                    if (newMsgCount < 0) return;

                    String msgContent = intent.getStringExtra("msgContent");
                    // Shows a notification when there is text, or when more than one message is
                    // pending even with no text.
                    if (!TextUtils.isEmpty(msgContent) || newMsgCount > 1) {
                        intent.getIntExtra("msgType", -1);
                        NotificationHelper.getInstance(context.getApplicationContext()).notifyMsg(context.getString(R.string.app_name), msgContent,
                                newMsgCount, NotifyCenterActivity.class, false);
                    }
                }else if (action.equals(NotifyCenterModel.ADD_NEW_MSG_COUNT)){
                    newMsgCount = getNewMsgCount(context);
                    newMsgCount = newMsgCount + 1;
                    // Adding one to Integer.MAX_VALUE wraps to a negative number, which is dropped
                    // rather than stored.
                    if (newMsgCount < 0) return;
                }
                if (newMsgCount >= 0) {
                    AppLogger.error("NewMsgCountReceiver", "[NewMsgCountReceiver] onReceive() msgCount=" + newMsgCount);
                    // The count is stored before dispatch, so handlers that call getNewMsgCount
                    // read the new value.
                    setNewMsgCount(context, newMsgCount);
                    newMsgNotifier.dispatch(newMsgCount, 0, null);
                }
            }
        }
    }
}
