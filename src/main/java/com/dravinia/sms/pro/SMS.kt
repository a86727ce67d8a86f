/*
 * Data records for an SMS sending job: a task with its overall status and counts, per-message
 * records tied to it by taskId, and a root pairing them.
 */
package com.dravinia.sms.pro

import androidx.annotation.Keep

@Keep
class SMS {
    /**
     * Status used both for a whole task and for each single message.
     */
    enum class ProcessStatus {
        SUCCESS,
        FAILED,
        CANCEL,
        WAITING,
        EMPTY,
    }

    @Keep
    data class TaskManager(
        var taskId: Int = 0,
        var startDate: String,
        var endDate: String,
        var taskStatus: SMS.ProcessStatus,
        var taskStatusMessage: String,
        var processDate: String,
        var totalNumber: Int = 0,
        var successfullyNumber: Int = 0,
        var failedNumber: Int = 0
    )

    @Keep
    data class SendSMS(
        var smsId: Int = 0,
        var taskId: Int = 0,
        var phoneNumber: String,
        var message: String,
        var status: SMS.ProcessStatus,
        var statusMessage: String,
        var processDate: String,
    )


    @Keep
    class TaskRoot {
        var task: TaskManager? = null
        /**
         * Both fields start null, so readers must check them before use.
         */
        var processList: ArrayList<SendSMS>? = null
    }

}
