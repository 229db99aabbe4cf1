/*
 * Relays Aria download events to an OtaManager bound by setListener, which must run first;
 * completions go to complete, and failures go to failed without the exception.
 */
package com.telrilio.noah.manager

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

class `OtaManager$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private lateinit var obj: OtaManager

    override fun onTaskComplete(task: DownloadTask) {
        obj.complete(task)
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
        obj.failed(task)
    }

    override fun setListener(listener: Any?) {
        obj = listener as OtaManager
    }
}
