package com.talneren.rongshi;

import android.app.Activity;

public class Activity_Course extends Activity {
}
