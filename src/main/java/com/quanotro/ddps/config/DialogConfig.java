/*
 * Defines fifteen string tags, all with different values, so any two tags stay distinguishable
 * when compared with equals.
 */
package com.quanotro.ddps.config;

public class DialogConfig {
    public static final String TiP = "TiP";
    public static final String ChoseHours = "ChoseHours";
    public static final String dashangDialog = "dashangDialog";
    public static final String buy_dialog = "buy_dialog";
    //    更新的dialog
    public static final String VERSIONDIALOG = "VERSIONDIALOG";
    public static final String TypeList = "TypeList";
    /**
     * Most tags repeat their field name exactly; this one, DATEDIALOG and LOADING_PROCESSBAR do
     * not, so their stored text is lower case or shortened.
     */
    public static final String ENSURECHOSE = "ensurechose";

    //编辑信息的dialog
    public static final String editDialog = "editDialog";

    //带确定取消buttion的
    public static final String tishi = "tishi";
    //提示打电话
    public static final String PHONE_Dialog = "PHONE_Dialog";
    public static final String DATEDIALOG = "datedialog";


    public static final String shareDialog = "shareDialog";

    public static final String addDialog = "addDialog";
    public static final String OTHER = "OTHER";
    public static final String LOADING_PROCESSBAR = "loading";
}
