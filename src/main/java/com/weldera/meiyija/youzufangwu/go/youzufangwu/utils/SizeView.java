/*
 * Static helpers that size and place views in proportion to a given width, usually the screen
 * width: each width, height and margin is that width times a coefficient, truncated to int. The
 * first group casts the view's existing layout params to LinearLayout or RelativeLayout params, so
 * the view must already have params of that type, and changes only the named dimensions. The
 * margin-only group at the end ignores the existing params and installs new ones with fixed
 * MATCH_PARENT or WRAP_CONTENT sizes, so only the margins scale and any earlier rules or weights
 * are dropped.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 适配控件变动
 */
public class SizeView {

	// 线性布局控件适配
	// 适配高度也适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数 h:高度系数
	public static void LinViewSizeAll(int width, View v, double w, double h) {
		// The cast throws if the view's params are not LinearLayout params, for example when it
		// sits in a RelativeLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		// Example: width 1080 and w 0.5 give 540 px; the cast truncates, so 1080 * 0.333 = 359.64
		// becomes 359.
		lp.width = (int) (width * w);
		// Height also scales with the screen width, not the height, so the view keeps its aspect
		// ratio across screens; h 0.25 at width 1080 gives 270 px.
		lp.height = (int) (width * h);
		// setLayoutParams makes the view request a new layout, so the changed sizes are applied.
		v.setLayoutParams(lp);
	}

	// 线性布局控件适配
	// 适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数
	public static void LinViewSizeWidth(int width, View v, double w) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		// Height keeps whatever value the params already held, such as one set in XML.
		lp.width = (int) (width * w);

		v.setLayoutParams(lp);
	}

	// 线性布局控件适配
	// 适配高度
	// width:屏幕宽度 v:view控件 h;高度系数
	public static void LinViewSizeHeight(int width, View v, double h) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		// Only the height changes; the width set in XML or by earlier code stays.
		lp.height = (int) (width * h);
		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配高度也适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数 h:高度系数
	public static void RelViewSizeAll(int width, View v, double w, double h) {
		// Because the existing params object is edited, alignment rules such as below or
		// alignParent keep working.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		lp.width = (int) (width * w);
		lp.height = (int) (width * h);
		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数
	public static void RelViewSizeWidth(int width, View v, double w) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Only the width changes; the height and any relative rules stay as they were.
		lp.width = (int) (width * w);

		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配高度
	// width:屏幕宽度 v:view控件 h;高度系数
	public static void RelViewSizeHeight(int width, View v, double h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Only the height changes; the width and any relative rules stay as they were.
		lp.height = (int) (width * h);

		v.setLayoutParams(lp);
	}

	// -------------------------------相对带间距
	// 线性布局控件适配
	// 适配高度也适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数 h:高度系数 l:left系数 t:top系数 r:right 系数 d:down
	// 系数
	public static void LinViewSizeAllMargin(int width, View v, double w, double h, double l, double t, double r, double d) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		// Size follows the same rule as LinViewSizeAll before the margins are applied.
		lp.width = (int) (width * w);
		lp.height = (int) (width * h);
		// All four margins use the width as their base, including top and bottom; for example,
		// width 720 with l 0.05 gives a 36 px left margin.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

	// 线性布局控件适配
	// 适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数
	public static void LinViewSizeWidthMargin(int width, View v, double w, double l, double t, double r, double d) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.width = (int) (width * w);
		// Margins replace all four existing margins even though only the width is scaled here.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

	// 线性布局控件适配
	// 适配高度
	// width:屏幕宽度 v:view控件 h;高度系数
	public static void LinViewSizeHeightMargin(int width, View v, double h, double l, double t, double r, double d) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.height = (int) (width * h);
		// Margins replace all four existing margins even though only the height is scaled here.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配高度也适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数 h:高度系数 l:left系数 t:top系数 r:right 系数 d:down
	// 系数
	public static void RelViewSizeAllMargin(int width, View v, double w, double h, double l, double t, double r, double d) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		lp.width = (int) (width * w);
		lp.height = (int) (width * h);
		// Margins scale with width as in LinViewSizeAllMargin, and the view's existing relative
		// rules are kept.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配宽度
	// width:屏幕宽度 v:view控件 w:宽度系数
	public static void RelViewSizeWidthMargin(int width, View v, double w, double l, double t, double r, double d) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		lp.width = (int) (width * w);
		// Sets all four margins; the height is kept from the existing params.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

	// 相对布局控件适配
	// 适配高度
	// width:屏幕宽度 v:view控件 h;高度系数
	public static void RelViewSizeHeightMargin(int width, View v, double h, double l, double t, double r, double d) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		lp.height = (int) (width * h);
		// Sets all four margins; the width is kept from the existing params.
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * d));
		v.setLayoutParams(lp);
	}

//--------------------------------------------------------------------//
	//线性间距
	public static void LinMargin(int width, View v, double l, double t, double r, double b) {
		//创建一个新的LinearLayout.LayoutParams进行布局参数设置，无论之前设置的是什么类型的Params-->>当前为线性参数
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置间距
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
		//使用新的布局参数
		v.setLayoutParams(lp);
	}

	//相对间距
	public static void RelMargin(int width, View v, double l, double t, double r, double b) {
		//创建一个新的RelativeLayout.LayoutParams进行布局参数设置，无论之前设置的是什么类型的Params-->>当前为相对参数
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置间距
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
		//使用新的布局参数
		v.setLayoutParams(lp);
	}

	//相对间距
	public static void RelMargin2(int width, View v, double l, double t, double r, double b) {
		//创建一个新的RelativeLayout.LayoutParams进行布局参数设置，无论之前设置的是什么类型的Params-->>当前为相对参数
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置间距
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
		//使用新的布局参数
		v.setLayoutParams(lp);
	}

	//相对间距
	public static void RelMargin3(int width, View v, double l, double t, double r, double b) {
		//创建一个新的RelativeLayout.LayoutParams进行布局参数设置，无论之前设置的是什么类型的Params-->>当前为相对参数
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		//设置间距
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
		//使用新的布局参数
		v.setLayoutParams(lp);
	}

	//相对间距
	public static void RelMargin4(int width, View v, double l, double t, double r, double b) {
		//创建一个新的RelativeLayout.LayoutParams进行布局参数设置，无论之前设置的是什么类型的Params-->>当前为相对参数
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		//设置间距
		lp.setMargins((int) (width * l), (int) (width * t), (int) (width * r), (int) (width * b));
		//使用新的布局参数
		v.setLayoutParams(lp);
	}

}
