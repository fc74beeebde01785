/*
 * Asks whether to update to the version named in the "name" extra. The update button opens the
 * "url" extra with ACTION_VIEW, and either button closes the screen.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 新版本提示：更新打开下载地址，取消关闭
 */
public class UpdateEditionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		((TextView) findViewById(R.id.update_text)).setText("发现新版本 " + getIntent().getStringExtra("name") + "，是否更新？");
		findViewById(R.id.update_ok).setOnClickListener(this);
		findViewById(R.id.update_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_ok) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
		}
		finish();
	}
}
