/*
 * Settings screen. It loads tcKimlikNo, the send limit, the pause and the send delay from the
 * "PREF" preferences into text fields. The stored pause is in milliseconds and shown in minutes,
 * and the stored delay is in milliseconds and shown in seconds. Save parses the three numbers
 * first, then writes tcKimlikNo and the numbers converted back to milliseconds. The static
 * instance, returned through Companion, is the context the dialogs use.
 */
package com.dravinia.sms.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.loading.ServiceHelper;
import app.res.util.AppUtils;

import com.google.android.material.textfield.TextInputEditText;

public final class SmsGonderimAyarActivity extends AppCompatActivity {
    public final static Companion companion = new Companion();
    /**
     * Set in onCreate. Companion.getInstance returns it for the dialog calls in the save handler.
     */
    public static SmsGonderimAyarActivity instance;
    public AppCompatButton saveButton;
    public TextInputEditText smsDelayEdit;
    public TextInputEditText smsLimitEdit;
    public TextInputEditText smsPauseEdit;
    public TextInputEditText tcKimlikNoEdit;

    public final TextInputEditText getSmsDelayEdit() {
        return this.smsDelayEdit;
    }

    public final TextInputEditText getSmsLimitEdit() {
        return this.smsLimitEdit;
    }

    public final TextInputEditText getSmsPauseEdit() {
        return this.smsPauseEdit;
    }

    public final TextInputEditText getTcKimlikNoEdit() {
        return this.tcKimlikNoEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);
        instance = this;
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Uygulama Ayarları");
        }

		TextInputEditText tcKimlikNoEdit = findViewById(R.id.txtTCKimlikNo);
        this.tcKimlikNoEdit = tcKimlikNoEdit;
		TextInputEditText smsLimitEdit = findViewById(R.id.txtSmsLimit);
        this.smsLimitEdit = smsLimitEdit;
		TextInputEditText smsPauseEdit = findViewById(R.id.txtSmsPause);
        this.smsPauseEdit = smsPauseEdit;
		TextInputEditText smsDelayEdit = findViewById(R.id.txtSmsGonderimBeklemeSuresi);
        this.smsDelayEdit = smsDelayEdit;
		AppCompatButton saveButton = findViewById(R.id.btnAyarKaydet);
        this.saveButton = saveButton;

        // Pause is stored in milliseconds and shown in minutes, send delay in milliseconds and shown in seconds
        this.getTcKimlikNoEdit().setText(this.getSharedPreferences("PREF", Context.MODE_PRIVATE).getString("tcKimlikNo", ""));
        // Falls back to 10 when no limit has been saved.
        this.getSmsLimitEdit().setText(String.valueOf(this.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("smsLimit", defaultSmsLimit())));
        // Integer division truncates. The default 60000 shows as 1, and a stored 90000 also shows
        // as 1.
        this.getSmsPauseEdit().setText(String.valueOf(this.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("smsPause", defaultSmsPause()) / 1000 / 60));
        // Also truncates: 1000 shows as 1 and 1500 shows as 1.
        this.getSmsDelayEdit().setText(String.valueOf(this.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("smsGonderimBeklemeSuresi", defaultSendDelay()) / 1000));

        Button button = this.saveButton;
        button.setOnClickListener(
            (new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
					// Every number is parsed before anything is saved, so empty or non-numeric text
					// shows an error and leaves all settings as they were.
					int smsLimit, smsPause, smsDelay;
					try {
						smsLimit = Integer.parseInt(String.valueOf(SmsGonderimAyarActivity.this.getSmsLimitEdit().getText()));
						smsPause = Integer.parseInt(String.valueOf(SmsGonderimAyarActivity.this.getSmsPauseEdit().getText()));
						smsDelay = Integer.parseInt(String.valueOf(SmsGonderimAyarActivity.this.getSmsDelayEdit().getText()));
					} catch (NumberFormatException e) {
						ServiceHelper.dialogs.showError(companion.getInstance(), "Lütfen sayı alanlarına geçerli bir sayı giriniz.");
						return;
					}
					// tcKimlikNo is saved as typed, even when empty. An empty value keeps
					// MainActivity's send screen and sent list blocked. apply updates the
					// in-memory preferences at once and writes to disk in the background.
					SharedPreferences.Editor editor = SmsGonderimAyarActivity.this.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit();
                    editor.putString("tcKimlikNo", String.valueOf(SmsGonderimAyarActivity.this.getTcKimlikNoEdit().getText()));
                    editor.apply();
                    AppUtils.setPref(SmsGonderimAyarActivity.this, "smsLimit", smsLimit);
                    // Minutes are converted to milliseconds, so 5 becomes 300000. Input above
                    // 35791 overflows int and wraps.
                    AppUtils.setPref(SmsGonderimAyarActivity.this, "smsPause", 1000 * 60 * smsPause);
                    // Seconds are converted to milliseconds, so 3 becomes 3000. Input above
                    // 2147483 overflows int and wraps.
                    AppUtils.setPref(SmsGonderimAyarActivity.this, "smsGonderimBeklemeSuresi", 1000 * smsDelay);
                    ServiceHelper.dialogs.showSuccess(companion.getInstance(), "Ayarlarınız başarılı bir şekilde kaydedildi.", "Başarılı", 1000L);
                }
            })
        );
    }

    /**
     * Exposes the static instance and the default values, which also serve as the fallbacks when a
     * preference key is missing at load.
     */
    public static final class Companion {
        public final SmsGonderimAyarActivity getInstance() {
            return instance;
        }

        public final int getDefaultSmsLimit() {
            return SmsGonderimAyarActivity.defaultSmsLimit();
        }

        public final int getDefaultSmsPause() {
            return SmsGonderimAyarActivity.defaultSmsPause();
        }

        public final int getDefaultSendDelay() {
            return SmsGonderimAyarActivity.defaultSendDelay();
        }
    }

    public final static int defaultSmsLimit() {
        return 10;
    }

    /**
     * 60000 ms is one minute on the settings screen.
     */
    public final static int defaultSmsPause() {
        return 60000;
    }

    /**
     * 1000 ms is one second on the settings screen.
     */
    public final static int defaultSendDelay() {
        return 1000;
    }
}
