/*
 * A queued Bluetooth job that is both a GATT callback and a Runnable. run registers the job with
 * the shared BLEManager and calls the subclass's doWork. It then polls until a subclass sets a
 * status other than Run through setStatus, or until the timeout passes. The callback is
 * unregistered in finally, so it is removed even when doWork or the wait throws. status is
 * volatile so that a change written on another thread is seen by the polling loop.
 */
package com.telrilio.common.utils.ble.job

import android.bluetooth.BluetoothGattCallback

import com.telrilio.common.utils.ble.BLEManager

/**
 * @描述 一个队列中的蓝牙异步任务
 */
abstract class BleJob : BluetoothGattCallback(), Runnable {

    /**
     * 蓝牙工具实例
     */
    private val bleManager = BLEManager.instance

    /**
     * 当前任务的状态
     */
    @Volatile
    private var status = JobStatus.Run

    /**
     * 是否完成
     */
    protected open val isDone: Boolean
        get() = status != JobStatus.Run

    /**
     * 获取蓝牙工具实例
     */
    protected val bleUtil: BLEManager
        get() = bleManager

    /**
     * 是否超时
     * @param startTime 开始时间
     * @return Boolean
     */
    protected open fun isTimedOut(startTime: Long): Boolean {
        // The clock starts when doWork returns, not when run starts. For example, with a start of
        // 1000 ms, the wait ends at 1801 ms even if the status is still Run.
        return System.currentTimeMillis() - startTime > 800
    }

    /**
     * 设置状态
     * @param status JobStatus
     */
    protected fun setStatus(status: JobStatus) {
        this.status = status
    }

    /**
     * 实现具体业务，一个业务为一个蓝牙任务更加方便做拆包分包等等业务
     */
    @Throws(InterruptedException::class)
    protected abstract fun doWork()

    /**
     * 线程的执行的任务：注册回调，执行业务，等待完成或超时后注销回调
     */
    override fun run() {
        bleUtil.registerCallback(this)
        try {
            doWork()
            val startTime = System.currentTimeMillis()
            //当前任务没完成， 并且没有超时
            while (!isDone && !isTimedOut(startTime)) {
                // Checks every 80 ms, so the 800 ms limit allows about ten checks.
                Thread.sleep(80)
            }
        } finally {
            bleUtil.unregisterCallback(this)
        }
        // This sits outside the finally, so the 100 ms pause is skipped when doWork or the wait
        // throws.
        Thread.sleep(100)
    }

}
