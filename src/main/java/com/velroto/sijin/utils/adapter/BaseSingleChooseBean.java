package com.velroto.sijin.utils.adapter;

/**
 * @Desc 单选基类：一个 id 和显示的文字
 */
public class BaseSingleChooseBean {

    String id;
    String baseText;

    public BaseSingleChooseBean(String id, String baseText) {
        this.id = id;
        this.baseText = baseText;
    }

    public String getId() {
        return id;
    }

    public String getBaseText() {
        return baseText;
    }
}
