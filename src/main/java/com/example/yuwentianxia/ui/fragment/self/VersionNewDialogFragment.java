/*
 * Update prompt built as an AlertDialog that shows the given content and reports "down" to the
 * registered VersionDownBack when the update button is tapped. All three setters must run before
 * the dialog is shown, because onCreateDialog reads them when it builds the dialog.
 */
package com.example.yuwentianxia.ui.fragment.self;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 新版本提示框；HIGH（大版本落后）时必须更新，不能关闭
 */
public class VersionNewDialogFragment extends DialogFragment {

    private String version;
    private String mContent;
    private VersionDownBack versionDownBack;

    public interface VersionDownBack {
        void versionDownBack(String str);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setVersionDownBack(VersionDownBack versionDownBack) {
        this.versionDownBack = versionDownBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本")
                .setMessage(mContent)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Needs setVersionDownBack to have been called; with no callback, this tap
                        // throws NullPointerException.
                        versionDownBack.versionDownBack("down");
                    }
                });
        // Only the exact string HIGH drops the "以后再说" button; null or any other value keeps it,
        // and that button just closes the dialog.
        if (!"HIGH".equals(version)) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }
}
