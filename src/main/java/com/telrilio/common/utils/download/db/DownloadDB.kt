package com.telrilio.common.utils.download.db

import androidx.room.RoomDatabase

/**
 * @描述 下载数据库
 */
abstract class DownloadDB : RoomDatabase()
