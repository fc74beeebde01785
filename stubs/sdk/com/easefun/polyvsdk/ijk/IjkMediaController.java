package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.widget.MediaController;

/**
 * Stand-in for the Polyv player's controller (its SDK is not served by any registry): the
 * platform MediaController, keeping the listeners the app sets.
 */
public class IjkMediaController extends MediaController {

	public interface OnBoardChangeListener {
		void onPortrait();

		void onLandscape();
	}

	public interface OnVideoChangeListener {
		void onVideoChange(int layout);
	}

	public interface OnPreNextListener {
		void onPreviou();

		void onNext();
	}

	public IjkMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	public void setOnBoardChangeListener(OnBoardChangeListener listener) {
	}

	public void setOnVideoChangeListener(OnVideoChangeListener listener) {
	}

	public void setOnPreNextListener(OnPreNextListener listener) {
	}
}
