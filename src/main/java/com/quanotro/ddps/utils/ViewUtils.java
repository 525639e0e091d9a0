package com.quanotro.ddps.utils;

/**
 * 布局自定义
 */
public class ViewUtils {
}
