package com.telrilio.common.utils.ble.job

/**
 * @描述 蓝牙异步任务的枚举类型
 */
enum class JobStatus(status: Int) {

    /**
     * @描述 运行
     */
    Run(0),

    /**
     * @描述 成功
     */
    Success(1),

    /**
     * @描述 失败
     */
    Failed(2)

}
