/*
 * Shows the list of sending tasks with counts for each task. onCreate opens the shared database if
 * needed and reads every row of the task table into TaskManager objects. It then fills in each
 * task's total, success and failure counts from its SMS rows and hands the list to the adapter. A
 * new intent starts the message worker, and destroying the screen closes the shared database.
 */
package com.dravinia.sms.pro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadingDialog
import app.loading.SmsContract.COMPANION as SmsContract
import app.loading.SmsDatabaseHelper
import app.loading.TaskListRowBinder
import app.sms.list.binding.TaskBindingBase
import app.loading.list.BindingAdapter
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.dravinia.sms.pro.SMS.ProcessStatus
import com.dravinia.sms.pro.SMS.TaskManager
import unnamed.SendMessageWorker

class GonderimListesiActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate, so reading self before the first onCreate throws.
         */
        lateinit var self: GonderimListesiActivity
        lateinit var workManager: WorkManager
        lateinit var requestBuilder: OneTimeWorkRequest
    }

	private val adapter: BindingAdapter<TaskManager, TaskBindingBase> = TaskListRowBinder(this)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInstance returns null when WorkManager was never initialised, and the screen then
        // fails at once with the message below.
        workManager = WorkManagerImpl.getInstance()
            ?: throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
		self = this

		supportActionBar?.setTitle("Gönderim Listesi")
		setContentView(R.layout.activity_gonderimlistesi)
		val rvDuyuruList = findViewById<View>(R.id.rvDuyuruList) as RecyclerView
		rvDuyuruList.adapter = adapter

		val loadingDialog = LoadingDialog(this)
		loadingDialog.showLoading()

		// The flag keeps the shared handle from being opened twice, and it leaves database
		// non-null for the query below.
		if (!SmsDatabaseHelper.databaseOpen) {
			SmsDatabaseHelper.database = SmsDatabaseHelper.instance.writableDatabase
			SmsDatabaseHelper.databaseOpen = true
		}

		val taskManager: MutableList<TaskManager> = mutableListOf()

		val selectTaskQuery = "SELECT * FROM ${SmsContract.taskTableName}"
		// use closes the cursor even if reading a row throws.
		SmsDatabaseHelper.database!!.rawQuery(selectTaskQuery, null).use {
			// On an empty table moveToFirst returns false, so taskManager stays empty and the
			// adapter gets an empty list.
			if (it.moveToFirst()) {
				do {
					val taskId = it.getInt(it.getColumnIndex(SmsContract.taskIdColumn))
					val startDate = it.getString(it.getColumnIndex(SmsContract.taskStartDateColumn))
					val endDate = it.getString(it.getColumnIndex(SmsContract.taskEndDateColumn))
					val status = it.getString(it.getColumnIndex(SmsContract.taskStatusColumn))
					val statusMessage =
						it.getString(it.getColumnIndex(SmsContract.taskStatusMessageColumn))
					val processDate =
						it.getString(it.getColumnIndex(SmsContract.taskProcessDateColumn))

					// ProcessStatus.valueOf throws if the stored status text matches no enum name,
					// which aborts onCreate.
					taskManager.add(
						TaskManager(
							taskId, startDate, endDate,
							ProcessStatus.valueOf(status), statusMessage, processDate
						)
					)
				} while (it.moveToNext())
			}
		}

		if (taskManager.size > 0) {
			for (task in taskManager) {
				// Runs one DAO query per task, so n tasks cost n more queries on the main thread.
				val smsRows = SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(task.taskId)
				// A task with no SMS rows keeps the counts TaskManager starts with. For example, 5
				// rows with 3 SUCCESS and 1 FAILED give counts of 5, 3 and 1. The fifth row, in
				// any other status, is counted only in the total.
				if (smsRows.size > 0) {
					task.totalNumber = smsRows.size
					task.successfullyNumber =
						smsRows.filter { items -> items.status == ProcessStatus.SUCCESS }.size
					task.failedNumber =
						smsRows.filter { items -> items.status == ProcessStatus.FAILED }.size
				}
			}
		}

		adapter.setItems(taskManager)
		loadingDialog.hideLoading()
	}

	override fun onNewIntent(intent: Intent?) {
		// handleIntent runs before super.onNewIntent.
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
