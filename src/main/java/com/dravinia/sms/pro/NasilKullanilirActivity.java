/*
 * Static help screen: it shows activity_nasil_kullanilir and sets the support action bar's title
 * when that bar exists.
 */
package com.dravinia.sms.pro;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class NasilKullanilirActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasil_kullanilir);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Nasıl Kullanılır");
		}
	}

}
