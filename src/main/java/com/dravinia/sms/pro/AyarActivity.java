package com.dravinia.sms.pro;

import android.content.Context;
import android.os.Bundle;

import c.b.k.l;

public final class AyarActivity extends l {
	
	@Override
	public void attachBaseContext(Context newBase) {
		// The base context is wrapped before attaching, the same way as MainActivity.
		super.attachBaseContext(e.a.a.a.g_2.c.a(newBase));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_gonder);
    }
}
