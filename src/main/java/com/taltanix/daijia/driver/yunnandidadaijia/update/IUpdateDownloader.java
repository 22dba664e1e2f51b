package com.taltanix.daijia.driver.yunnandidadaijia.update;

import java.io.File;

/**
 * Progress and errors come back through downloadAgent, not as return values.
 */
public interface IUpdateDownloader {

    /**
     *
     * @param downloadAgent 下载过程回调
     * @param downloadUrl 下载链接
     * @param downloadFile 下载后apk文件
     */
    void download(IDownloadAgent downloadAgent, String downloadUrl, File downloadFile);
}
