/*
 * Static helpers that move, copy, delete, read and write files and directories, plus a small text
 * file of the app version kept in the app's external files directory. The directory forms of
 * rename, copy and delete recurse over each child by name, so nested trees are handled one plain
 * file at a time. The String-path methods wrap the File ones: renameFile and deleteFile by path
 * catch every exception, while copyFile by path passes IOException on. getAppVersionRecordTxtFile
 * creates the record with the installed versionName on first call; checkTextFileContainsVersionOne
 * scans a text file for a matching line, and writeContentIntoFile appends a line to one.
 */
package com.mitanix.tools.io;

import android.content.Context;

import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Name of the version record file, resolved under the app's external files directory by
     * getAppVersionRecordTxtFile.
     */
    private static final String FILE_TXT_NAME = "AppVersionRecord.txt";

    /**
     * 重命名源文件或文件夹
     *
     * @param oldPath 源文件或文件夹路径
     * @param newPath 目标文件或文件夹路径
     * @return boolean 值为true表示文件夹产生变更
     */
    public static boolean renameFile(String oldPath, String newPath) {

        try {

            // Identical strings are a no-op reported as success, before any File is built; a null
            // oldPath throws here and is caught below, giving false.
            if (oldPath.equals(newPath)) {
                return true;
            }

            File oldFile = new File(oldPath);
            File newFile = new File(newPath);

            return renameFile(oldFile, newFile);

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * 重命名源文件或文件夹
     *
     * @param oldFile 输入旧文件路径
     * @param newFile 输入新文件路径
     * @return boolean 值为true表示文件夹产生变更
     */
    @SuppressWarnings("all")
    public static boolean renameFile(File oldFile, File newFile) throws IOException {

        // A missing source counts as success, so the result cannot tell "moved" apart from
        // "nothing to move".
        if (!oldFile.exists()) {
            return true;
        }

        if (oldFile.isDirectory()) { // 文件夹

            // The target directory is created only if absent; an existing one is merged into
            // rather than replaced.
            if (!newFile.exists() && !newFile.mkdirs()) {
                return false;
            }

            String[] files = oldFile.list();
            if (null != files && files.length > 0) {

                boolean oldFileChanged = true;
                for (String name : files) {

                    // The recursive call is placed before the && so every child is still attempted
                    // after a failure; e.g. children a (ok), b (fails), c (ok) leave the flag
                    // true, false, false, and c is still moved.
                    oldFileChanged = renameFile(new File(oldFile, name), new File(newFile, name)) && oldFileChanged;
                }

                // The source directory and whatever is left in it are removed only when every
                // child moved, so unmoved files stay where they were.
                if (oldFileChanged) {
                    deleteFile(oldFile);
                }

                return oldFileChanged;
            }

            // An empty or unlistable source directory returns true without being deleted, so it
            // remains beside the newly created target.
            return true;

        } else {

            // For a plain file, source and target with the same absolute path is a no-op success.
            if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
                return true;
            }

            File parent = newFile.getParentFile();
            // getParentFile is null for a bare relative name such as "a.txt", which counts as
            // failure here.
            if (null == parent) {
                return false;
            }

            if (parent.exists() || parent.mkdirs()) {

                // renameTo reports failure as false rather than throwing, and what it does when
                // newFile already exists depends on the platform.
                return oldFile.renameTo(newFile);

            } else {
                return false;
            }
        }
    }


    /**
     * 拷贝文件
     *
     * @param oldPath 源文件或文件夹路径
     * @param newPath 目标文件或文件夹路径
     */
    public static void copyFile(String oldPath, String newPath) throws IOException {

        copyFile(new File(oldPath), new File(newPath));
    }

    /**
     * 拷贝文件
     *
     * @param oldFile 输入旧文件路径
     * @param newFile 输入新文件路径
     */
    public static void copyFile(File oldFile, File newFile) throws IOException {

        if (!oldFile.exists()) {
            return;
        }

        // Opening the output stream truncates the target, so copying a file onto itself would
        // empty it; equal absolute paths return early.
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return;
        }

        if (oldFile.isDirectory()) { // 文件夹

            // Unlike renameFile, a failure to create the target directory ends the call silently
            // with no error.
            if (!newFile.exists() && !newFile.mkdirs()) {
                return;
            }

            String[] files = oldFile.list();
            if (null != files && files.length > 0) {

                for (String name : files) {
                    // Each child recurses; an IOException from any child stops the loop and
                    // propagates, leaving the children before it already copied.
                    copyFile(new File(oldFile, name), new File(newFile, name));
                }

            }

        } else {

            File parent = newFile.getParentFile();
            if (null == parent) {
                // As in renameFile, a bare relative name has no parent, and nothing is copied.
                return;
            }

            if (parent.exists() || parent.mkdirs()) {

                // Try-with-resources closes both streams even when copying throws; an existing
                // target is truncated and overwritten.
                try (FileInputStream fis = new FileInputStream(oldFile);
                     FileOutputStream fos = new FileOutputStream(newFile)) {

                    copyFileByStream(fis, fos);
                }

            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream, and ignores null streams
     * silently. Neither stream is closed here, so the caller keeps ownership of both.
     */
    public static void copyFileByStream(InputStream inputStream, OutputStream outputStream) throws IOException {

        if (null == inputStream || null == outputStream) {
            return;
        }

        byte[] b = new byte[1024]; // 使用字节数组作为读取的"容器"
        int n; // 读取到的字节数
        while ((n = inputStream.read(b)) > 0) { // 循环从输入流读取 buffer字节
            // 从 buffer中的第 0位置开始，将读取到的 n个字节数据 写入到输出流
            outputStream.write(b, 0, n); //-> 写到指定输出流
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 文件或文件夹路径
     */
    public static void deleteFile(String path) {

        try {
            deleteFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param file 输入文件实例
     */
    public static void deleteFile(File file) {

        // Null or missing files are a no-op.
        if (null == file || !file.exists()) {
            return;
        }

        if (file.isDirectory()) { // 文件夹

            // Children are deleted first because File.delete cannot remove a directory that still
            // has entries.
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {

                for (File child : files) {
                    deleteFile(child);
                }
            }
        }

        // The result of delete is ignored, so a failed delete goes unreported.
        file.delete(); // 删除文件
    }

    /**
     * 读取字符串文件
     *
     * @param strFilePath 文件路径
     * @return String 文件内容
     */
    public static String readStringFile(String strFilePath) {

        // Returns "" both for a missing file and for an empty one; a read error returns whatever
        // lines were read before it.
        File file = new File(strFilePath);
        if (!file.exists()) {
            return "";
        }

        StringBuilder content = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a "\n" whatever its original ending, so a file holding "a\r\nb"
                // reads back as "a\nb\n".
                content.append(line).append("\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content.toString();
    }

    /**
     * 将内容写入到指定的字符串文件
     *
     * @param strFilePath 输入文件路径
     * @param message     输入文件内容
     */
    public static boolean writeStringFile(String strFilePath, String message) {

        // Overwrite mode: any existing content is replaced.
        return writeStringFile(strFilePath, message, false);
    }

    /**
     * [txt追加输出] 将内容写入到指定的字符串文件
     *
     * @param strFilePath 输入文件路径
     * @param message     输入文件内容
     */
    public static boolean writeStringFile(String strFilePath, String message, boolean bAppend) {

        try {

            // Append mode writes at the end and overwrite mode truncates; the file is created if
            // missing, but a missing parent directory makes the constructor throw, giving false.
            FileWriter fileWriter = new FileWriter(strFilePath, bAppend);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(message);
            bufferedWriter.flush();

            fileWriter.close();
            bufferedWriter.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读写字节数组追写文件
     *
     * @param file  输出文件实例
     * @param files 输入文件实例
     */
    public static boolean writeAppendFile(File file, File... files) {

        // Opens the target in append mode, creating it if needed, then concatenates each input
        // file in argument order.
        try (FileOutputStream fos = new FileOutputStream(file, true)) { // true->可以追加写内容，false->每一次覆盖写

            byte[] b = new byte[1024]; // 使用字节数组作为读取的"容器"
            int n; // 读取到的字节数

            // With no inputs it returns false, although the output file has already been opened
            // and possibly created.
            if (null != files && files.length > 0) {

                for (File f : files) {

                    // Null or missing inputs are skipped and do not change the true result.
                    if (null == f || !f.exists()) {
                        continue;
                    }

                    try (FileInputStream fis = new FileInputStream(f)) {

                        while ((n = fis.read(b)) > 0) { // 循环从输入流读取 buffer字节
                            // 从 buffer中的第 0位置开始，将读取到的 n个字节数据 写入到输出流
                            fos.write(b, 0, n);
                        }
                    }
                }

                return true;
            }

            return false;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the record file, creating it with the installed versionName only when it does not
     * exist yet; an existing file is returned unchanged. Errors while writing are printed, and the
     * File is still returned.
     */
    public static File getAppVersionRecordTxtFile(Context context) {

        String absFilesDirPath = AppPackageInfo.getAppExternalFilesDirPath();
        File targetFile = new File(absFilesDirPath, FILE_TXT_NAME);
        XlcwLog.protectedD("getAppVersionRecordTxtFile targetFile : " + targetFile.getPath());

        if (!targetFile.exists()) {

            // Parent directories are made first so the FileWriter below can create the file.
            targetFile.getParentFile().mkdirs();
            try {

                BufferedWriter writer = new BufferedWriter(new FileWriter(targetFile));
                // Flags 0 asks for the basic PackageInfo; versionName comes from the installed
                // package.
                String appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                XlcwLog.protectedD("getAppVersionRecordTxtFile appVersionName :  " + appVersionName);
                writer.write(appVersionName);
                writer.flush();
                writer.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return targetFile;
    }

    /**
     * Returns true at the first line whose text before its first '.' is exactly "2", e.g. "2.0.1"
     * matches while "12.0" does not. A missing or unreadable file returns false.
     */
    public static boolean checkTextFileContainsVersionOne(File file) {

        XlcwLog.protectedD("needAddVersion file : " + file.getPath());

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                // A line without a version number, such as a blank one, is skipped.
                if (line.indexOf(".") < 0) {
                    continue;
                }

                // 记录 App 版本号
                String versionNum = line.substring(0, line.indexOf("."));
                XlcwLog.protectedD("needAddVersion versionNum : " + versionNum);

                // 检测是否为初始化版本号
                if ("2".equals(versionNum)) {
                    return true;
                }
            }

            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends appVersionCode to the file at path, putting it on a new line only if the file
     * already has content; an empty or new file gets it with no leading line break.
     */
    public static void writeContentIntoFile(String path, String appVersionCode) {

        try {

            // Append mode creates a missing file without truncating an existing one, so the reader
            // opened next still sees the old content.
            FileWriter fileWriter = new FileWriter(path, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            // 先读取 BufferedReader(先换行), 再进行写入 BufferedWriter
            if (bufferedReader.readLine() != null) { // 第一行有内容, 读取时不再开始写入内容时需换行
                // Only the first line is checked; e.g. a file holding "2.0" becomes "2.0" + line
                // separator + "2.1" after appending "2.1".
                bufferedWriter.newLine();
            }

            bufferedWriter.write(appVersionCode);
            bufferedWriter.flush();

            bufferedWriter.close();
            bufferedReader.close();

            fileWriter.close();
            fileReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
