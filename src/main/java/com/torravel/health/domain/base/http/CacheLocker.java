/*
 * Ties one ACache key to a lifetime, for reading and writing a cached string, and keeps a
 * busy/idle flag that callers set with lock and unlock. The flag starts idle because int fields
 * default to zero.
 */
package com.torravel.health.domain.base.http;

import com.torravel.health.domain.other.cache.ACache;

public class CacheLocker {
    public static final int API_STATUS_BUSY = 1;
    public static final int API_STATUS_IDLE = 0;

    private ACache mCache;
    private String cacheKey;
    private int cacheTime;
    private int status;

    public CacheLocker(ACache mCache,String cacheKey,int cacheTime){
        this.cacheKey=cacheKey;
        this.mCache=mCache;
        this.cacheTime=cacheTime;
    }
    public CacheLocker(ACache mCache,String cacheKey){
        this.cacheKey=cacheKey;
        this.mCache=mCache;
        // The default lifetime is 60*60*24 = 86400, in whatever unit ACache.put takes.
        this.cacheTime=60*60*24;
    }

    public String getCacheString(){
        return mCache.getAsString(cacheKey);
    }

    public void setCacheString(String value){
         mCache.put(cacheKey,value,cacheTime);
    }

    public boolean isLock() {
        // Any value other than API_STATUS_IDLE counts as locked.
        return status == API_STATUS_IDLE ? false : true;
    }
    public void lock(){
        this.status= this.API_STATUS_BUSY;
    }
    public void unlock(){
        this.status= this.API_STATUS_IDLE;
    }
}
