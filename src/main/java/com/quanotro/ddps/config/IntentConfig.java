/*
 * Defines sixteen string keys, each spelling its own field name. All sixteen differ, so a new key
 * needs a value none of them uses.
 */
package com.quanotro.ddps.config;

public class IntentConfig {
    public static final String entity = "entity";
    public static final String json = "json";
    public static final String isAddCover = "isAddCover";
    public static final String imageId = "imageId";
    public static final String minutes = "minutes";
    public static final String type = "type";
    public static final String folderName = "folderName";
    public static final String folderId = "folderId";
    public static final String cameraId = "cameraId";
    public static final String isWorks = "isWorks";
    public static final String isCz = "isCz";
    public static final String orderEntity = "orderEntity";
    public static final String list = "list";
    public static final String pintuan = "pintuan";
    public static final String isYuyue = "isYuyue";
    public static final String Id = "Id";
}
