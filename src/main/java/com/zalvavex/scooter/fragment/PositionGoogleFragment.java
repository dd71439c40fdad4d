/*
 * Shows the live track as a server web page in a WebView. The query string carries the stored
 * key_token, English as the language and GVariable.locationId. The page is loaded once, when the
 * view is created.
 */
package com.zalvavex.scooter.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.xianping.R;

/**
 * 行驶途径: the live track page, as MyTrackGoogleAcrivity's live mode.
 */
public class PositionGoogleFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.position_google_fragment, container, false);
		WebView webview = (WebView) view.findViewById(R.id.webview_content_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		String msgToken = PreferenceUtil.getString(getActivity(), "key_token", "");
		// Uri.encode escapes the token, so characters such as & or = cannot split the query.
		webview.loadUrl("http://track.example/listGoogleElectrombileRecord.jspx?msgToken=" + Uri.encode(msgToken)
				+ "&language=en&id=" + GVariable.locationId);
		return view;
	}
}
