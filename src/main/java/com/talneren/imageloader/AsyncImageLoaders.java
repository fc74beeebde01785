/*
 * Loads a bitmap for one ImageView off the main thread: doInBackground reads the URL from the
 * view's tag and returns a cached bitmap or downloads one through HttpClientUtil. onPostExecute
 * then runs on the main thread, stores the bitmap in the shared map and sets it on the view.
 */
package com.talneren.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talneren.util.HttpClientUtil;

import java.util.Map;

/**
 * 异步加载图片：地址取自 ImageView 的 tag；cache 不为 null 时先查缓存
 */
public class AsyncImageLoaders extends AsyncTask<ImageView, Void, Bitmap> {

	private Map<String, Bitmap> cache;
	private ImageView imageView;
	private String url;

	/**
	 * A null cache turns off both the lookup and the storing.
	 */
	public AsyncImageLoaders(Context context, Map<String, Bitmap> cache) {
		this.cache = cache;
	}

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		imageView = params[0];
		url = (String) imageView.getTag();
		if (cache != null && cache.containsKey(url)) {
			return cache.get(url);
		}
		return HttpClientUtil.getBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves both the cache and the view untouched.
		if (bitmap == null) {
			return;
		}
		if (cache != null) {
			cache.put(url, bitmap);
		}
		// 行被复用时 tag 已换成别的地址，就不再设置
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
