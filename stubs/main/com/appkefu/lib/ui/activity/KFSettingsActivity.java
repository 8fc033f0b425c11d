// Stand-in for the customer-service chat SDK's KFSettingsActivity (outside code no registry serves): the chat settings of a
// workgroup (extra "workgroup"), with clearing its stored messages after asking.
package com.appkefu.lib.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;

import unnamed.ClearMessagesClickListener;

public class KFSettingsActivity extends Activity {

    private String messageTarget;
    private boolean clearingMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appkefu_settings);
        messageTarget = getIntent().getStringExtra("workgroup");
        ((TextView) findViewById(R.id.appkefu_settings_title)).setText(R.string.appkefu_settings_title);
        findViewById(R.id.appkefu_settings_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(KFSettingsActivity.this).setMessage(R.string.appkefu_settings_clear_ask)
                        .setPositiveButton("确定", new ClearMessagesClickListener(KFSettingsActivity.this))
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (clearingMessages) {
                                    clearingMessages = false;
                                    Toast.makeText(KFSettingsActivity.this, "聊天记录已清空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
            }
        });
    }

    public static void setClearingMessages(KFSettingsActivity activity, Boolean clearing) {
        activity.clearingMessages = clearing.booleanValue();
    }

    public static String getMessageTarget(KFSettingsActivity activity) {
        return activity.messageTarget;
    }
}
