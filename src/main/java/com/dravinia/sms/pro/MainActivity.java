/*
 * Home screen. onCreate stores the activity in the static instance, and the click handlers reach
 * it through Companion.getInstance. The send screen and the sent list open only when a non-empty
 * tcKimlikNo is saved in the "PREF" preferences. The sent list also needs a last task id other
 * than 0. The settings screen opens only when ServiceHelper.dialogs reports no active operation,
 * and the how-to screen always opens. Each onCreate also sends a log entry and may show an
 * announcement.
 */
package com.dravinia.sms.pro;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.loading.ServiceHelper;
import app.loading.SmsDatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public final class MainActivity extends AppCompatActivity {

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	public final static Companion companion = new Companion();
	/**
	 * Set in onCreate and cleared in onDestroy. It is null before the first create and after
	 * destroy, so Companion callers get null then.
	 */
	public static MainActivity instance;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		instance = this;

		// The platform action bar can be null, so it is configured only when present.
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		findViewById(R.id.tvSMSGonder).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// The preference is read fresh on every click, so a tcKimlikNo saved later in the
				// settings screen takes effect at once. A missing key and a saved empty string are
				// both treated as unset.
				if (!companion.getInstance().getSharedPreferences("PREF", Context.MODE_PRIVATE)
													.getString("tcKimlikNo", "").equals("")) {
					Intent intent = new Intent(MainActivity.this, SMSGonderActivity.class);
					startActivity(intent);
				} else {
					ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, companion.getInstance(), "Lütfen Uygulama Ayarları ekranından kullanıcı bilgilerinizi doldurunuz!", null, 0L, 12);
				}
			}
		});
		findViewById(R.id.tvGonderilmisSmsListesi).setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View view) {
				if (!companion.getInstance().getSharedPreferences("PREF", Context.MODE_PRIVATE)
						.getString("tcKimlikNo", "").equals("")) {
					// A last task id of 0 blocks the list and shows a dialog instead.
					if(SmsDatabaseHelper.TaskManagerDao.INSTANCE.getLastTaskId() == 0) {
						ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, companion.getInstance(), "Henüz sms gönderilmediği için bu ekranı kullanamazsınız.", null, 0L, 12);
					} else {
						Intent intent = new Intent(MainActivity.this, GonderimListesiActivity.class);
						startActivity(intent);
					}
				} else {
					ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, companion.getInstance(), "Lütfen Uygulama Ayarları ekranından kullanıcı bilgilerinizi doldurunuz!", null, 0L, 12);
				}
			}
		});
		findViewById(R.id.tvUygulamaAyarlari).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {

				// Settings can be opened only while no operation is in progress.
				if (ServiceHelper.dialogs.isOperationDone(MainActivity.this)) {
					Intent intent = new Intent(MainActivity.this, SmsGonderimAyarActivity.class);
					startActivity(intent);
				} else {
					ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, MainActivity.this, "Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz.", null, 0L, 12);
				}
			}
		});
		findViewById(R.id.tvNasilKullanilir).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, NasilKullanilirActivity.class);
				startActivity(intent);
			}
		});
		// Runs on every onCreate, including recreation after a configuration change. The stored
		// tcKimlikNo may still be empty at this point.
		ServiceHelper.DialogHelper.LogSender.instance.sendLog(instance, instance.getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("tcKimlikNo", ""), "INFO", "NBYS_SMS", "Uygulamaya Giriş Yapıldı");

		// Only announcements longer than 2 characters are shown, for 15000 ms. For example, an
		// announcement of 2 characters is skipped.
		if (ServiceHelper.Announcement.announcement.length() > 2) {
			ServiceHelper.dialogs.showSuccess(instance, ServiceHelper.Announcement.announcement, "DUYURU", 15000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a later MainActivity may already have taken the reference
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// If the manifest declares no parent activity, this throws instead of navigating.
				Intent upIntent = NavUtils.getParentActivityIntent(instance);
				if (upIntent == null) {
					throw new IllegalArgumentException("Activity " + MainActivity.class.getSimpleName() + " does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)");
				}

				NavUtils.navigateUpTo(instance, upIntent);
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Lets the anonymous listeners and other classes read the static instance, which may be null.
	 */
	public static final class Companion {
		public final MainActivity getInstance() {
			return instance;
		}
	}

}
