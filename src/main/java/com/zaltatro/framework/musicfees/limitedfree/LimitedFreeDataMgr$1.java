package com.zaltatro.framework.musicfees.limitedfree;

class LimitedFreeDataMgr$1 implements Runnable {
  long mixId;
  
  LimitedFreeDataMgr manager;
  
  public void run() {
    LimitedFreeDataMgr.FreeDataRecord data = null;
    // Reads under `lock`, the monitor addFeeSongs holds while writing, so it never sees a
    // half-written entry.
    synchronized (this.manager.lock) {
      try {
        String json = this.manager.cache.get("" + this.mixId);
        // A missing entry or bad JSON leaves data null, and the method returns without touching
        // memory.
        data = this.manager.gson.fromJson(json, LimitedFreeDataMgr.FreeDataRecord.class);
      } catch (Exception exception) {}
    } 
    if (data == null)
      return; 
    // Merges rather than replaces, so purchases added in memory before this load are kept.
    synchronized (LimitedFreeDataMgr.class) {
      if (this.manager.mixRecords.indexOfKey(this.mixId) >= 0) {
        LimitedFreeDataMgr.FreeDataRecord ds = (LimitedFreeDataMgr.FreeDataRecord)this.manager.mixRecords.get(this.mixId);
        ds.mixIds.addAll(data.mixIds);
        ds.hashes.addAll(data.hashes);
      } else {
        this.manager.mixRecords.put(this.mixId, data);
      } 
    } 
  }
}
