/*
 * Base fragment whose showToast wraps a caller-supplied view in a new Toast without showing it;
 * the caller decides when to show it.
 */
package com.zalvavex.scooter.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public Toast showToast(View view){
        Toast toast = new Toast(getActivity());
		toast.setView(view);
		return toast;
	};
}
