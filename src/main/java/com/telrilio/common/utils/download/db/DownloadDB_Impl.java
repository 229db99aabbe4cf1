package com.telrilio.common.utils.download.db;

import android.annotation.SuppressLint;

import androidx.room.d;

import java.util.HashMap;
import java.util.Set;

@SuppressLint("RestrictedApi")
public final class DownloadDB_Impl extends DownloadDB {
  @Override
  protected d a() {
    // Both maps are empty, so no shadow tables or views are declared, and "file_download" is the
    // only name passed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new d(this, _shadowTablesMap, _viewTables, "file_download");
  }
}
