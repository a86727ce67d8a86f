package com.dravinia.sms.pro;

import android.os.Bundle;

import c.b.k.l;

public final class NasilKullanilirActivity extends l {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasil_kullanilir);
		// The title is set only when the activity has an action bar.
		c.b.k.a actionBar = this.l();
		if (actionBar != null) {
			actionBar.a("Nasıl Kullanılır");
		}
	}

}
