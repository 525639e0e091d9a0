/*
 * Holds one selectable category's code and name, fixed at construction, plus the user's editable
 * content, which starts as null.
 */
package com.quanotro.ddps.tree;

/**
 * 一个可选的分类（如风险类型）：编码、名称，以及用户为它填写的说明content
 */
public class Node {

    private String code;
    private String name;
    /**
     * 用户填写的说明，列表里编辑时直接改写
     */
    public String content;

    public Node(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
