/*
 * Built with all three values at once; for example, current 512 of total 2048 means a quarter of
 * the file is done.
 */
package com.velmeria.amj.bean;

/**
 * 下载进度事件（DOWNLOAD_FILE_PROGRESS），单位字节
 */
public class DownloadProgressBean {

    public long total;
    public long current;
    public boolean isBackgroundDownload;

    public DownloadProgressBean(long total, long current, boolean isBackgroundDownload) {
        this.total = total;
        this.current = current;
        this.isBackgroundDownload = isBackgroundDownload;
    }
}
