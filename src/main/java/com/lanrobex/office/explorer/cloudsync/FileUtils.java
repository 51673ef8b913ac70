/*
 * Static helpers for the file explorer: storage detection and sample seeding, directory listing
 * and sizing, moving, deleting and opening files, and building new-document intents. They also
 * look up icons and MIME types by name suffix, sort, share and extract zip archives. Moves and
 * deletes keep the recent and starred records in step with the disk by calling RecentFileManager
 * and StarredFileManager for each plain file. openWithApp is the common launch path, used by
 * createNewDocument and by CloudFileManager. It records a file in recents only when the dedicated
 * viewer action is found.
 */
package com.lanrobex.office.explorer.cloudsync;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.lanrobex.office.explorer.DrawableIds;
import com.lanrobex.office.explorer.ResourceIds;
import com.lanrobex.office.explorer.StringIds;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.shared.AppConstants;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File utitlities for dealing with file management.
 *
 */
public class FileUtils
{
    /**
     * This is true only when the state is exactly MEDIA_MOUNTED; a read-only mount counts as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The result is null when storage is not mounted; otherwise it is the absolute external
     * storage directory.
     */
    public static String getExternalStoragePath() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    /**
     * Creates the sample folder if it is absent; otherwise it deletes the four listed names. The
     * raw resources are copied only when example.xlsx is missing, so a folder that already has it
     * is left as is. Any exception is printed and swallowed, so a copy that stops midway leaves a
     * partial folder with no error to the caller.
     */
    public static void createSampleFiles(Context context)
    {
        try
        {
            // Check if the sample file folder exists, if not, make one
            File sampleFileFolder= new File(getExternalStoragePath() + "/OliveTestFile");
            if(!sampleFileFolder.exists())
                sampleFileFolder.mkdir();
            else
            {
                deleteFile(getExternalStoragePath() + "/OliveTestFile//example_word.docx");
                deleteFile(getExternalStoragePath() + "/OliveTestFile//example_excel.xlsx");
                deleteFile(getExternalStoragePath() + "/OliveTestFile//example_ppt.ppt");
                deleteFile(getExternalStoragePath() + "/OliveTestFile//example_pdf.pdf");
            }
            File exampleFile = new File(getExternalStoragePath() + "/OliveTestFile//example.xlsx");
            if(!exampleFile.exists())
            {
                copyRawResource(context, ResourceIds.EXAMPLE_DOCX, "example.docx");
                copyRawResource(context, ResourceIds.EXAMPLE_XLSX, "example.xlsx");
                copyRawResource(context, ResourceIds.EXAMPLE_PPT, "example.ppt");
                copyRawResource(context, ResourceIds.EXAMPLE_PDF, "example.pdf");
                copyRawResource(context, ResourceIds.EXAMPLE_CHM, "example.chm");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Streams one raw resource into the sample folder in 1024-byte chunks, writing from offset 0
     * of a read-write RandomAccessFile. The loop ends when read returns 0 or -1. Errors are
     * printed and swallowed.
     */
    private static void copyRawResource(Context context, int resourceId, String fileName)
    {
        final int BUFFER_SIZE = 1024;
        try
        {
            File destinationFile = new File(getExternalStoragePath() + "/OliveTestFile//" + fileName);
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            RandomAccessFile soFile = new RandomAccessFile(destinationFile, "rw");
            long writtenSize = 0;
            byte[] buff = new byte[BUFFER_SIZE];
            soFile.seek(0);
            int len;
            while((len = inputStream.read(buff)) > 0)
            {
                soFile.write(buff, 0, len);
                writtenSize += len;
            }
            soFile.close();
            inputStream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only if the file exists; the delete result is ignored and exceptions are printed.
     */
    private static void deleteFile(String filePath)
    {
        try
        {
            File file = new File(filePath);
            if(file.exists())
                file.delete();

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the paths of the available storage volumes.
     *
     * @return A list of found volumes.
     */
    public static ArrayList getRecentFiles(){
        // loadRecentFiles casts each element of this list to String and treats it as a mount path.
        return StorageVolumes.getFuseMounts();
    }

    /**
     * Refills fileList with one FileEntry per storage path and replaces each entry's name with a
     * localized label. The tests run in order: a path containing AppConstants.BASE_PATH gets the
     * SD card label even if it also contains usb. Next, "usb" or "USB" anywhere in the path gets
     * the USB label, and every other path the internal label. Each path is logged at error level.
     */
    public static void loadRecentFiles(Context context, ArrayList fileList) {
        fileList.clear();
        ArrayList paths = FileUtils.getRecentFiles();
        if (paths.size() > 0) {
            for(int i = 0; i < paths.size(); i++){
                String s = (String) paths.get(i);
                Log.e("StorageScan", "path--->" + s);
                FileEntry entry = FileEntry.fromFile( new File(s));
                fileList.add(entry);
                if(s.contains(AppConstants.BASE_PATH))
                    entry.setName(context.getString(StringIds.STORAGE_SD_CARD));
                else if(s.contains("usb") || s.contains("USB"))
                    entry.setName(context.getString(StringIds.STORAGE_USB));
                else
                    entry.setName(context.getString(StringIds.STORAGE_INTERNAL));
            }
        }
    }

    /**
     * List the files in the current directory, only files added to the list
     * parameter.
     *
     * @param fileList
     *            The list.
     */
    public static void listFilesIn(String path, ArrayList fileList) {
        // A null path returns before clear, so fileList keeps its previous contents.
        if (path == null) {
            return;
        }
        fileList.clear();
        File files = new File(path);
        File list[] = files.listFiles();

        // listFiles gives null for a missing, unreadable or non-directory path, which leaves
        // fileList empty. Names starting with a dot are skipped, so hidden files never appear.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].getName().startsWith(".", 0)) {
                    // Exclude file names starting with a dot.
                } else {
                    fileList.add(FileEntry.fromFile(list[i]));
                }
            }
        }
    }

    /**
     * Sums the byte lengths of every plain file below the entry, recursing into subdirectories
     * through new FileEntry objects. Example: a folder holding a 100-byte file and a subfolder
     * with a 50-byte file gives 150. An entry that is itself a plain file returns 0, not its own
     * length.
     */
    public static long getDirectorySize(FileEntry fileEntry) {
        long length = 0;

        // listFiles returns null for a non-directory or unreadable path, which adds nothing.
        File[] files = new File(fileEntry.getPath()).listFiles();
        if (files == null) {
            return length;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                length += files[i].length();
            } else {
                length += getDirectorySize(FileEntry.fromFile(files[i]));
            }

        }

        return length;
    }

    /**
     * Check whether the specified file exists.
     *
     * @param fileEntry
     *            The specified file entry.
     * @return True if the specified file exists; return false if not.
     */
    public static boolean existsInParentDir(FileEntry fileEntry) {
        // The check lists the parent through listFilesIn and compares with FileEntry.equals. A
        // dot-named file is therefore never found, and a null parent gives false.
        boolean result = false;

        String parent = fileEntry.getParent();

        ArrayList fileList = new ArrayList();
        FileUtils.listFilesIn(parent, fileList);

        for (int i = 0; i < fileList.size(); i++) {
            if (fileEntry.equals((FileEntry) fileList.get(i)) == true) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Move file to the specified target file.
     *
     * @param fileEntry
     *            The fileEntry which will be moved.
     * @param destFileEntry
     *            The destFileEntry which is the target.
     */
    public static boolean copyFile(Context context, FileEntry fileEntry, FileEntry destFileEntry) {
        // Moves the entry with moveTo; a missing source returns false. sourceFile is copied before
        // the move so that star and recent records can still be looked up under the old entry. On
        // success for a plain file, a starred source is unstarred and fileEntry starred. A source
        // in recents is re-keyed from the old path to fileEntry's path. Directories skip this
        // bookkeeping.
        boolean result = false;
        if(fileEntry.exists()){
            FileEntry sourceFile = new FileEntry();
            sourceFile.copyFrom(fileEntry);
            result = fileEntry.moveTo(destFileEntry);

            if(result && !fileEntry.isDirectory()){
                StarredFileManager starredFileManager = new StarredFileManager();
                RecentFileManager recentFileManager = new RecentFileManager();
                boolean isStarred = starredFileManager.isStarred(sourceFile, context);
                boolean isInRecent = recentFileManager.containsRecent(sourceFile);
                if(isStarred){
                    starredFileManager.unstar(sourceFile, context);
                    starredFileManager.star(fileEntry, context);
                }
                if(isInRecent){
                    recentFileManager.insertRecent(sourceFile.getPath(), fileEntry.getPath(), context);
                }
            }
        }

        return result;
    }

    /**
     * Open a new doc.
     *
     * @param templateId
     *            template resource id.
     */
    public static void openNewDocument(Context context, int templateId, String bitmapPath) {

        // The caller's bitmapPath goes out under the "type" extra before the parameter is
        // reassigned to a fresh thumbnail path, so the order of these lines decides which value
        // each extra carries. The intent is resolved by its custom action alone. An
        // ActivityNotFoundException is not caught here.
        int bitmapWidth;
        int bitmapHeigth;
        Intent basicIntent = new Intent();
        basicIntent.putExtra("templateId", templateId);
        basicIntent.putExtra("type", bitmapPath);
        bitmapPath = new RecentFileManager().createThumbnailPath(context);
        bitmapWidth = new RecentFileManager().getThumbnailWidthPx(context);
        bitmapHeigth = new RecentFileManager().getThumbnailHeightPx(context);
        basicIntent.putExtra("bitmapPath", bitmapPath);
        basicIntent.putExtra("bitmapWidth", bitmapWidth);
        basicIntent.putExtra("bitmapHeigth", bitmapHeigth);
        basicIntent.setAction("com.lanrobex.office.Intent.NEW_DOCUMENT");

          context.startActivity(basicIntent);

    }

    /**
     * Open a new Excel.
     *
     * @param templateId
     *            template resource id.
     */
    public static void openNewExcel(Context context, int templateId, String bitmapPath) {

        // It sends the same extras, in the same order, as openNewDocument; only the action
        // differs.
        int bitmapWidth;
        int bitmapHeigth;
        Intent basicIntent = new Intent();
        basicIntent.putExtra("templateId", templateId);
        basicIntent.putExtra("type", bitmapPath);
        bitmapPath = new RecentFileManager().createThumbnailPath(context);
        bitmapWidth = new RecentFileManager().getThumbnailWidthPx(context);
        bitmapHeigth = new RecentFileManager().getThumbnailHeightPx(context);
        basicIntent.putExtra("bitmapPath", bitmapPath);
        basicIntent.putExtra("bitmapWidth", bitmapWidth);
        basicIntent.putExtra("bitmapHeigth", bitmapHeigth);
        basicIntent.setAction("com.lanrobex.new.EXCEL");

        context.startActivity(basicIntent);

    }

    /**
     * Open the file with the corresponding app.
     *
     * @param fileEntry
     *            The file to be opened.
     */
    public static boolean openWithApp(Context context, FileEntry fileEntry, String stringUrl){

        // First tries the dedicated action with the MIME type from getMimeTypeForExtension,
        // passing stringUrl as bitmapPath plus the thumbnail size. If no activity handles it, the
        // same intent, keeping its extras, switches to ACTION_VIEW with the entry's own MIME type
        // and is shown in an Open with chooser. Only the first route adds the file to recents and
        // returns true. The chooser route returns false even if the user picks an app.
        boolean isOliveProduct = false;
        Intent intent = new Intent();
        try{
            intent.setAction("com.dydstud.docs");
            String temp = getMimeTypeForExtension(fileEntry.getPath());
            Uri uri = Uri.fromFile(new File(fileEntry.getPath()));
            intent.setDataAndType(uri, temp);
            Bundle bundle = new Bundle();
            int bitmapWidth = 0;
            int bitmapHeigth = 0;
            bitmapWidth = new RecentFileManager().getThumbnailWidthPx(context);
            bitmapHeigth = new RecentFileManager().getThumbnailHeightPx(context);
            bundle.putString("bitmapPath", stringUrl);
            bundle.putInt("bitmapWidth", bitmapWidth);
            bundle.putInt("bitmapHeigth", bitmapHeigth);
            intent.putExtras(bundle);
            context.startActivity(intent);
            isOliveProduct = true;
        } catch(ActivityNotFoundException e){
            e.printStackTrace();
            String action = Intent.ACTION_VIEW;
            intent.setAction(action);
            Uri uri = Uri.fromFile(new File(fileEntry.getPath()));
            // The fallback uses the entry's MIME type rather than the extension lookup.
            intent.setDataAndType(uri, fileEntry.getMimeType());
            Intent chooser = Intent.createChooser(intent, context.getString(StringIds.OPEN_WITH));
            context.startActivity(chooser);
            isOliveProduct = false;
        }

        if(isOliveProduct){
            new RecentFileManager().addRecent(fileEntry, "", context);
        }



        return isOliveProduct;
    }

    /**
     * Delete the specified file.
     *
     * @return True if the file deleted successfully, false otherwise.
     */
    public static boolean deleteRecursively(Context context, FileEntry fileEntry)
    {
        // A null entry returns false. A plain file is dropped from recents and starred, then
        // deleted. In a directory, child files are dropped from the records and deleted with their
        // results ignored, and child directories recurse. The return value is only whether the
        // directory itself was deleted, which fails while anything is left inside.
        boolean succeeded = (fileEntry != null);
        if (succeeded)
        {
            File file =  new File(fileEntry.getPath());
            if(!fileEntry.isDirectory())
            {
                RecentFileManager recentFileManager = new RecentFileManager();
                recentFileManager.removeRecent(fileEntry, context);
                StarredFileManager starredFileManager = new StarredFileManager();
                starredFileManager.unstar(fileEntry, context);
            }
            else
            {
                // listFiles can return null for an unreadable directory, which is reported as
                // failure.
                File [] files=file.listFiles();
                if (files == null)
                    return false;
                for (int i = 0; i < files.length; i++)
                {
                    FileEntry rfileEntry = FileEntry.fromFile(files[i]);
                    if(rfileEntry.isDirectory())
                    {
                        // Subdirectories are removed by the recursive call; files are unlinked
                        // from recent and starred before delete.
                        deleteRecursively(context, rfileEntry);
                    }
                    else
                    {
                        RecentFileManager recentFileManager = new RecentFileManager();
                        recentFileManager.removeRecent(rfileEntry, context);
                        StarredFileManager starredFileManager = new StarredFileManager();
                        starredFileManager.unstar(rfileEntry, context);

                        rfileEntry.delete();
                    }
                }
            }

            succeeded = file.delete();

        }
        return succeeded;
    }

    /**
     * Format the last-modified time of the file.
     */
    public static String getMimeType(FileEntry fileEntry)
    {
        return CommonUtils.formatDateTime(fileEntry.getLastModified());
    }

    public static int getFileIconId(FileEntry file)
    {
        // Matching is on the lowercased name, so case is ignored. No two tested suffixes overlap,
        // so the order of the tests does not change the result. Any other suffix gives
        // UNKNOWN_ICON.
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".doc"))
            return DrawableIds.DOC_ICON;
        if (fileName.endsWith(".docx"))
            return DrawableIds.DOCX_ICON;
        if (fileName.endsWith(".ppt"))
            return DrawableIds.PPT_ICON;
        if (fileName.endsWith(".pptx"))
            return DrawableIds.PPTX_ICON;
        if (fileName.endsWith(".xls"))
            return DrawableIds.XLS_ICON;
        if (fileName.endsWith(".xlsx"))
            return DrawableIds.XLSX_ICON;
        if (fileName.endsWith(".pdf"))
            return DrawableIds.PDF_ICON;
        if (fileName.endsWith(".chm"))
            return DrawableIds.CHM_ICON;
        if (fileName.endsWith(".mht"))
            return DrawableIds.MHT_ICON;
        if (fileName.endsWith(".html")|| fileName.endsWith(".htm"))
            return DrawableIds.HTML_ICON;
        if (fileName.endsWith(".txt"))
            return DrawableIds.TXT_ICON;
        if (fileName.endsWith(".rtf"))
            return DrawableIds.RTF_ICON;
        if (fileName.endsWith(".zip"))
            return DrawableIds.ZIP_ICON;

        return DrawableIds.UNKNOWN_ICON;
    }

    /**
     * Matching works as in getFileIconId, but .zip has no large icon and unmatched names return 0,
     * so callers must treat 0 as no resource.
     */
    public static int getFileLargeIconId(FileEntry file) {
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".doc")) {
            return DrawableIds.DOC_ICON_LARGE;
        }
        if (fileName.endsWith(".docx")) {
            return DrawableIds.DOCX_ICON_LARGE;
        }
        if (fileName.endsWith(".ppt")) {
            return DrawableIds.PPT_ICON_LARGE;
        }
        if (fileName.endsWith(".pptx")) {
            return DrawableIds.PPTX_ICON_LARGE;
        }
        if (fileName.endsWith(".xls")) {
            return DrawableIds.XLS_ICON_LARGE;
        }
        if (fileName.endsWith(".xlsx")) {
            return DrawableIds.XLSX_ICON_LARGE;
        }
        if (fileName.endsWith(".pdf")) {
            return DrawableIds.PDF_ICON_LARGE;
        }
        if (fileName.endsWith(".chm")) {
            return DrawableIds.CHM_ICON_LARGE;
        }
        if (fileName.endsWith(".mht")) {
            return DrawableIds.MHT_ICON_LARGE;
        }
        if (fileName.endsWith(".html")|| fileName.endsWith(".htm"))
            return DrawableIds.HTML_ICON_LARGE;
        if (fileName.endsWith(".txt"))
            return DrawableIds.TXT_ICON_LARGE;
        if (fileName.endsWith(".rtf"))
            return DrawableIds.RTF_ICON_LARGE;
        return 0;
    }

    /**
     * Returns the matched suffix with its dot, or the literal "Unkown" for anything else. This set
     * adds .dot and leaves out .txt, .rtf, .html, .htm and .zip.
     */
    public static String getFileExtension(FileEntry file) {
        String fileName = file.getName().toLowerCase();
        String type = "Unkown";
        if (fileName.endsWith(".doc")) {
            type = ".doc";
        } else if (fileName.endsWith(".docx")) {
            type = ".docx";
        } else if (fileName.endsWith(".ppt")) {
            type = ".ppt";
        } else if (fileName.endsWith(".pptx")) {
            type = ".pptx";
        } else if (fileName.endsWith(".xls")) {
            type = ".xls";
        } else if (fileName.endsWith(".xlsx")) {
            type = ".xlsx";
        } else if (fileName.endsWith(".pdf")) {
            type = ".pdf";
        } else if (fileName.endsWith(".chm")) {
            type = ".chm";
        } else if (fileName.endsWith(".mht")) {
            type = ".mht";
        } else if (fileName.endsWith(".dot")) {
            type = ".dot";
        }

        return type;
    }

    /**
     * Share the file with other apps.
     *
     * @param context
     *            The context.
     * @param fileEntry
     *            The file to be shared.
     */
    public static void shareFile(Context context, FileEntry fileEntry){

        // Action Send
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type comes from a case-sensitive suffix test: .gz and .txt have their own types, and
        // everything else goes out as octet-stream. The stream is a file Uri built from the
        // entry's path.
        intent.putExtra("subject", fileEntry.getName());
        intent.putExtra("body", context.getString(StringIds.SHARE_BODY));
        File file = new File(fileEntry.getPath());
        intent.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(file));
        if (fileEntry.getName().endsWith(".gz")) {
            intent.setType("application/x-gzip");
        } else if (fileEntry.getName().endsWith(".txt")) {
            intent.setType("text/plain");
        } else {
            intent.setType("application/octet-stream");
        }
        // Launch the Intent
        context.startActivity(intent);
    }

    // 文件排序
    public static ArrayList sortFiles(ArrayList fileList, int sortMode){
        // Sorts fileList in place and returns the same list. Modes 1 to 5 and 7 go to
        // FileComparator unchanged; any other value, including 6, uses -1.
        switch (sortMode){
            case 1:
                Collections.sort(fileList, new FileComparator(1));
                break;
            case 2:
                Collections.sort(fileList, new FileComparator(2));
                break;
            case 3:
                Collections.sort(fileList, new FileComparator(3));
                break;
            case 4:
                Collections.sort(fileList, new FileComparator(4));
                break;
            case 5:
                Collections.sort(fileList, new FileComparator(5));
                break;
            case 7:
                Collections.sort(fileList, new FileComparator(7));
                break;
            default:
                Collections.sort(fileList, new FileComparator(-1));
        }
        return fileList;
    }

    public static String getMimeTypeFromName( FileEntry fe )
    {
        // Takes the text after the last dot and asks MimeTypeMap. For example, "report.tar.gz"
        // looks up "gz", and a name with no dot returns null without a lookup.
        String mimeType=null;
        String fileName = fe.getName();

        int pos = fileName.lastIndexOf(".");
        String ext = null;
        if(pos==-1)
        {
            ext = null;
        }
        else
        {
            ext =  fileName.substring(pos+1); //点后面的就是扩展名字
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType= mime.getMimeTypeFromExtension(ext);
        }
        return mimeType;
    }

    /**
     * 解zip文件
     * @param filePath zip文件路径(全路径)
     * @return 解压后的存放文件的路径
     */
    public static String unzipFile(String filePath){
        // Extracts next to the archive into a folder named after it without its last suffix. For
        // example, "/sdcard/docs/a.zip" goes into "/sdcard/docs/a/" and the method returns
        // "/sdcard/docs/a". The path must contain a dot, or substring throws before the try.
        String retPath = "";
        int begin = filePath.lastIndexOf(".");
        retPath = filePath.substring(0,begin).concat("/");
        File zipFile = null;
        int len = -1;
        byte data[] = new byte[4096];
        try {
            ZipInputStream bis = new ZipInputStream(new BufferedInputStream(new FileInputStream(filePath)));
            File targetDir = new File(retPath);
            ZipEntry zipEntry = null;
            while ((zipEntry = bis.getNextEntry()) != null){
                String pathName = retPath + zipEntry.getName();
                File entryFile = new File(pathName);
                // Entries whose canonical path falls outside the target folder are closed and
                // skipped, so nothing is written for them.
                if (!isInsideDir(targetDir, entryFile)){
                    bis.closeEntry();
                    continue;
                }
                zipFile = entryFile;
                if (!zipEntry.isDirectory()){
                    File fileParent = zipFile.getParentFile();
                    if (!fileParent.exists()){
                        fileParent.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                    // Reads the current entry until ZipInputStream reports its end, reusing one
                    // 4096-byte buffer.
                    while ((len = bis.read(data)) > 0) {
                        fileOutputStream.write(data, 0, len);
                    }
                    fileOutputStream.close();
                }else{
                    zipFile.mkdirs();
                }
                bis.closeEntry();
            }
            bis.close();
        } catch (java.util.zip.ZipException e){
            if (zipFile != null){
                if (zipFile.exists()){
                    zipFile.delete();
                }
                if (zipFile.getParentFile().exists()){
                    zipFile.getParentFile().delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e) {
        }

        return retPath.substring(0, retPath.lastIndexOf("/"));
    }

    /**
     * Comparing canonical paths resolves ".." segments and symbolic links. Appending the separator
     * keeps a sibling such as "/sdcard/a2" from passing as inside "/sdcard/a".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }


    public static boolean createNewDocument(Activity activity, File parentFile, String type, String tempPath, int resId){
        // Returns false without launching anything when no untitled file was made; otherwise it
        // returns the result of openWithApp, with tempPath as the thumbnail path.
        boolean createNewDoc = false;
        String docPath = createUntitledFile(activity, parentFile, type, resId);

        if (docPath != null) {
            FileEntry newDoc = new FileEntry();
            newDoc.setPath(docPath);
            createNewDoc = FileUtils.openWithApp(activity, newDoc, tempPath);;
        }
        return createNewDoc;
    }


    private static final String UNTITLED_NAME = "Untitled";
    /**
     * Uses parent if it exists, else the external storage root, and picks the first free name. For
     * example, with Untitled.xlsx and Untitled(1).xlsx present it creates Untitled(2).xlsx. Only
     * .xlsx, .docx and .xls are filled from resId; any other extension or a failed copy returns
     * null. An IOException from createNewFile is printed and the path still returned.
     */
    public static String createUntitledFile(Context context, File parent, String ext, int resId) {
        File dir = (parent != null && parent.exists()) ? parent:
                Environment.getExternalStorageDirectory();
        String savePath = dir.getAbsolutePath();
        String path = savePath + "/" + UNTITLED_NAME + ext;
        File f = new File(path);
        int num = 1;
        while (f.exists()) {
            path = savePath + "/" + UNTITLED_NAME + "(" + num +
                    ")" + ext;
            f = new File(path);
            num++;
        }
        try {
            f.createNewFile();
            // Only the supported template types get filled; any other type yields no file path.
            if (!((".xlsx".equals(ext) && copyRawToFile(context, path, resId)) || (".docx".equals(ext) && copyRawToFile(context, path, resId)) || (".xls".equals(ext) && copyRawToFile(context, path, resId)))) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * The resource is opened before the try, so a bad id throws to the caller. After that the copy
     * runs in 1024-byte chunks, flushing after each, and creates the file first if it is missing.
     * It returns true only when the whole stream was written; any exception, such as one opening
     * the output, is swallowed and gives false.
     */
    public static boolean copyRawToFile(Context context, String filePathName, int fileContentResId) {

        boolean copySuccess = false;
        InputStream inputStream = context.getResources().openRawResource(fileContentResId);
        try {
            final  int BUFF_SIZE=1024;
            File importFaviconFolderFile = new File(filePathName);
            if (!importFaviconFolderFile.exists()) {
                importFaviconFolderFile.createNewFile();
            }
            OutputStream output = new FileOutputStream(importFaviconFolderFile);
            byte[] buff =new  byte[BUFF_SIZE];
            int len;
            while((len=inputStream.read(buff))!=-1){
                output.write(buff, 0, len);
                output.flush();
            }
            inputStream.close();
            output.close();
            copySuccess = true;

        } catch (Exception e) {
        }
        return copySuccess;
    }

    /**
     * The suffix test is on the whole path and is case-sensitive, so "A.DOCX" gets null. Any
     * unmatched suffix also returns null, which openWithApp passes on as the intent type.
     */
    public static String getMimeTypeForExtension(String path) {

        String filename;
        String mimeType = null;
        filename = path;

        if(filename.endsWith(".doc")){

            mimeType="application/vnd.ms-word";

        }else if(filename.endsWith(".docx")){

            String OOXML_WORDPROCESSING_DOCX_MIMETYPE ="application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            mimeType=OOXML_WORDPROCESSING_DOCX_MIMETYPE;

        }else if(filename.endsWith(".xls")){

            mimeType="application/vnd.ms-excel";

        }else if(filename.endsWith(".xlsx")){

            String OOXML_XLS_MIMETYPE="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            mimeType=OOXML_XLS_MIMETYPE;

        }else if(filename.endsWith(".ppt")){

            mimeType="application/vnd.ms-powerpoint";

        }else if(filename.endsWith(".pptx")){

            String OOXML_PowerPoint_MIMETYPE="application/vnd.openxmlformats-officedocument.presentationml.presentation";
            mimeType=OOXML_PowerPoint_MIMETYPE;

        }else if(filename.endsWith(".txt")){

            String TXT_MIMETYPE = "text/plain";
            mimeType=TXT_MIMETYPE;

        }else if(filename.endsWith(".html")||filename.endsWith(".htm")){

            String HTML_MIMETYPE = "text/html";
            mimeType=HTML_MIMETYPE;

        }else if(filename.endsWith(".mht")){

            String MHT_MIMETYPE = "message/rfc822";
            mimeType=MHT_MIMETYPE;

        }else if(filename.endsWith(".chm")){

            String CHM_MIMETYPE = "application/vnd.lanrobex-chm";
            mimeType=CHM_MIMETYPE;

        }
        else if(filename.endsWith(".pdf")){

            String PDF_MIMETYPE = "application/pdf";
            mimeType = PDF_MIMETYPE;

        }
        else if(filename.endsWith(".rtf")){

            String rtf_MIMETYPE =  "application/rtf";
            mimeType=rtf_MIMETYPE;

        }
        return mimeType;
    }
}
