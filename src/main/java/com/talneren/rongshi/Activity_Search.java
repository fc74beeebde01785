package com.talneren.rongshi;

import android.app.Activity;

public class Activity_Search extends Activity {
}
