/*
 * Activity that wraps its base context with ViewPump before attaching it, so views it inflates
 * pass through ViewPump, and then shows the activity_sms_gonder layout.
 */
package com.dravinia.sms.pro;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public final class AyarActivity extends AppCompatActivity {
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_gonder);
    }
}
