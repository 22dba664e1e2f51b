/*
 * Single callback for declining the current update.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

public interface IUpdateNext {
    /**
     * 不执行本次更新
     */
    public void next();
}
