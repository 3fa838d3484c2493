/*
 * Entry screen that gates the app behind a privacy agreement. If the Prefs flag shows the user
 * already agreed, it goes straight to SplashActivity; otherwise it shows a ProtocolDialog and
 * registers itself for both the dialog's button callbacks and its close callback. Agreeing stores
 * the flag and continues to the splash screen; cancelling or closing ends the activity. A separate
 * permission path opens ActivityPoker once all permissions in PermissionUtil.PERMISSIONS are held.
 */
package com.belvitor.game.llpoker.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.SplashActivity;
import com.xzuson.game.libextensions.Prefs;
import com.xzuson.game.mypay.Debug;
import com.xzuson.game.mypay.R;
import com.xzuson.game.mypay.util.PermissionUtil;

/**
 * Description:协议页面
 */
public class ProtocolActivity extends Activity implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {
    private Prefs prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs(this);
        if (prefs.getHasAgreePrivacy()) {
            enterSplash();
        } else {
            initProtocol();
        }
    }

    /**
     * 初始化隐私协议
     */
    private void initProtocol() {
        Debug.print("initProtocol --- ");
        showProtocol();
    }

    /**
     * 展示协议
     */
    private void showProtocol() {
        String applicationName = getApplicationName(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.protocol_dialog_content, null);
        TextView contentText = (TextView) contentView.findViewById(R.id.center_content);
        // The application name fills both placeholders of the content string.
        contentText.setText(getString(R.string.protocol_content, applicationName, applicationName));
        String title = getString(R.string.protocol_title, applicationName);
        ProtocolDialog protocolDialog = new ProtocolDialog(this, title, contentView);
        protocolDialog.setCallback(this);
        protocolDialog.setICloseDlgListener(this);
        // Outside touches are ignored, so the dialog ends only through its own callbacks.
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.show();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // Falls back to the plain label when the app label is not a string resource.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * 进入到闪屏页面
     */
    private void enterSplash() {
        Debug.print("protocol enter splash ");
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }

    /**
     * 进入到应用首页面
     */
    private void enterMain() {
        Debug.print("protocol enter main ");
        Intent intent = new Intent(this, ActivityPoker.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void okCallback(boolean isChecked) {
        // The flag is stored before leaving, so the next launch skips the dialog; isChecked is not
        // used.
        prefs.setHasAgreePrivacy(true);
        enterSplash();
    }

    @Override
    public void cancelCallback() {
        // Declining ends the activity without storing anything.
        finish();
    }

    @Override
    public void onCloseDlg() {
        finish();
    }

    /**
     * 运行时权限
     */
    private void handleRuntimePermission() {
        Debug.print("protocol handleRuntimePermission");
        boolean hasPermissions = PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS);
        if (hasPermissions) {
            enterMain();
            return;
        }
        String[] denyArray = PermissionUtil.getDenyPermissions(this, PermissionUtil.PERMISSIONS);
        // Nothing denied yet not all verified ends the activity rather than requesting an empty
        // list.
        if (denyArray == null || denyArray.length == 0) {
            finish();
        } else {
            // Requests only the denied permissions, with request code 0.
            PermissionUtil.requestPermissions(this, denyArray, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Finishes whatever the request code or grant results are.
        finish();
    }
}
