/*
 * Keeps one text configuration file in a two-level folder under external storage, and reads or
 * overwrites its whole contents. A lazily created singleton offers init, which creates the folders
 * and an empty file, plus a getter and a setter for the text. Both the getter and the setter give
 * up when the file is absent, so init must run first. I/O failures are only logged and yield an
 * empty string or no write.
 */
package com.calsavan.japancamera.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 配置信息管理
 */
public class FileConfigManager {

    //第一层级目录
    private static final String LEVEL1_FOLDER_PATH = "/qztools";
    //第二层级目录
    private static final String LEVEL2_FOLDER_PATH = "/qztools/japancamera";

    private static final String CONFIG_FILE_NAME = "config.txt";

    private static FileConfigManager instance;

    private FileConfigManager() {

    }

    public static FileConfigManager getInstance() {
        if (instance == null) {
            synchronized (FileConfigManager.class) {
                if (instance == null) {
                    instance = new FileConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        try {
            // File.mkdir creates only the last folder in a path, so the first-level folder must
            // exist before the second-level one is made.
            String level1FolderPath = Environment.getExternalStorageDirectory() + LEVEL1_FOLDER_PATH;
            File level1Folder = new File(level1FolderPath);
            if (!level1Folder.exists()) {
                level1Folder.mkdir();
            }
            String level2FolderPath = Environment.getExternalStorageDirectory() + LEVEL2_FOLDER_PATH;
            File level2Folder = new File(level2FolderPath);
            if (!level2Folder.exists()) {
                level2Folder.mkdir();
            }
            File file = new File(level2FolderPath, CONFIG_FILE_NAME);
            if (!file.exists()) {
                // The file starts empty when newly created, and an existing file is left
                // untouched.
                file.createNewFile();
            }
        } catch (Exception e) {
            // If any step fails, the failure is only logged, and later reads and writes find no
            // file.
            LogManager.i("文件信息配置", "失败");
        }
    }

    /**
     * 读取配置信息
     */
    public String getUnlockConfigText() {
        // Returned unchanged whenever the file is missing or reading fails.
        String context = "";
        String level2FolderPath = Environment.getExternalStorageDirectory() + LEVEL2_FOLDER_PATH;
        File file = new File(level2FolderPath, CONFIG_FILE_NAME);
        if (!file.exists()) {
            LogManager.i("读取文件信息", "文件不存在");
            return context;
        }
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            stringBuffer.append(bufferedReader.readLine());
            String line = "";
            // Lines are rejoined with "\n" separators, so a trailing line break in the file is not
            // kept.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append("\n" + line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            fileInputStream.close();
        } catch (Exception e) {
            LogManager.i("读取文件信息", "失败");
            // If reading fails partway, the text read so far is discarded.
            return context;
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                LogManager.i("读取文件信息", "失败");
                // A failure while closing makes the method return the empty string, even after a
                // successful read.
                return context;
            }
        }
        if (stringBuffer.toString() != null) {
            context = context + stringBuffer.toString();
        }
        return context;
    }


    /**
     * 设置配置信息
     */
    public void setUnlockConfigText(String fileConfig) {
        // A null or empty string is rejected, so this method cannot clear the file.
        if (fileConfig == null || TextUtils.equals("", fileConfig)) {
            LogManager.i("设置文件信息", "文本为空");
            return;
        }
        String level2FolderPath = Environment.getExternalStorageDirectory() + LEVEL2_FOLDER_PATH;
        File file = new File(level2FolderPath, CONFIG_FILE_NAME);
        // The file is only ever created by init, so writes are skipped until init has run.
        if (!file.exists()) {
            LogManager.i("设置文件信息", "文件不存在");
            return;
        }
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Opening without append truncates the file, so each call replaces the whole contents.
            fileOutputStream = new FileOutputStream(file);
            // 将得到输出流进行缓存，便于操作
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // getBytes uses the platform default charset, the same one the InputStreamReader in
            // the getter decodes with.
            bufferedOutputStream.write(fileConfig.getBytes());
            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            LogManager.i("设置文件信息", "失败");
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                LogManager.i("设置文件信息", "失败");
            }
        }
    }


}
