package com.quanotro.ddps.page.picView;

/**
 * 原图下载进度回调，progress 为 0-100 的百分比
 */
public interface ProgressListener {
    /**
     * Called only when the value changes. It stays 0 when the download size is unknown.
     */
    void onProgress(int progress);
}
