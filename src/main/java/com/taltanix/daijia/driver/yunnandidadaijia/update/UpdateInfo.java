/*
 * Mutable holder for one available update: version, notes, download link, forced flag and size.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * 一次更新的信息
 */
public class UpdateInfo {

    public String version;
    public String updateInfo;
    public String downloadUrl;
    public boolean force;
    public long size;

}
