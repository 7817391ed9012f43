package com.vellara.ying.enterprise.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vellara.ying.enterprise.callback.DialogCallBack;

public class DialogUtil {

	/**
	 * 确定 calls dialogBack, 取消 only closes the dialog.
	 */
	public static void showTwoButtonDialog(Context context, String title, String message,
			final DialogCallBack callBack) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// callBack must not be null. It is only called when 确定 is pressed.
						callBack.dialogBack();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Confirms clearing applications that include students signed by this company.
	 */
	public static void showTwoButtonDialog2(Context context, DialogCallBack callBack) {
		// The title and message are fixed; only the confirm action comes from the caller.
		showTwoButtonDialog(context, "提示", "选中的申请中有已与本企业签约的学生，确定清除吗？", callBack);
	}
}
