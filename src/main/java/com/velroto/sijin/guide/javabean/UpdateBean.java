/*
 * Holds the app update record shown by the update dialog: version text, an upgrade mode, notes, a
 * package link and the package's MD5 text. Each field has a plain getter and setter, and nothing
 * is checked.
 */
package com.velroto.sijin.guide.javabean;

/**
 * App update info (DialogUpdateApp)
 */
public class UpdateBean {

    private String version; // 最新版本号, 如 1.2.0
    /**
     * Left unset, this int stays 0, which is neither documented mode, so callers must decide how
     * to treat that case.
     */
    private int force_upgrade; // 1 可选更新 2 强制更新
    private String info; // 更新说明
    private String link; // 安装包下载地址
    private String md5_str; // 安装包MD5

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public void setForce_upgrade(int force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMd5_str() {
        return md5_str;
    }

    public void setMd5_str(String md5_str) {
        this.md5_str = md5_str;
    }
}
