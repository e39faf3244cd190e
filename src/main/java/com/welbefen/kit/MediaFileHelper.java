package com.welbefen.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaFileHelper {

    /**
     * Set only by init and read only by getVoiceDir, which every voice-file method goes through.
     */
    private static Context mContext;

    public static void init(Context ctx){
        mContext = ctx;
    }

	/**
	 * Context.getDir creates the private "voice" directory when it is missing, so a non-null
	 * result names an existing folder; before init the result is null.
	 */
	public static String getVoiceDir(){
        return mContext != null ? mContext.getDir("voice",Context.MODE_PRIVATE).getAbsolutePath() : null;
	}

	/**
	 * Both names resolve inside the voice directory; File.renameTo reports failure as false rather
	 * than throwing, for example when oldName does not exist.
	 */
	public static boolean renameVoiceFile(String oldName, String newName) {
		File from = new File(getVoiceDir(), oldName);
		File to = new File(getVoiceDir(), newName);
		return from.renameTo(to);
	}

    public static String getVideoCacheDir(){
        // Each cache folder sits directly under the configured cache root and is created on first
        // request; the mkdirs result is not checked, so the path is returned even if creation
        // failed.
        File dir = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot() + File.separator + "videoCache");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageCacheDir(){
        File dir = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot() + File.separator + "imageCache");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getVideoThumbDir(){
        File dir = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot() + File.separator + "videoThumbail");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void saveThumbnail(ConversationMessage message, Bitmap bmp, String thumbDir){
        File tempDir = new File(thumbDir);
        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        String url = message.getThumbnail_url() ;
        if (url.startsWith("file://")) {
            String filePath = Uri.decode(url);
            // strip the "file://" prefix from the decoded path
            filePath = filePath.substring(7);



            File file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 100; every IO error below is only printed, so the method
                    // always returns normally.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    try{
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String resolveThumbnailUrl(ConversationMessage message ){
        String url = "";
            String thumbnail_url = message.getThumbnail_url() ;
            if(thumbnail_url.startsWith("file://")){
                String filePath = Uri.decode(thumbnail_url);
                filePath = filePath.substring(7);
                File file = new File(filePath);
                if(file.exists() && file.length() > 0){
                    url = message.getThumbnail_url() ;
                }else {
                    if (message.getMessageMode().equals(ConversationMessage.Mode.RECEIVE_IMAGE) || message.getMessageMode() == ConversationMessage.Mode.RECEIVE_VIDEO ){
                        String open_preview_url = message.getOpen_preview_url();
                        // Drops the last path segment of the preview URL, so /preview/55/open
                        // gives host + /preview/55.
                        url = MXKit.getInstance().getKitConfiguration().getServerHost() + open_preview_url.substring(0,open_preview_url.lastIndexOf("/"));
                    }else {
                        String path = message.getDownload_url();
                        // The version id is the second-to-last segment of the download URL:
                        // /files/12/download leaves /files/12, then 12, giving
                        // host/uploaded_file_versions/12/thumbnail, since File.separator is / on
                        // Android.
                        path = path.substring(0,path.lastIndexOf("/"));

                        String versionId=path.substring(path.lastIndexOf("/")+1,path.length()) ;

                        url = MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator+ "uploaded_file_versions" + File.separator +  versionId  + File.separator + "thumbnail";
                    }
                }
            } else {
                String path = message.getThumbnail_url();
                url = MXKit.getInstance().getKitConfiguration().getServerHost() + path;
            }
        return url;
    }


}
