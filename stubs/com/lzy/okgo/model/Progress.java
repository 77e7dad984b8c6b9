/*
 * Stand-in for OkGo 3.x's com.lzy.okgo.model.Progress (not served): how far a download has got.
 */
package com.lzy.okgo.model;

public class Progress {
    /** 已下载的字节数 */
    public long currentSize;
    /** 总字节数, -1 表示服务器没有给出长度 */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
