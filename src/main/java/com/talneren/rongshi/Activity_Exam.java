package com.talneren.rongshi;

import android.support.v4.app.Fragment;

public class Activity_Exam extends Fragment {
}
