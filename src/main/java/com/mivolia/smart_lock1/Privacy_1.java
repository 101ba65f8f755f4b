/*
 * Shows one of two bundled HTML pages in a WebView and closes when its button is pressed; the page
 * chosen depends on Smart_lock_Main.menu_chice as it stands when onCreate runs.
 */
package com.mivolia.smart_lock1;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy_1 extends AppCompatActivity {
    private Button button;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.lock3_x1);
        this.button = findViewById(R.id.buttonp1);
        this.webView = findViewById(R.id.webView1);
        // 0: 隐私政策, 1: 用户协议
        if (Smart_lock_Main.menu_chice == 0) {
            this.webView.loadUrl("file:///android_asset/privacy.html");
        } else {
            this.webView.loadUrl("file:///android_asset/agreement.html");
        }
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
