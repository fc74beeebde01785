package com.talneren.rongshi;

import android.app.Activity;

public class Activity_Payment_Method extends Activity {
}
