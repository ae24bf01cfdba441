/*
 * Resolves a "cer" folder in the app's private files directory, creates it if missing, and returns
 * its absolute path ending in "/".
 */
package co.cymebex.breakdownservices.utils;

import co.cymebex.breakdownservices.App;

import java.io.File;

/**
 * 应用文件目录工具
 */
public class PFileUtils {

    /**
     * 证书目录（不存在则创建），以 "/" 结尾
     */
    public static String getSDCerFILE() {
        File dir = new File(App.context.getFilesDir(), "cer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
