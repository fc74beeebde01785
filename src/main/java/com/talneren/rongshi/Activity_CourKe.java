package com.talneren.rongshi;

import android.app.Activity;

public class Activity_CourKe extends Activity {
}
