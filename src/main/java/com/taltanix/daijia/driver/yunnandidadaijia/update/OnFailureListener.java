package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * 更新过程中错误信息回调接口
 *
 */
public interface OnFailureListener {
    /**
     * 获得错误信息
     */
    void onFailure(UpdateError error);
}
