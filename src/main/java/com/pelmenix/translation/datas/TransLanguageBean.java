/*
 * Plain holder with a getter and setter for a language's display name and its code; both stay null
 * until set.
 */
package com.pelmenix.translation.datas;

/**
 * 翻译语言：显示的名称和翻译接口用的语言代码（空代码表示不翻译）
 */
public class TransLanguageBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
