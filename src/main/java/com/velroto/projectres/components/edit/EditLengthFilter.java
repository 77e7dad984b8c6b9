/*
 * InputFilter that limits text by the sum of per-character byte counts from String.getBytes, which
 * uses UTF-8 on Android: ASCII counts 1 and common Chinese characters count 3. The limit given is
 * multiplied by MULTI_RATE, so 10 allows 30 letters or 10 Chinese characters. On each edit the
 * byte count of the incoming text is added to that of the whole current text, and if the sum is
 * over the limit, only the longest prefix of the incoming text that fits is kept.
 */
package com.velroto.projectres.components.edit;

import android.text.InputFilter;
import android.text.Spanned;

import com.blankj.utilcode.util.LogUtils;

/**
 * 项目名称：projectres
 * 类描述：文本输入：输入框根据长度(英文字母一个字节，中文三个字节)进行计算
 */
public class EditLengthFilter implements InputFilter {
    private int maxLength;
    private static final int MULTI_RATE = 3;// 中文长度倍率

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * The stored value is already multiplied, so setMaxLength(5) followed by getMaxLength()
     * returns 15.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength * MULTI_RATE;
    }

    public EditLengthFilter(int maxLength) {
        this.maxLength = maxLength * MULTI_RATE;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceString = source.toString();
        String destString = dest.toString();
        LogUtils.eTag("EditLengthFilter", source + "的长度是:" + getTextLength(sourceString) + "====" + destString + "的长度是:" + getTextLength(destString));
        // All of dest is counted, including the range dstart to dend that the edit replaces, so
        // replacing a selection still counts the selected characters.
        if ((getTextLength(destString) + getTextLength(sourceString)) > maxLength) {
            // 如果输入长度超过指定长度，则只截取一部分的文本
            return sliceText(sourceString, maxLength - getTextLength(destString));
        }
        // Returning null accepts the source unchanged.
        return null;
    }

    /**
     * 计算文本的长度
     */
    public static int getTextLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            String value = String.valueOf(str.charAt(i));
            byte[] bytes = value.getBytes();
            length += bytes.length;
        }
        return length;
    }

    /**
     * 对文本字符串进行切割分析
     * 截取文本中的一部分，剩下的就是超过长度的部分
     */
    public String sliceText(String content, int index) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = 0;
        for (int i = 0; i < content.length(); i++) {
            char result = content.charAt(i);
            String value = String.valueOf(result);
            byte[] bytes = value.getBytes();
            length += bytes.length;
            // The slice stops at the first character that crosses the index, so later characters
            // that would fit are dropped: with index 2, "a你b" gives "a", not "ab".
            if (length > index) {
                return stringBuilder.toString();
            } else {
                stringBuilder.append(result);
            }
        }
        return stringBuilder.toString();
    }
}
