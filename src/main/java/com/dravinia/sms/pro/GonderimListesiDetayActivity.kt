/*
 * Shows the SMS rows of one task, chosen through the shared selectedId, which must be set before
 * this screen opens. It reads the rows on the main thread in onCreate and starts the message
 * worker on a new intent. It closes the shared database on destroy.
 */
package com.dravinia.sms.pro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadingDialog
import app.loading.SmsDatabaseHelper
import app.loading.SmsDetailRowBinder
import app.sms.list.binding.SendSmsBindingBase
import app.loading.list.BindingAdapter
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.dravinia.sms.pro.SMS.SendSMS
import unnamed.SendMessageWorker

class GonderimListesiDetayActivity : AppCompatActivity() {

    companion object {
        /**
         * If left at -1, the query in onCreate asks for task -1.
         */
        var selectedId = -1
    }

	private val adapter: BindingAdapter<SendSMS, SendSmsBindingBase> = SmsDetailRowBinder()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

		supportActionBar?.setTitle("Gönderim Detayı")
		// Reuses the task list layout and its RecyclerView id.
		setContentView(R.layout.activity_gonderimlistesi)
		val rvDuyuruList = findViewById<View>(R.id.rvDuyuruList) as RecyclerView
		rvDuyuruList.adapter = adapter

		val loadingDialog = LoadingDialog(this)
		loadingDialog.showLoading()

		// Unlike the task list screen, this screen does not open the shared database handle before
		// querying.
		adapter.setItems(SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(selectedId))
        loadingDialog.hideLoading()
    }

	override fun onNewIntent(intent: Intent?) {
		handleIntent(intent)
		super.onNewIntent(intent)
	}

	/**
	 * A null intent returns at once. Any other intent starts the worker with true.
	 */
	private fun handleIntent(intent: Intent?) {
		intent
			?.let { Unit }
			?: return

		SendMessageWorker.start(true)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Closing this screen closes the shared database handle.
		SmsDatabaseHelper.COMPANION.closeDatabase()
	}
}
