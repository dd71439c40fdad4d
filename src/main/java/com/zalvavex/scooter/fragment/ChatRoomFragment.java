/*
 * Shows a chat page in a WebView beside a panel of nine text rows that scroll upward without
 * stopping, plus an input box whose text is posted to the server. onCreateView finds the views,
 * loads the page with any stored login token, seeds the scroll queue with 100 placeholder words
 * and starts the Handler loop, which must not run before the rows and layout_chart are assigned.
 * Each tick refills rows that have left the panel from chartList, then moves every row up.
 * onDestroyView and onDestroy stop the loop by removing message 1, and sending is skipped when no
 * token is stored.
 */
package com.zalvavex.scooter.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvavex.scooter.HkApplication;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.network.HttpUtil;
import com.zalvavex.scooter.network.Urls;
import com.zalvavex.scooter.util.LogUtil;
import com.zalvavex.xianping.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.LinkedList;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 聊天室
 * 
 */
public class ChatRoomFragment extends BaseFragment implements View.OnClickListener {
	protected static final String TAG = "ChatRoomFragment";
	private WebView webview;
	private TextView btn_send;
	private EditText edit_text_input;
	private RelativeLayout layout_chart;// 聊天字滚动控件
	/**
	 * The nine rows recycled by animHandler, each paired with the chartPosition field of the same
	 * number.
	 */
	private TextView text_chart_1, text_chart_2, text_chart_3, text_chart_4,
			text_chart_5, text_chart_6, text_chart_7, text_chart_8,
			text_chart_9;
	/**
	 * Row 1 starts 100 px down; onCreateView places rows 2 to 9 100 px apart below it, at 200 up
	 * to 900.
	 */
	private int chartPosition1 = 100;// / offset Y 滚动字位移
	private int chartPosition2 = 0;// / offset Y 滚动字位移
	private int chartPosition3 = 0;// / offset Y 滚动字位移
	private int chartPosition4 = 0;// / offset Y 滚动字位移
	private int chartPosition5 = 0;// / offset Y 滚动字位移
	private int chartPosition6 = 0;// / offset Y 滚动字位移
	private int chartPosition7 = 0;// / offset Y 滚动字位移
	private int chartPosition8 = 0;// / offset Y 滚动字位移
	private int chartPosition9 = 0;// / offset Y 滚动字位移
	/** 滚动消息列表下一个显示的值 */
	private LinkedList<String> chartList = new LinkedList<String>();
	/** 颜色随机器 */
	private final Random RAND = new Random();
	/**
	 * Locks the hosting activity to portrait before any view is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * UI消息处理事件
	 */
	private Handler animHandler = new Handler() {
		// One animation tick: it first recycles rows that are off the panel, then shifts all nine
		// up 3 px and reposts itself after 10 ms, so the loop runs until message 1 is removed. The
		// Handler is bound to the looper of the thread that constructs the fragment, and every
		// view update here runs there.
		@Override
		public void handleMessage(final Message msg) {

			// A row counts as gone once its offset is below minus layout_chart's bottom
			// coordinate, and it is then placed 100 px below the row before it in the ring, with
			// row 1 following row 9. Example with a bottom of 600: row 1 starts at 100 and meets
			// the test after 234 ticks at -602, when row 9 is at 198, so row 1 moves to 298 and
			// then to 295 after the shift.
			if (chartPosition1 < -layout_chart.getBottom()) {// 上1
				chartPosition1 = chartPosition9 + 100;
				// Takes the next word from the head of the queue, with a random colour index from
				// 0 to 6 and a random size index from 0 to 3; once the queue is empty the recycled
				// row is blanked instead of keeping its old word.
				if (chartList.size() > 0) {
					text_chart_1.setText(chartList.removeFirst()); // 取值并删除
					text_chart_1.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_1.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_1.setText("");
				}
			}
			if (chartPosition2 < -layout_chart.getBottom()) {// 上2
				// Rows 2 to 9 follow the row numbered one less, which may already have moved this
				// tick, because the rows are checked in order.
				chartPosition2 = chartPosition1 + 100;
				if (chartList.size() > 0) {
					text_chart_2.setText(chartList.removeFirst());
					text_chart_2.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_2.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_2.setText("");
				}
			}
			if (chartPosition3 < -layout_chart.getBottom()) {// 上3
				chartPosition3 = chartPosition2 + 100;
				if (chartList.size() > 0) {
					text_chart_3.setText(chartList.removeFirst());
					text_chart_3.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_3.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_3.setText("");
				}
			}

			if (chartPosition4 < -layout_chart.getBottom()) {// 上4
				chartPosition4 = chartPosition3 + 100;
				if (chartList.size() > 0) {
					text_chart_4.setText(chartList.removeFirst());
					text_chart_4.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_4.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_4.setText("");
				}
			}
			if (chartPosition5 < -layout_chart.getBottom()) {// 上5
				chartPosition5 = chartPosition4 + 100;
				if (chartList.size() > 0) {
					text_chart_5.setText(chartList.removeFirst());
					text_chart_5.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_5.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_5.setText("");
				}
			}

			if (chartPosition6 < -layout_chart.getBottom()) {// 上6
				chartPosition6 = chartPosition5 + 100;
				if (chartList.size() > 0) {
					text_chart_6.setText(chartList.removeFirst());
					text_chart_6.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_6.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_6.setText("");
				}
			}
			if (chartPosition7 < -layout_chart.getBottom()) {// 上7
				chartPosition7 = chartPosition6 + 100;
				if (chartList.size() > 0) {
					text_chart_7.setText(chartList.removeFirst());
					text_chart_7.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_7.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_7.setText("");
				}
			}

			if (chartPosition8 < -layout_chart.getBottom()) {// 上8
				chartPosition8 = chartPosition7 + 100;
				if (chartList.size() > 0) {
					text_chart_8.setText(chartList.removeFirst());
					text_chart_8.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_8.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_8.setText("");
				}
			}

			if (chartPosition9 < -layout_chart.getBottom()) {// 上9
				chartPosition9 = chartPosition8 + 100;
				if (chartList.size() > 0) {
					text_chart_9.setText(chartList.removeFirst());
					text_chart_9.setTextColor(getColor(RAND.nextInt(7)));
					text_chart_9.setTextSize(getTextSize(RAND.nextInt(4)));
				} else {
					text_chart_9.setText("");
				}
			}
			// /上移////////////////////////
			chartPosition1 = chartPosition1 - 3;
			chartPosition2 = chartPosition2 - 3;
			chartPosition3 = chartPosition3 - 3;
			chartPosition4 = chartPosition4 - 3;
			chartPosition5 = chartPosition5 - 3;
			chartPosition6 = chartPosition6 - 3;
			chartPosition7 = chartPosition7 - 3;
			chartPosition8 = chartPosition8 - 3;
			chartPosition9 = chartPosition9 - 3;
			// Offsets are applied as translationY, so the rows move without a new layout pass; at
			// 3 px per 10 ms a row climbs at most about 300 px per second, since each delay is
			// counted from the end of a tick.
			text_chart_1.setTranslationY(chartPosition1);
			text_chart_2.setTranslationY(chartPosition2);
			text_chart_3.setTranslationY(chartPosition3);
			text_chart_4.setTranslationY(chartPosition4);
			text_chart_5.setTranslationY(chartPosition5);
			text_chart_6.setTranslationY(chartPosition6);
			text_chart_7.setTranslationY(chartPosition7);
			text_chart_8.setTranslationY(chartPosition8);
			text_chart_9.setTranslationY(chartPosition9);
			// Reposting with msg.what keeps the loop on message 1, the id that onDestroyView and
			// onDestroy remove.
			animHandler.sendEmptyMessageDelayed(msg.what, 10);//// 再次发送
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The keyboard shrinks the window instead of covering it, and it stays hidden when the
		// screen opens.
		this.getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = inflater.inflate(R.layout.chat_room_fragment, container,
				false);
		webview = (WebView) view.findViewById(R.id.webview_content_webview);
		// The page needs JavaScript, and its alerts reach MyWebChromeClient.onJsAlert.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClientDemo());
		webview.setWebChromeClient(new MyWebChromeClient());
		
		String url = "http://www.chat-host.example/listWords.jspx?requestId=1&language=en";
		// The token stored at login is percent-encoded by Uri.encode and appended only when
		// present; without it the page loads without a token parameter.
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token",
				"");// 登录信息
		if (!TextUtils.isEmpty(msgToken)) {
			url += "&msgToken="+Uri.encode(msgToken);
		}
		webview.loadUrl(url);
		btn_send = (TextView) view.findViewById(R.id.btn_send);
		edit_text_input = (EditText) view.findViewById(R.id.edit_text_input);
		btn_send.setOnClickListener(this);
		layout_chart = (RelativeLayout) view.findViewById(R.id.layout_chart);
		text_chart_1 = (TextView) view.findViewById(R.id.text_chart_1);
		text_chart_2 = (TextView) view.findViewById(R.id.text_chart_2);
		text_chart_3 = (TextView) view.findViewById(R.id.text_chart_3);
		text_chart_4 = (TextView) view.findViewById(R.id.text_chart_4);
		text_chart_5 = (TextView) view.findViewById(R.id.text_chart_5);
		text_chart_6 = (TextView) view.findViewById(R.id.text_chart_6);
		text_chart_7 = (TextView) view.findViewById(R.id.text_chart_7);
		text_chart_8 = (TextView) view.findViewById(R.id.text_chart_8);
		text_chart_9 = (TextView) view.findViewById(R.id.text_chart_9);
		// ///////以下是一ge增量的//////////////////////////
		chartPosition2 = chartPosition1 + 100;
		// Together with the line above, this spaces the rows 100 px apart below row 1.
		// chartPosition1 is not reset here, so on a recreated view the ring is rebuilt from its
		// last value.
		chartPosition3 = chartPosition2 + 100;
		chartPosition4 = chartPosition3 + 100;
		chartPosition5 = chartPosition4 + 100;
		chartPosition6 = chartPosition5 + 100;
		chartPosition7 = chartPosition6 + 100;
		chartPosition8 = chartPosition7 + 100;
		chartPosition9 = chartPosition8 + 100;
		// Seeds the queue with 100 placeholder words; onDestroyView clears it, so each new view
		// gets a fresh set.
		for (int i = 0; i < 100; i++) {
			chartList.add("聊天。。。。。。" + i);
		}
		// The loop starts only after every row and layout_chart is assigned, because the first
		// tick reads them all.
		animHandler.sendEmptyMessage(1);
		return view;
	}

	/**
	 * Only the send button is handled, and empty input is ignored. The field is cleared before the
	 * request, so the text is gone even when sendWord drops it for lack of a token.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String word = edit_text_input.getText().toString();
			if(!TextUtils.isEmpty(word)){
				edit_text_input.setText("");
				sendWord(word);
			}
			break;
		}

	}

	// 根据int值设置颜色/////////////////////////////////
	private int getColor(int type) {
		// Maps 0 to 6 to a colour, with 1 and 5 both giving cyan, so the handler's nextInt(7)
		// yields six distinct colours and cyan is twice as likely; black is returned only for
		// values outside that range.
		int color = Color.BLACK;// 默认为黑色
		switch (type) {
		case 0:
			color = Color.GREEN;
			break;
		case 1:
			color = Color.CYAN;
			break;
		case 2:
			color = Color.BLUE;
			break;
		case 3:
			color = Color.RED;
			break;
		case 4:
			color = Color.YELLOW;
			break;
		case 5:
			color = Color.CYAN;
			break;
		case 6:
			color = Color.MAGENTA;
			break;
		}
		return color;
	}
	//随机文字大小
		private float getTextSize(int type){
			// Maps 0 to 3 to sizes 18 to 21, which setTextSize reads as scaled pixels; any other
			// value also gives 20.
			float size=20.0f;
			switch (type) {
			case 0:
				size=18.0f;
				break;
			case 1:
				size=19.0f;
				break;
			case 2:
				size=20.0f;
				break;
			case 3:
				size=21.0f;
				break;
			}
			return size;
		}

	@Override
	public void onDestroyView() {
		// The scroll loop and its words start again with the next view.
		animHandler.removeMessages(1);
		chartList.clear();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Repeats the removal done in onDestroyView, so no tick is pending when the fragment
		// itself goes away.
		animHandler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Keeps every link inside this WebView and hides the WebView when a load fails.
	 */
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// getActivity() is null once the fragment is detached, and in that case the view is
			// left as it is.
			if (getActivity() != null) {
				view.setVisibility(View.GONE);
			}
			super.onReceivedError(view, errorCode, "", "");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Loading the URL here and returning true keeps the system from handing the link to
			// another app.
			view.loadUrl(url);
			return true;
		}
	}

	//提提交聊天信息
	private void sendWord(String word) {
		// Nothing is sent without a stored token. Otherwise the word goes to Urls.address with the
		// app id as requestId, the current language, the method name sendWord and the token as
		// request parameters.
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token",
				"");// 登录信息
		if (!TextUtils.isEmpty(msgToken)) {
			RequestParams params = new RequestParams();
			String requestId = HkApplication.application.getAppId();
			params.put("requestId", requestId);
			params.put("language", HkApplication.application.language());
			params.put("method", "sendWord");
			params.put("msgToken", msgToken);
			params.put("word", word);
			HttpUtil.get(Urls.address, params, new JsonHttpResponseHandler() {
				@Override
				public void setRequestURI(URI requestURI) {
					// only the path: the query carries the token
					LogUtil.i(TAG, "getUserInfo/setRequestURI",
							requestURI.getPath());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					LogUtil.i(TAG, "getUserInfo/onSuccess", response.toString());
					JSONObject result = response.optJSONObject("result");
					String error = response.optString("error");
					// optString gives an empty string for a missing error field and the text null
					// for a JSON null; both count as success.
					if (TextUtils.isEmpty(error) || error.equals("null")) {
						result.optJSONObject("appUserInfoResult");
					}
				}
			});
		}
	}

	/**
	 * Only onJsAlert changes behaviour; the other overrides defer to the default client.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture,
					resultMsg);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onJsAlert(WebView view, String url,
				String message, JsResult result) {

			// Shows the alert as a native dialog, titled with the prompt string, whose single
			// confirm button only dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

			builder.setTitle(getString(R.string.activity_Prompt))
					.setMessage(message)
					.setPositiveButton(getString(R.string.layout_sure), null);

			// Consumes every key event, including back, so only the button closes the dialog.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					return true;
				}

			});

			// 禁止响应按back键的事件
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();

			dialog.show();

			// The alert is confirmed as soon as the dialog is shown, so the page's script carries
			// on without waiting for the tap.
			result.confirm();

			// Returning true tells the WebView the alert was handled, so it shows no dialog of its
			// own.
			return true;

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}

}
