package com.talneren.rongshi;

import android.app.Activity;

public class MediaPlayActivity_CC extends Activity {
}
