/*
 * Launches the system package installer for the downloaded file and then closes itself:
 * createContentView fires an ACTION_VIEW intent with the package-archive type and request code 99,
 * and initViews calls finish right away.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;

import java.io.File;

public class InstallAppActivity extends BaseActivity {
	private File apkFile;//将要下载的目标文件。

	@Override
	protected void initData() {
	}

	@Override
	public View createContentView() {
        // responseInfo comes from the base class; when present, its result is taken as the file to
        // install.
        if(responseInfo!=null){
        	apkFile = responseInfo.result;
        }
        LinkerLog.error("InstallAppActivity", "mResponseInfo :"+responseInfo);
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivityForResult(intent, 99);
        View contentView = UiUtil.inflateView(R.layout.activity_update_app);
    	return contentView;
    }

	@Override
	public void initViews() {
		finish();
	}
	
}
