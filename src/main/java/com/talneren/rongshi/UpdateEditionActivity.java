package com.talneren.rongshi;

import android.app.Activity;

public class UpdateEditionActivity extends Activity {
}
