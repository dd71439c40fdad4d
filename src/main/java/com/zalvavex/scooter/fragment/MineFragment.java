/*
 * Shows the signed-in user's profile (avatar, nickname, sex, age and introduction) and lets each
 * field be edited in place, with links to settings, equipment and travel history. onCreateView
 * binds the views and fills them from the shared member info, or asks the server through
 * queryUserInfo. Each text edit updates its view at once and then sends that single field through
 * modifyMemberInfo. An avatar change opens a bottom drawer with camera and album choices, and the
 * results come back through onActivityResult by request code. The avatar code shares the storage
 * folder, the camera output file, the saved file kept as the avatar view's tag, and the last
 * cropped size.
 */
package com.zalvavex.scooter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.activity.LoginActivity;
import com.zalvavex.scooter.activity.MyEquipmentActivity;
import com.zalvavex.scooter.activity.SettingActivity;
import com.zalvavex.scooter.activity.TravelHistoryActivity;
import com.zalvavex.scooter.bean.MemberInfo;
import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.ComSelectDialog;
import com.zalvavex.scooter.dialog.InputDialog;
import com.zalvavex.scooter.dialog.LoadingDialog;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.util.AliIconUtil;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.scooter.util.PhotoUtil;
import com.zalvavex.scooter.view.DatePicker.SlideDateTimeListener;
import com.zalvavex.scooter.view.DatePicker.SlideDateTimePicker;
import com.zalvavex.scooter.view.RoundImageView;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	@ClassName:MineFragment
 *  @Description:个人信息主界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private static final String TAG = "MineFragment";
	private ImageView button_setting;
	private RoundImageView user_photo;
	private TextView text_user_name;
	private TextView text_user_sex;
	private TextView text_user_age;
	private TextView unit_user_age;
	/**
	 * Unit label beside the age; it is hidden while the age text is empty and shown once an age is
	 * picked.
	 */
	private TextView text_user_autograph;
	
	/**
	 * Holds the camera and album choices; popSelectWindow(true) makes it visible and slides it
	 * open.
	 */
	private SlidingDrawer mBootomSlidingDrawer;// 底部抽屉
	/**
	 * Background behind the drawer; a tap on it reaches onClick as topPhotoLayout and closes the
	 * drawer.
	 */
	private LinearLayout fullScreenLayout;// 充满整个屏幕的布局
	private RelativeLayout photoTakenbyPhoneLayout;// 拍照
	private RelativeLayout photoTakenbyAlbumLayout;// 相册
	
	/**
	 * Read in onCreate and again on the track row; the request methods read the token into their
	 * own locals instead.
	 */
	private String msgToken;

	/**
	 * Folder for camera captures from PhotoUtil.createImgFile; while it is null, photographByPhone
	 * refuses to start the camera.
	 */
	private File imageFile;

	/**
	 * Builds camera file names from the current time; hh is the 12-hour field and the pattern has
	 * no am/pm marker.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd_hhmmss");

	// 相机
	private File takePhotoFile;
	/**
	 * Replaced with a new one-element list each time a cropped bitmap arrives from either crop
	 * path.
	 */
	private ArrayList<Bitmap> imageList;

	// 图片宽带和高度
	private int photoHeight = 0;
	/**
	 * Size of the last cropped bitmap, sent as zoomWidth and zoomHeight by uploadPhoto; both stay
	 * 0 until a crop returns extras.
	 */
	private int photoWidth = 0;

	/**
	 * Forces portrait on the hosting activity, so the whole screen is affected and not just this
	 * fragment, then reads the token saved at login (empty when absent).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 采取竖屏显示照相
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//init datas here.
		msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.mine_fragment, container, false);
		
		//set aliIcon here.
		initAliIcon(view);
		
		// The settings button and the rows wired later all share this fragment as their single
		// click listener, and onClick tells them apart by id.
		button_setting = (ImageView) view.findViewById(R.id.button_setting);
		button_setting.setOnClickListener(this);
		
		// user_photo must be bound before initDrawle runs, because initDrawle may put a locally
		// stored bitmap into it.
		user_photo = (RoundImageView) view.findViewById(R.id.user_photo);
		text_user_name = (TextView) view.findViewById(R.id.text_user_name);
		text_user_sex = (TextView) view.findViewById(R.id.text_user_sex);
		text_user_age = (TextView) view.findViewById(R.id.text_user_age);
		unit_user_age = (TextView) view.findViewById(R.id.unit_user_age);
		text_user_autograph = (TextView) view.findViewById(R.id.text_user_autograph);
		
		// Runs before the member info is applied, so an avatar URL loaded by initMemberInfo can
		// replace the local bitmap that initDrawle set.
		initDrawle(view);
		// Wires the seven editable or navigable rows to onClick.
		initLayoutButton(view);
		
		// GVariable.memberInfo works as a cache. The server is asked only when the cache is empty,
		// queryUserInfo fills it after a successful reply, and a saved edit empties it.
		if(GVariable.memberInfo == null){
			// When no token is stored, queryUserInfo sends nothing and the views keep their layout
			// defaults.
			queryUserInfo();
		}else{
			initMemberInfo(GVariable.memberInfo);
		}
		return view;
	}

	/**
	 * Passes each of the seven arrow text views through AliIconUtil.initIcon with the hosting
	 * activity.
	 */
	private void initAliIcon(View view){
		TextView user_photo_right_arrow = (TextView) view.findViewById(R.id.user_photo_right_arrow);
		TextView user_name_right_arrow = (TextView) view.findViewById(R.id.user_name_right_arrow);
		TextView user_autograph_right_arrow = (TextView) view.findViewById(R.id.user_autograph_right_arrow);
		TextView user_sex_right_arrow = (TextView) view.findViewById(R.id.user_sex_right_arrow);
		TextView user_age_right_arrow = (TextView) view.findViewById(R.id.user_age_right_arrow);
		TextView equipment_right_arrow = (TextView) view.findViewById(R.id.equipment_right_arrow);
		TextView my_track_right_arrow = (TextView) view.findViewById(R.id.my_track_right_arrow);
		
		AliIconUtil.initIcon(getActivity(), user_photo_right_arrow);
		AliIconUtil.initIcon(getActivity(), user_name_right_arrow);
		AliIconUtil.initIcon(getActivity(), user_autograph_right_arrow);
		AliIconUtil.initIcon(getActivity(), user_sex_right_arrow);
		AliIconUtil.initIcon(getActivity(), user_age_right_arrow);
		AliIconUtil.initIcon(getActivity(), equipment_right_arrow);
		AliIconUtil.initIcon(getActivity(), my_track_right_arrow);
	}
	
	/**
	 * Each row id set here has its own case in onClick.
	 */
	private void initLayoutButton(View view){
		RelativeLayout layout_user_photo = (RelativeLayout) view.findViewById(R.id.layout_user_photo);
		RelativeLayout layout_user_name = (RelativeLayout) view.findViewById(R.id.layout_user_name);
		RelativeLayout layout_user_sex = (RelativeLayout) view.findViewById(R.id.layout_user_sex);
		RelativeLayout layout_user_age = (RelativeLayout) view.findViewById(R.id.layout_user_age);
		RelativeLayout layout_equipment = (RelativeLayout) view.findViewById(R.id.layout_equipment);
		RelativeLayout layout_user_autograph = (RelativeLayout) view.findViewById(R.id.layout_user_autograph);
		RelativeLayout layout_my_track = (RelativeLayout) view.findViewById(R.id.layout_my_track);
		
		layout_user_photo.setOnClickListener(this);
		layout_user_name.setOnClickListener(this);
		layout_user_sex.setOnClickListener(this);
		layout_user_age.setOnClickListener(this);
		layout_user_autograph.setOnClickListener(this);
		layout_equipment.setOnClickListener(this);
		layout_my_track.setOnClickListener(this);
	}
	
	/**
	 * init member info.
	 * @param memberInfo
	 */
	private void initMemberInfo(MemberInfo memberInfo){
		// A null argument leaves every view as it is.
		if(memberInfo != null){
			// An empty avatar skips the load, so the round view keeps the local bitmap or the
			// layout image.
			if(!TextUtils.isEmpty(memberInfo.getAvatar())){
	            ImageLoader.getInstance().displayImage(
	            		memberInfo.getAvatar(), 
	            		user_photo, 
	            		HkApplication.options(R.drawable.user_default_photo));
			}
			// Nick, sex, age and introduction are shown exactly as the server sent them.
			text_user_name.setText(memberInfo.getNick());
			text_user_sex.setText(memberInfo.getSex());
			text_user_age.setText(memberInfo.getAge());
			// Example: an age of "" hides the unit, while "30" shows "30" followed by the unit.
			unit_user_age.setVisibility(TextUtils.isEmpty(memberInfo.getAge()) ? View.GONE : View.VISIBLE);
			text_user_autograph.setText(memberInfo.getIntroduce());
		}
	}
	
	// init顶部和底部的抽屉
	private void initDrawle(View view){
		// 创建photo图片的路径
		imageFile = PhotoUtil.createImgFile(PhotoUtil.photoPath);
		// Only a toast is shown here; the method goes on and still binds the drawer views.
		if (imageFile == null) {
			Toast.makeText(
					getActivity(),
					getActivity().getString(R.string.activity_nosdcard),
					Toast.LENGTH_SHORT).show();// 等于空说明手机没有SD卡
		}
		// Any bitmap PhotoUtil finds under photoPath becomes the avatar until a server avatar
		// replaces it.
		Bitmap photoBitMap = PhotoUtil.getPhotoBitmap("", PhotoUtil.photoPath);// 获取手机上的图片
		if (photoBitMap != null) {
			user_photo.setImageBitmap(photoBitMap);// 设置图片
		}

		// The layout id is upSlidingDrawer, but the field holds the bottom drawer.
		mBootomSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.upSlidingDrawer);
		
		fullScreenLayout = (LinearLayout) view.findViewById(R.id.topPhotoLayout);
		fullScreenLayout.setOnClickListener(this);
		
		photoTakenbyPhoneLayout = (RelativeLayout) view.findViewById(R.id.layout_photo_by_phone_taken_container);
		photoTakenbyPhoneLayout.setOnClickListener(this);
		photoTakenbyAlbumLayout = (RelativeLayout) view.findViewById(R.id.layout_photo_by_album_taken_container);
		photoTakenbyAlbumLayout.setOnClickListener(this);
	}
	
	/**
	 * Dispatches on the clicked view's id; ids with no case fall through to default and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.button_setting:
				
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
				
			case R.id.layout_user_photo:
				
				// Opens the drawer and fades in its background.
				popSelectWindow(true);
				break;
				
			case R.id.layout_user_name:
				
				inputNick();
				break;
				
			case R.id.layout_user_sex:
				
				selectSex();
				break;
				
			case R.id.layout_user_age:
				
				selectAge();
				break;
				
			case R.id.layout_user_autograph:
				
				inputIntroduce();
				break;
				
			case R.id.layout_equipment:
				
				Intent intentEquit = new Intent(getActivity(), MyEquipmentActivity.class);
				startActivity(intentEquit);
				break;
				
			case R.id.layout_my_track:
				
				// Read again here, as the request methods do, so a login made after onCreate is seen.
				msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");
				// With no token the user is sent to LoginActivity instead of the travel history.
				if(TextUtils.isEmpty(msgToken)){
					Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
					startActivity(intentLogin);
				}else{
					Intent intentMyTrack = new Intent(getActivity(), TravelHistoryActivity.class);
					startActivity(intentMyTrack);
				}
				break;
				
			case R.id.topPhotoLayout:
				
				// A tap outside the drawer closes it with the fade-out animation.
				popSelectWindow(false);// photoLayout执行关闭方法();
				break;
				
			case R.id.layout_photo_by_phone_taken_container:
				
				photographByPhone();
				break;
				
			case R.id.layout_photo_by_album_taken_container:
				
				selectPhotoAlbum();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 输入昵称
	 */
	private void inputNick() {
		// The name view changes before the request is sent, so the new text stays on screen even
		// when there is no token or the request fails.
		InputDialog inputDialog = new InputDialog(
				getActivity(),
				getActivity().getApplicationContext().getString(R.string.activity_enterfullname),
				new InputDialog.OptListener() {
					@Override
					public void input(String value) {
						// The typed value is shown and sent unchanged; nothing here trims it or
						// rejects an empty value.
						text_user_name.setText(value);
						modifyMemberInfo("nickName", value);
					}
				});
		inputDialog.show();
	}

	/**
	 * 输入个人介绍
	 */
	private void inputIntroduce() {
		// Same flow as inputNick, with the value sent under the key intro.
		InputDialog inputDialog = new InputDialog(getActivity(), getActivity()
				.getResources().getString(R.string.activity_briefintroduction),
				new InputDialog.OptListener() {
					@Override
					public void input(String value) {
						text_user_autograph.setText(value);
						modifyMemberInfo("intro", value);
					}
				});
		inputDialog.show();
	}

	/**
	 * 选择性别
	 */
	private void selectSex() {
		// Index 0 is the man label and index 1 the woman label; the dialog's preselection relies
		// on this order.
		ArrayList<String> sexList = new ArrayList<String>();
		sexList.add(getActivity().getString(R.string.activity_man));
		sexList.add(getActivity().getString(R.string.activity_woman));
		int sexIndex = 0;
		// Only text equal to the woman label selects index 1; any other text, including an empty
		// one, selects 0.
		if(text_user_sex.getText().toString().equals(getActivity().getString(R.string.activity_woman))){
			sexIndex = 1;
		}else{
			sexIndex = 0;
		}
		ComSelectDialog selectSexDialog = new ComSelectDialog(
				getActivity(),
				getActivity().getString(R.string.activity_sexselection),
				sexList, sexIndex, "",
				new ComSelectDialog.SelectListener() {

					@Override
					public void unitName(String value) {
						text_user_sex.setText(value);
						// The chosen localized label itself is sent as gender, so the stored value
						// depends on the app's language.
						modifyMemberInfo("gender", value);
					}
				});
		selectSexDialog.show();
	}

	/**
	 * 选择岁数
	 */
	private void selectAge() {
		// Only the year is changed, so the picker opens on today's month, day and time in that
		// year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1990);
		Date initDate = new Date(calendar.getTimeInMillis());
		// The cast requires the hosting activity to be a FragmentActivity; the picker reports
		// through the listener field below.
		new SlideDateTimePicker.Builder(((FragmentActivity) getActivity())
				.getSupportFragmentManager()).setListener(listener)
				.setInitialDate(initDate).setIs24HourTime(true).build().show();
	}

	/**
	 * 控制底部抽屉和背景的显示与关闭
	 */
	private void popSelectWindow(boolean isOpen) {
		// Opening fades in the background first, then makes the drawer visible and slides it open.
		if (isOpen) {
			Animation alphaAnimation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.alpha_animation1);
			fullScreenLayout.setAnimation(alphaAnimation);
			fullScreenLayout.setVisibility(View.VISIBLE);
			mBootomSlidingDrawer.setVisibility(View.VISIBLE);
			mBootomSlidingDrawer.animateOpen();
		} else {
			Animation alphaAnimation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.alpha_animation2);
			fullScreenLayout.setAnimation(alphaAnimation);
			fullScreenLayout.setVisibility(View.GONE);
			// animateClose runs only when the drawer is open, so closing an already closed drawer
			// does nothing.
			if (mBootomSlidingDrawer != null && mBootomSlidingDrawer.isOpened()) {
				mBootomSlidingDrawer.animateClose();
			}
		}

	}

	/**
	 * 手机拍照
	 */
	private void photographByPhone() {
		// Hides the background and closes the drawer without animation before the camera app takes
		// over.
		fullScreenLayout.setVisibility(View.GONE);
		mBootomSlidingDrawer.close();
		// Without a folder the camera has nowhere to write, as initDrawle reported.
		if (imageFile == null) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.activity_nosdcard), Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: a capture at 3 pm gives a name of the form date_03mmss.jpg inside imageFile.
		String photoName = dateFormat.format(new Date()) + ".jpg";// 图片格式是当前系统时间格式
		// 点击拍照按钮
		Intent pointIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Kept in a field because the result for request code 1 arrives later in onActivityResult
		// and needs this path for the crop.
		takePhotoFile = new File(imageFile.getAbsolutePath() + "/" + photoName);
		pointIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(takePhotoFile));
		// Request code 1 marks the camera capture in onActivityResult.
		startActivityForResult(pointIntent, 1);
	}

	/**
	 * 选择手机自带相册
	 */
	private void selectPhotoAlbum() {
		// Same clean-up as the camera path, closing the drawer before the picker opens.
		mBootomSlidingDrawer.close();
		fullScreenLayout.setVisibility(View.GONE);
		// ACTION_PICK over external image media; the chosen item's Uri comes back in the result
		// intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 3 sends the picked Uri to startPhotoZoom.
		startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch below also requires RESULT_OK, except request code 4.
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap currentBitMap;
		// Request codes: 1 is the camera capture, 2 is the crop after the camera, 3 is the album
		// pick and 4 is the crop after the album. Only the camera path (1 then 2) ends in
		// uploadPhoto. The album path (3 then 4) only shows and saves the image.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// 通过拍照文件的路径得到uri并裁剪
			Intent intent = new Intent("com.android.camera.action.CROP");
			// A square crop of the camera file scaled to 80 by 80 pixels; return-data asks for the
			// bitmap under the extra data.
			intent.setDataAndType(Uri.fromFile(takePhotoFile), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			// Request code 2 brings the cropped bitmap back into this method.
			startActivityForResult(intent, 2);
			// 照后的图片展示前的截图进程
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// 从相册选取完回调的data
			startPhotoZoom(data.getData());
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			// A crop that returns no extras leaves the photo as it is, as on the album path.
			Bundle bundle = data.getExtras();
			// 拿到剪切数据
			currentBitMap = (Bitmap) bundle.get("data");
			// Each new crop discards the earlier list.
			imageList = new ArrayList<Bitmap>();
			imageList.add(currentBitMap);// 加入到数组
			user_photo.setImageBitmap(currentBitMap);
			// Records the cropped size for the upload parameters.
			photoHeight = currentBitMap.getHeight();
			photoWidth = currentBitMap.getWidth();
			// Saved with saveBitmap to photoPath; the returned File is kept as the view's tag,
			// where uploadPhoto looks for it.
			File photoFile = PhotoUtil.saveBitmap(currentBitMap,PhotoUtil.photoPath);
			user_photo.setTag(photoFile);
			//上传到服务器
			uploadPhoto();
		} else if (requestCode == 4 && data != null) {
			// Runs for any result code; setPicToView does nothing when the returned intent carries
			// no extras.
			setPicToView(data);
		}
	}

	/**
	 * Ends the album path: it shows the cropped bitmap, records its size and saves it with
	 * savePhotoBitmap, and does not call uploadPhoto.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Without extras the current avatar, tag and size stay as they were.
		if (extras != null) {
			// 取得裁剪后的图片
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			imageList = new ArrayList<Bitmap>();
			imageList.add(photo);
			// 显示图片
			user_photo.setImageBitmap(photo);
			// Overwrites any size left by an earlier camera crop.
			photoHeight = photo.getHeight();
			photoWidth = photo.getWidth();
			// 保存图片并记录到ImageView的tag上
			File photoFile = PhotoUtil.savePhotoBitmap(photo);
			// Replaces the tag file, so a later upload would read this file.
			user_photo.setTag(photoFile);
		}
	}

	/**
	 * 系统自带相册将路径转换成图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Same square crop as the camera path but 100 by 100 pixels, returning to onActivityResult
		// as request code 4.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * 上传头像
	 */
	private boolean isUploadPhotoTimeOut = true;
	/**
	 * Reads the token again, then uploads the file kept in the avatar's tag as a multipart POST;
	 * only the camera crop path calls this.
	 */
	private void uploadPhoto(){
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");// 获取登陆时存储的Token
		if(TextUtils.isEmpty(msgToken)){
			Toast.makeText(
					getActivity(), 
					getActivity().getString(R.string.activity_plogin), 
					Toast.LENGTH_SHORT).show();
		}else{
			File photoFile = null;
			// Any non-null tag is cast to File; a tag of another type would throw here.
			if(user_photo.getTag() != null){
				photoFile = (File)user_photo.getTag();
			}
			// A missing tag and a deleted file each get their own toast and no request.
			if(photoFile == null){
				Toast.makeText(getActivity(), getActivity().getString(R.string.activity_selectpicture), Toast.LENGTH_SHORT).show();
			}else if(!photoFile.exists()){
				Toast.makeText(getActivity(), getActivity().getString(R.string.activity_nofile), Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				// RequestParams.put with a File declares FileNotFoundException; here it only
				// prints the trace, and the request goes on with the other fields.
				try {
					params.put("uploadFile", photoFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				params.put("msgToken", msgToken);
				// These come from the last crop and are 0 if no crop has returned yet.
				params.put("zoomWidth", photoWidth);
				params.put("zoomHeight", photoHeight);
				params.put("mark", true);
				params.put("uploadNum", 1);
				params.put("isJson", true);
				
				//dialog
				final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
				// Shown until onFinish cancels it.
				loadingDialog.show();
				
				// Posted to Urls.upload; exactly one of onSuccess or onFailure runs, followed by
				// onFinish.
				HttpUtil.post(Urls.upload, params, new JsonHttpResponseHandler(){
					@Override
					public void setRequestURI(URI requestURI) {
						LogUtil.i(TAG, "uploadPhoto/setRequestURI", requestURI.toString());
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Any reply clears the flag; the field starts true and no shown code sets
						// it back to true.
						isUploadPhotoTimeOut = false;
						LogUtil.i(TAG, "uploadPhoto/onSuccess", response.toString());
						// the avatar changed: the next view asks the server again
						GVariable.memberInfo = null;
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {					
						// The failure toast appears only while the fragment still has an activity.
						isUploadPhotoTimeOut = false;
						if(getActivity() != null){
							Toast.makeText(
									getActivity(), 
									getActivity().getString(R.string.activity_picturefail), 
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// Cancels the dialog only if it is still showing.
						if(loadingDialog.isShowing()){
							loadingDialog.cancel();
						}
						

						// After 2000 ms the timeout toast appears only while the flag is still
						// true, meaning neither onSuccess nor onFailure cleared it.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(isUploadPhotoTimeOut && getActivity() != null){
									Toast.makeText(
											getActivity(), 
											getActivity().getString(R.string.activity_nettimeout), 
											Toast.LENGTH_SHORT).show();
								}
							}
						}, 2000);
					}
				});
			}
		}
	}
	
	/**
	 * 修改个人信息
	 */
	private boolean isModifyMemberTimeOut = true;
	/**
	 * Sends one profile field as a GET to Urls.address with the editUserInfo method; param is
	 * nickName, intro, gender or age, and a missing token only produces the login toast.
	 */
	private void modifyMemberInfo(String param, String value){
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");// 获取登陆时存储的Token
		if(TextUtils.isEmpty(msgToken)){
			Toast.makeText(
					getActivity(), 
					getActivity().getString(R.string.activity_plogin), 
					Toast.LENGTH_SHORT).show();
		}else{

			RequestParams params = new RequestParams();
			
			//id
			String requestId = HkApplication.application.getAppId();
			// Every request to Urls.address carries the app id and language along with the method
			// name.
			params.put("requestId", requestId);
			params.put("language", HkApplication.application.language());
			
			// 方法
			params.put("method", "editUserInfo");
			
			// 会话ID
			params.put("msgToken", msgToken);
			
			// One call changes exactly one field, so an edit to sex and then to age makes two
			// separate requests.
			params.put(param, value);
			
			//整体请求可关闭的dialog
			final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.show();
			
			HttpUtil.get(Urls.address,
				params,
				new JsonHttpResponseHandler(){
					@Override
					public void setRequestURI(URI requestURI) {
						// only the path: the query carries the token
						LogUtil.i(TAG, "modifyMemberInfo/setRequestURI", requestURI.getPath());
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Cleared on any reply, as in uploadPhoto.
						isModifyMemberTimeOut = false;
						LogUtil.i(TAG, "modifyMemberInfo/onSuccess", response.toString());
						
				    	JSONObject result = response.optJSONObject("result");
				    	String error = response.optString("error");
				    	// optString gives "" for a missing error and the text null for a JSON
				    	// null, and both count as no error.
				    	if(!TextUtils.isEmpty(error) && !error.equals("null")){
				    		// The reply may arrive after the fragment is detached.
				    		if(getActivity() != null){
								Toast.makeText(
										getActivity(), 
										error, 
										Toast.LENGTH_LONG).show();
				    		}
						    // Returning here skips the cache clear, so a refused edit leaves the
						    // cached info in place.
						    return;
						}
						// The cached member info is out of date: the next view asks the server.
						GVariable.memberInfo = null;
						
						// The success toast appears only when the result holds an
						// appUserInfoResults array and the fragment is still attached.
						JSONArray appModifyUserInfoResults = result.optJSONArray("appUserInfoResults");
						if (appModifyUserInfoResults != null && getActivity() != null) {
							Toast.makeText(
									getActivity(), 
									getActivity().getString(R.string.activity_modification), 
									Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(
							int statusCode,
							Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {	
						// The failure toast is skipped once the fragment is detached.
						isModifyMemberTimeOut = false;
						if(getActivity() != null){
							Toast.makeText(
									getActivity(), 
									getActivity().getString(R.string.activity_modifyfail), 
									Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Same dialog and 2000 ms timeout handling as uploadPhoto, using this
						// method's own flag.
						if(loadingDialog.isShowing()){
							loadingDialog.cancel();
						}
						
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(isModifyMemberTimeOut && getActivity() != null){
									Toast.makeText(
											getActivity(), 
											getActivity().getString(R.string.activity_nettimeout), 
											Toast.LENGTH_SHORT).show();
								}
							}
						}, 2000);
					}
		
				});
		}
	}
	/**
	 * 生日选择
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		// Computes the age in whole years from the picked date; the time part of the date is not
		// used.
		@Override
		public void onDateTimeSet(Date date) {
			Date curDate = new Date();// 获取当前时间
			// getYear counts from 1900 on both dates, so the offset cancels. The month check takes
			// one year off when the birth month is later in the year than the current month. For
			// example, birth month index 6 with current month index 2 gives 2 - 6 < 0, so the year
			// difference drops by 1. In the birth month itself, a birthday still to come does too.
			int age = curDate.getYear() - date.getYear();
			if (curDate.getMonth() - date.getMonth() < 0
					|| (curDate.getMonth() == date.getMonth() && curDate.getDate() < date.getDate())) {
				age--;
			}

			// Example: for a birth date one year before today's date, age is 1; a picked date
			// later than today gives 0 or a negative number.
			text_user_age.setText(String.valueOf(age));
			unit_user_age.setVisibility(View.VISIBLE);
			// The age is sent as a decimal string under the key age.
			modifyMemberInfo("age",String.valueOf(age));
		}

		// Cancelling leaves the shown age and the server value unchanged.
		@Override
		public void onDateTimeCancel() {
		}
	};
	
	/**
	 * 查询个人信息
	 */
	private void queryUserInfo(){
		// With no token the method sends nothing, so the cache stays null.
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");// 获取登陆时存储的Token
		
		if(TextUtils.isEmpty(msgToken)){
			
		}else{
			RequestParams params = new RequestParams();
			
			//id
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", HkApplication.application.language());
			
			// 方法
			params.put("method", "listUserInfo");
			
			// 会话ID
			params.put("msgToken", msgToken);
			
			// Uses the listUserInfo method with no loading dialog and no failure handler, so a
			// failed request leaves the views at their defaults.
			HttpUtil.get(Urls.address,
				params,
				new JsonHttpResponseHandler(){
					@Override
					public void setRequestURI(URI requestURI) {
						// only the path: the query carries the token
						LogUtil.i(TAG, "getUserInfo/setRequestURI", requestURI.getPath());
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						LogUtil.i(TAG, "getUserInfo/onSuccess", response.toString());
						
				    	JSONObject result = response.optJSONObject("result");
				    	String error = response.optString("error");
				    	
				    	// An error reply shows nothing and keeps the cache empty, so the next
				    	// onCreateView asks again.
				    	if(!TextUtils.isEmpty(error) && !error.equals("null")){
				    		//failure
						}else{
							// Maps the reply fields to the bean: msgToken to id, nickName to nick,
							// userImg to avatar, plus age, intro and gender.
							MemberInfo memberInfo = new MemberInfo();
							memberInfo.setId(result.optString("msgToken"));
							memberInfo.setNick(result.optString("nickName"));
							memberInfo.setAvatar(result.optString("userImg"));
							memberInfo.setAge(result.optString("age"));
							memberInfo.setIntroduce(result.optString("intro"));
							memberInfo.setSex(result.optString("gender"));
							
							// Distance is stored in the bean, but initMemberInfo does not display
							// it.
							memberInfo.setDistance(result.optString("distance"));
							
							// Fills the views first, then caches the bean so that later views skip
							// the request.
							initMemberInfo(memberInfo);
							GVariable.memberInfo = memberInfo;
						}
					}
		
				});
		}
	}
}
