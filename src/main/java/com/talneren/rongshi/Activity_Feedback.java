package com.talneren.rongshi;

import android.app.Activity;

public class Activity_Feedback extends Activity {
}
