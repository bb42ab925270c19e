package com.fenmemex.jiaxiaoshu.model;

/**
 * The newest version the server offers for a platform (index/getLatestVersion).
 */
public class LatestVersionModel {

    /**
     * 最新版本号
     */
    private String version_code;

    /**
     * Text, so parse before comparing versions; as strings "10" sorts before "9".
     */
    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
