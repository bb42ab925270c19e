// Stand-in for the Umeng update SDK (no registry serves it).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
