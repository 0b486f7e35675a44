/*
 * Common base for the app's fragments. onCreate stores the application context and the host
 * activity, and requires the host to implement BackHandledInterface. onStart then reports this
 * fragment to the host as the selected one each time it starts. Subclasses must implement
 * onBackPressed.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * fragment基类
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected Activity activity;
    /**
     * serializeNulls makes null fields appear in the output as JSON null instead of being dropped.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();//格式化 json
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		activity=getActivity();

		// Throws ClassCastException from onCreate if the host lacks the interface, so the problem
		// shows when the fragment is created rather than later in onStart.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException(
					"Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandledInterface) this
					.getActivity();
		}
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * 点击back键时调用；子类处理了返回键则return true，否则return false。
	 */
	public abstract boolean onBackPressed();

	protected BackHandledInterface mBackHandledInterface;

	@Override
	public void onStart() {
		// Depends on onCreate having set mBackHandledInterface. It runs on every start, so the
		// host always holds the fragment that started most recently.
		mBackHandledInterface.setSelectedFragment(BaseFragment.this);
		super.onStart();
	}

	/*
	 * 宿主Activity需实现此接口，以获知当前显示的Fragment
	 */
	public interface BackHandledInterface {
		void setSelectedFragment(BaseFragment backHandledFragment);
	}

}
