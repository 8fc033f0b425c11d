// Stand-in for the QR scanner's CaptureActivity (outside code that needs a camera, which this
// machine hasn't): the scanned text is typed into a field, and OK returns it as the "result" extra
// with RESULT_OK; Back returns RESULT_CANCELED.
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity implements View.OnClickListener {

    private EditText resultInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        resultInput = new EditText(this);
        resultInput.setHint("扫描内容");
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        layout.addView(resultInput);
        layout.addView(okButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("result", resultInput.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
