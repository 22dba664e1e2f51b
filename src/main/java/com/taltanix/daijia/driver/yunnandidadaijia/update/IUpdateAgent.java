/*
 * Choices offered once an update is found: download, ignore this version, skip it now, or read its
 * info.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

public interface IUpdateAgent {
    /**
     *开始新apk下载，下载时提示信息
     *
     */
    void update();

    /**
     * 本次版本更新后，不再提示更新
     */
    void ignore();


    /**
     * 不执行本次更新
     */
    void next();

    /**
     * 获取更新信息
     * @return
     */
    UpdateInfo getInfo();

}
