/*
 * Shows one image from a URL, full screen, with zoom. newInstance stores the URL under "url", and
 * onCreate reads it back. onCreateView builds the image view, its PhotoViewAttacher and a progress
 * bar. onActivityCreated then starts the Universal Image Loader download. Its callbacks show the
 * progress bar, show a toast for each kind of failure, and refresh the attacher when the bitmap
 * arrives. Tapping the photo finishes the host activity.
 */
package com.jalrovel.bailingniao.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.photoview.PhotoViewAttacher;
import com.jalrovel.bailingniao.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher photoView;
	private Context context;

	/**
	 * Passing the URL through the arguments Bundle lets it survive when the system recreates the
	 * fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment created without arguments ends up with a null URL.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = ((ImageView) v.findViewById(R.id.image));

		// The attacher adds pinch zoom and tap detection to the plain ImageView.
		photoView = new PhotoViewAttacher(imageView);
		photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// Kept so that the failure callback can check for a context before showing a toast.
		context = getActivity();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so imageView, progressBar and photoView are all set before
		// any loader callback can fire.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Each FailReason type gets its own user-facing message.
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "下载错误";
					break;
				case DECODING_ERROR:
					message = "图片无法显示";
					break;
				case NETWORK_DENIED:
					message = "网络有问题，无法下载";
					break;
				case OUT_OF_MEMORY:
					message = "图片太大无法显示";
					break;
				case UNKNOWN:
					message = "未知的错误";
					break;
				}

				// The toast is only shown while a context was captured. The progress bar is hidden
				// either way.
				if(context != null){
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// update() makes the attacher re-read the newly set drawable, so that zoom and tap
				// work on the loaded bitmap.
				photoView.update();
			}
		});
	}

}
