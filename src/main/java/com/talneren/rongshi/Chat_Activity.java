/*
 * Group chat screen for a GotyeGroup passed as a serializable extra. The list shows the group's
 * messages as "sender：text" lines, rebuilt from the API on creation and again right after each
 * send. The sender name comes from the "userName" preferences and is empty if absent.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的群聊：群名、消息和发送
 */
public class Chat_Activity extends Activity implements View.OnClickListener {

	private GotyeAPI api;
	private GotyeGroup group;
	private EditText chat_edit;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		api = GotyeAPI.getInstance();
		group = (GotyeGroup) getIntent().getSerializableExtra("group");
		((TextView) findViewById(R.id.chat_name)).setText(group.getGroupName());
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		findViewById(R.id.chat_send).setOnClickListener(this);
		showMessages();
	}

	private void showMessages() {
		// A "group_id" extra, when present, takes the place of the group's own id; otherwise the
		// group's id is used.
		List<GotyeMessage> messages = api.getMessageList(getIntent().getLongExtra("group_id", group.getGroupID()));
		// Clearing before refilling makes a refresh replace the lines instead of duplicating them.
		adapter.clear();
		for (GotyeMessage message : messages) {
			adapter.add(message.getSender() + "：" + message.getText());
		}
	}

	@Override
	public void onClick(View v) {
		String text = chat_edit.getText().toString().trim();
		// Text of only whitespace trims to empty and is rejected.
		if (TextUtils.isEmpty(text)) {
			ShowUtils.showMsg(this, "消息不能为空");
			return;
		}
		String name = getSharedPreferences("userName", MODE_PRIVATE).getString("userName", "");
		api.sendMessage(new GotyeMessage(name, group.getGroupID(), text));
		// The input box is cleared after sending, and the list is then rebuilt from the API rather
		// than appended to locally.
		chat_edit.setText("");
		showMessages();
	}
}
