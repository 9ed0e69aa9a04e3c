/*
 * One-to-one chat screen whose conversation id comes from the launching intent. The layout and
 * views are bound in init, and initData reads the id and installs the adapter. onResume and every
 * send call showMessages, which re-reads the conversation from the EMClient chat manager and
 * refreshes the list. showMessages depends on initData having already set conversationId and
 * created the adapter. The title is filled after a user lookup by that id completes.
 */
package com.example.makeupproject.utils.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天：与对方（会话id为对方手机号）的单聊，标题为对方名称，消息按发送顺序显示
 */
public class ChatActivity extends BaseActivity {
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private ListView lv_chat;
    private EditText et_chat;
    private TextView tv_send;
    /**
     * The other party's id. It is also compared with each message's sender to decide which side a
     * bubble sits on.
     */
    private String conversationId;
    /**
     * showMessages replaces this reference. The adapter reads the field on every call, so it
     * always sees the current list.
     */
    private List<EMMessage> messageList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * Only conversationId is passed on as an extra; initData reads it back.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // The layout must be set before any findViewById call can find the views.
        setContentView(R.layout.activity_chat);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        lv_chat = findViewById(R.id.lv_chat);
        et_chat = findViewById(R.id.et_chat);
        tv_send = findViewById(R.id.tv_send);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so blank or whitespace-only input is ignored.
                String text = et_chat.getText().toString().trim();
                if ("".equals(text)) {
                    return;
                }
                // Builds a text message addressed to conversationId and hands it to the chat
                // manager. The list then reloads from the conversation.
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, conversationId));
                et_chat.setText("");
                showMessages();
            }
        });
    }

    @Override
    public void initData() {
        conversationId = getIntent().getStringExtra("conversationId");
        tv_right.setVisibility(View.GONE);
        messageAdapter = new MessageAdapter();
        lv_chat.setAdapter(messageAdapter);
    }

    @Override
    public void getDataForWeb() {
        MyJsonParseUtils.getUserInfoByPhone(this, conversationId, true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
            @Override
            public void onMyResponse(Object response) {
                // The response is not read. The title comes from the "otherUserName" entry in the
                // "data" preferences, or an empty string if that entry is absent.
                tv_title.setText(getSharedPreferences("data", MODE_PRIVATE).getString("otherUserName", ""));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so messages that arrived while it was hidden are
        // shown.
        showMessages();
    }

    private void showMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        // A missing conversation is shown as an empty list.
        messageList = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        messageAdapter.notifyDataSetChanged();
        // Jumps to the last, newest message.
        lv_chat.setSelection(messageList.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * Times are shown to the minute in the device's default locale.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder stored in the tag avoids repeating findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChatActivity.this, R.layout.item_chat_message, null);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                holder.ll_msg = convertView.findViewById(R.id.ll_msg);
                holder.tv_content = convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMMessage message = messageList.get(position);
            // getMsgTime() is in milliseconds, which is what Date expects.
            holder.tv_time.setText(format.format(new Date(message.getMsgTime())));
            holder.tv_content.setText(message.getBody().getMessage());
            // 对方的消息靠左，自己的靠右
            if (conversationId.equals(message.getFrom())) {
                // Both branches set the gravity, background and text colour, because a recycled
                // row may still carry the other side's style.
                holder.ll_msg.setGravity(Gravity.START);
                holder.tv_content.setBackgroundResource(R.color.white);
                holder.tv_content.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.ll_msg.setGravity(Gravity.END);
                holder.tv_content.setBackgroundResource(R.color.mainColor);
                holder.tv_content.setTextColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    /**
     * Caches the three views of one message row.
     */
    static class ViewHolder {
        public TextView tv_time;
        public LinearLayout ll_msg;
        public TextView tv_content;
    }
}
