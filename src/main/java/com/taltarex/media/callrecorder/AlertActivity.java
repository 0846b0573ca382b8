/*
 * Shows a title-less alert screen that can be dismissed only with its OK button: touches outside
 * are ignored and the back key does nothing.
 */
package com.taltarex.media.callrecorder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AlertActivity extends Activity {
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alert_layout);
        setFinishOnTouchOutside(false);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOK();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    private void clickOK(){
        // Calls the superclass back handling directly, bypassing the empty override, so OK is the
        // one path that closes the screen.
        super.onBackPressed();
    }

}
