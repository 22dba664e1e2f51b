/*
 * Download lifecycle callbacks: start, progress value, and finish.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

public interface OnDownloadListener {
    /**
     * 下载当前进度
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载完成
     */
    void onFinish();
}
