/*
 * Data holder for selectable rows: a display text plus a choose flag, which starts false unless
 * the two-argument constructor sets it. The fields are package-private, so adapters in this
 * package read isChoose directly.
 */
package com.velroto.sijin.utils.adapter;

/**
 * @Desc 多选基类
 */
public class BaseMultiChooseBean {

    String baseText;
    boolean isChoose;

    public BaseMultiChooseBean() {
    }

    public BaseMultiChooseBean(String baseText) {
        this.baseText = baseText;
    }
    
    public BaseMultiChooseBean(boolean isChoose, String baseText) {
        this.isChoose = isChoose;
        this.baseText = baseText;
    }

    public String getBaseText() {
        return baseText;
    }

    public void setBaseText(String baseText) {
        this.baseText = baseText;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
