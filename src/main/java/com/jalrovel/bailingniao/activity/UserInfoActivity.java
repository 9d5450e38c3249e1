/*
 * Shows the logged-in user's phone, nickname, profile and avatar, opens the nickname and profile
 * editors, and lets the user replace the avatar. Replacing it runs as a chain: a dialog chooses
 * camera or album, onActivityResult sends the image to a 1:1, 300 by 300 crop, and the cropped
 * file is hex-encoded and uploaded. uploadHandler then takes the returned URL and calls
 * saveAvatar, and saveAvatarHandler shows the new image and hands the URL to
 * MyApplication.socketClient. photoUri and avatarUrl carry state from one step to the next, so the
 * steps only work in this order.
 */
package com.jalrovel.bailingniao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Request codes matched in onActivityResult; REQUEST_CAMERA is also the code used for the
	 * camera permission request.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_CROP = 3;
	private File photoFile;
	/**
	 * Holds the capture target while the camera is open, and the crop output once a crop starts;
	 * onActivityResult replaces it between the two.
	 */
	private Uri photoUri;
	/**
	 * URL from the upload reply, kept until the save reply arrives so it can then be displayed and
	 * stored.
	 */
	private String avatarUrl;
	private ImageView headImage;
	private TextView nameText, nickText, infoText;
	private DisplayImageOptions displayOptions;

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_info);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);

		nameText = (TextView) findViewById(R.id.name_text);
		nickText = (TextView) findViewById(R.id.nick_text);
		infoText = (TextView) findViewById(R.id.info_text);
		headImage = (ImageView) findViewById(R.id.head_img);

		findViewById(R.id.head_layout).setOnClickListener(this);
		findViewById(R.id.nick_layout).setOnClickListener(this);
		findViewById(R.id.info_layout).setOnClickListener(this);
		findViewById(R.id.head_img).setOnClickListener(this);

		// The same placeholder is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and drawn with a rounded displayer of radius 360.
		displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grxxtx)
                .showImageForEmptyUri(R.drawable.grxxtx)
                .showImageOnFail(R.drawable.grxxtx)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume rather than once in initView, so the fields are re-read each time
		// the screen comes back to the foreground.
		if (isLoggedIn()) {
			nameText.setText(getUserInfo().getPhone());
			nickText.setText(getUserInfo().getNickName());
			infoText.setText(getUserInfo().getProfile());
			ImageLoader.getInstance().displayImage(getUserInfo().getHeadPicture(),headImage, displayOptions);
		}
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.nick_layout:
			if (!isLoggedIn()) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				// Both rows open the same editor; type 0 comes from the nickname row and type 1
				// from the info row.
				startActivity(new Intent(activity, UserNickUpdateActivity.class).putExtra("type",0));
			}
			break;
			
		case R.id.info_layout:
			if (!isLoggedIn()) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				startActivity(new Intent(activity, UserNickUpdateActivity.class).putExtra("type",1));
			}
			break;

		// Tapping the image and tapping its row behave the same way.
		case R.id.head_img:
			if (!isLoggedIn()) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				if (getUserInfo() != null) {
					showAvatarDialog();
				}
			}
			break;
			
		case R.id.head_layout:
			if (!isLoggedIn()) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				if (getUserInfo() != null) {
					showAvatarDialog();
				}
			}
			break;
		}
	}

	private void showAvatarDialog() {
		String items[] = {
				getString(R.string.c_take_picture),
				getString(R.string.c_photo_album)
		};
		new AlertDialog.Builder(this)
				.setTitle(R.string.select_avatar)
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							openCamera();
						} else {
							openAlbum();
						}
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// Without camera permission this only shows a hint and requests the permission; the camera
		// is not opened in this call.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {// 检查相机权限
			AppUtils.showToast(this, "请在手机设置中打开应用相机权限");
			android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		} else {
			// photoUri is set before the camera starts so onActivityResult can find the captured
			// image.
			photoUri = PhotoUtils.createImageUri(this, 1);
			PhotoUtils.takePicture(this, photoUri, REQUEST_CAMERA);
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		PhotoUtils.pickFromAlbum(this, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				if (photoUri != null) {
					// The captured image's URI is kept as the crop source while photoUri is
					// replaced by a newly created URI that the crop writes to.
					Uri oldUri = photoUri;
					photoUri = PhotoUtils.createImageUri(this ,1);
					photoFile = new File(photoUri.getPath());
					PhotoUtils.cropImage(this, oldUri, photoUri, REQUEST_CROP, 1, 1, 300, 300);
				} else {
					AppUtils.showToast(this, R.string.c_photo_album_failed);
				}
			}
		} else if (requestCode == REQUEST_ALBUM) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getData() != null) {
					// The album result is turned into a file path and back into a file URI, which
					// is used as the crop source.
					String path = PhotoUtils.getPathFromUri(this, data.getData());
					Uri uri = Uri.fromFile(new File(path));
					photoUri = PhotoUtils.createImageUri(this, 1);
					photoFile = new File(photoUri.getPath());
					PhotoUtils.cropImage(this, uri, photoUri, REQUEST_CROP, 1, 1, 300, 300);
				} else {
					AppUtils.showToast(this, R.string.c_photo_album_failed);
				}
			}
		} else if (requestCode == REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				if (photoUri != null) {
					// The upload runs only when the crop output exists and a user is present; any
					// exception it throws is printed and the chain stops.
					photoFile = new File(photoUri.getPath());
					if (photoFile != null && photoFile.exists() && getUserInfo() != null) {
						try {
							uploadAvatar(getUserInfo().getPhone(), photoUri.getPath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					AppUtils.showToast(this, R.string.c_crop_failed);
				}
			}
		}
	}

	/**
	 * 保存修改的头像到服务器
	 */
	private void saveAvatar(String avatar) {
		// Second network step, reached only from uploadHandler: it sends the uploaded image URL
		// together with the user's phone.
		if (getUserInfo() != null) {
			net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			params.put("phone", getUserInfo().getPhone());
			params.put("avatar", avatar);
			ChatRequests.getInstance().requestAvatar(saveAvatarHandler, params);
		}
	}

	/**
	 * 上传头像到服务器
	 */
	private void uploadAvatar(String phone, String file) throws Exception {
		if (getUserInfo() != null) {
			net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			params.put("phone", phone);
			// The whole image goes as one hex string, which is two characters per byte, so a 100
			// KB crop is sent as 200,000 characters.
			params.put("image",  fileToHex(file));
			ChatRequests.getInstance().postUploadImage(uploadHandler, params);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler saveAvatarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();
			switch (msg.what) {
				case 10000: // 成功返回
					String responseString = (String) msg.obj;
					ApiResponse response = ResponseParser.getInstance().parseBaseResponse(responseString);
					if (response.getCode() == 0) {
						AppUtils.showToast(activity, "头像保存成功");
                        // Only once the save succeeds is avatarUrl displayed and handed to the
                        // socket client.
                        ImageLoader.getInstance().displayImage(avatarUrl, headImage, displayOptions);
                        MyApplication.socketClient.setHeadPicture(avatarUrl);
					} else {
						AppUtils.showToast(activity, response.getMessage());
					}
					break;
				case 10001: // 失败返回
					AppUtils.showToast(activity, "头像修改失败！");
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();
			switch (msg.what) {
			case 10000: // 成功返回
				String responseString = (String) msg.obj;
				ApiResponse response = ResponseParser.getInstance().parseBaseResponse(responseString);
				if (response.getCode() == 0) {
					// On success the message field carries the uploaded image's URL, which is
					// stored in avatarUrl before the save request goes out.
					avatarUrl = response.getMessage();
					saveAvatar(avatarUrl);
				} else {
					AppUtils.showToast(activity, response.getMessage());
				}
				break;
			case 10001: // 失败返回
				AppUtils.showToast(activity, "头像修改失败！");
				break;
			}
		}
	};

	/**
	 * Copies the file into memory in 1024-byte chunks and returns all of its bytes.
	 */
	public static byte[] readFileBytes(String fileName) throws Exception {
		FileInputStream fileInputStream = new FileInputStream(fileName);
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = fileInputStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		fileInputStream.close();
		return outSteam.toByteArray();
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read before hex-encoding; on an
	 * IOException the trace is printed and bytes stays null.
	 */
	public static String fileToHex(String fileName) {
		int position = 0;
		byte[] bytes = null;

		InputStream inName;
		try {
			inName = new FileInputStream(fileName);
			bytes = new byte[inName.available()];
			inName.read(bytes, position, bytes.length - position);
			inName.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bytesToHex(bytes);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成字符串
		int digital;
		// Each byte becomes two lowercase hex digits. Negative bytes are shifted into 0..255 and
		// values under 16 get a leading zero, e.g. -1 becomes 255, giving "ff", and 10 gives "0a".
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];

			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString();
	}
}
