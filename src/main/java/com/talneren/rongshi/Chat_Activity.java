package com.talneren.rongshi;

import android.app.Activity;

public class Chat_Activity extends Activity {
}
