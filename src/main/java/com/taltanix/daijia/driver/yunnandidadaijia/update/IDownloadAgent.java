/*
 * Adds error reporting and access to the update info to the download progress callbacks.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

public interface IDownloadAgent extends OnDownloadListener {

    /**
     * 设置下载过程错误信息
     * @param error
     */
    void setError(UpdateError error);

    /**
     * 返回更新信息
     * @return
     */
    UpdateInfo getInfo();
}
