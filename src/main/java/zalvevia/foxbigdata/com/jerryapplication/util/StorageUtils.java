/*
 * Resolves the app's storage directories, creating them on first use. getAppDirectory chooses the
 * external storage root when it is mounted and otherwise falls back to internal app files.
 * getRecordDirectory nests a recording folder inside that directory.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储相关的工具类
 */
public class StorageUtils {
    /**
     * 获取App的文件根目录
     */
    public static File getAppDirectory(Context context) {
        boolean hasSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean hasSdCardDIR = Environment.getExternalStorageDirectory().exists();

        // Both branches end in the same "wxrJTB/" folder name and differ only in the root.
        String dir =  hasSdCard && hasSdCardDIR?
                String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(),"wxrJTB/" ) :
                String.format("%s/%s/",context.getApplicationContext().getFilesDir().getAbsolutePath(),"wxrJTB/" );

        File dirPath = new File(dir);
        if(!dirPath.exists()) {
            // mkdirs also creates missing parents; its result is ignored, so the returned File may
            // not exist if creation failed.
            dirPath.mkdirs();
        }
        return dirPath;
    }

    /**
     * 获取录音文件目录
     */
    public static File getRecordDirectory(Context context){
        // mkdir creates only this one level, which is enough because getAppDirectory has just
        // created the parent.
        File file = new File(getAppDirectory(context).getAbsolutePath(),"recordJTB/");

        if(!file.exists()){
            file.mkdir();
        }

        return file ;
    }

}
