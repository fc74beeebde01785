/*
 * Lets the user pick one of three numbers shown on screen and stores the pick. A click on a row
 * marks that row's check image, hides the other two, parses the integer written in the row's label
 * and writes it to the "numb" preferences under "select_number". The back row just closes the
 * screen. onCreate must open the preferences and bind the views before any click arrives, since
 * onClick and save use those fields.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Activity_Loadnumber extends Activity implements View.OnClickListener{

	private LinearLayout backloadnum;
	private LinearLayout loadnumone;
	private LinearLayout loadnumtwo;
	private LinearLayout loadnumthree;
	private ImageView   chooseone;
	private ImageView   choosetwo;
	private ImageView   choosethree;
	
	private TextView    texttwo;
	private TextView    textthree;
	private TextView    textfive;
	private String      text;

	private SharedPreferences select_number;
	private int num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadnumber);
		select_number=getSharedPreferences("numb", MODE_PRIVATE);
		initview();
		addListener();
	}

	public void initview() {
		backloadnum = (LinearLayout) findViewById(R.id.backloadnum);
		chooseone = (ImageView) findViewById(R.id.chooseone);
		choosetwo = (ImageView) findViewById(R.id.choosetwo);
		choosethree = (ImageView) findViewById(R.id.choosethree);
		loadnumone = (LinearLayout) findViewById(R.id.loadnumone);
		loadnumtwo = (LinearLayout) findViewById(R.id.loadnumtwo);
		loadnumthree = (LinearLayout) findViewById(R.id.loadnumthree);
		
		texttwo = (TextView) findViewById(R.id.texttwo);
		textthree = (TextView) findViewById(R.id.textthree);
		textfive = (TextView) findViewById(R.id.textfive);
		
	}

	public void addListener() {
		backloadnum.setOnClickListener(this);
		loadnumone.setOnClickListener(this);
		loadnumtwo.setOnClickListener(this);
		loadnumthree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backloadnum:
			finish();
			break;
		case R.id.loadnumone:
			chooseone.setVisibility(View.VISIBLE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.GONE);
			text=texttwo.getText().toString();
			num=Integer.valueOf(text);
			save(num);
			break;
		case R.id.loadnumtwo:
			chooseone.setVisibility(View.GONE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.VISIBLE);
			text=textthree.getText().toString();
			num=Integer.valueOf(text);
			save(num);
			break;
		case R.id.loadnumthree:
			chooseone.setVisibility(View.GONE);
			choosethree.setVisibility(View.VISIBLE);
			choosetwo.setVisibility(View.GONE);
			text=textfive.getText().toString();
			num=Integer.valueOf(text);
			save(num);
			break;
		default:
			break;
		}
	}
	
	/**
	 * commit writes synchronously and replaces any earlier value, so only the last tapped row is
	 * kept.
	 */
	public void save(int number){
		Log.i("inff", number+"----");
		select_number.edit().putInt("select_number", number).commit();
	}

}
