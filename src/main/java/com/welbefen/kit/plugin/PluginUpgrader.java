/*
 * Copies plugin web apps bundled under the assets folder appstore/plugin/apps into the app store
 * home on the device, but only for apps whose bundled version code is newer or that have no local
 * version. upgrade is the entry point. It first caches the AssetManager in a field, then
 * optionally wipes the whole installed appstore tree, then runs the pre-install copy. For each app
 * that needs an update, the installed folder is deleted and the app's asset subtree is walked
 * recursively and written out file by file. The instance methods read the cached AssetManager, so
 * they work only after upgrade has set it.
 */
package com.welbefen.kit.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PluginUpgrader {
	/**
	 * Set by upgrade and read by copyPreInstallApp and isAppCopyNeeded, so it stays null until
	 * upgrade runs.
	 */
	private AssetManager assetManager;
	public static PluginUpgrader instance;
	
	public PluginUpgrader() {
		
	}
	
	/**
     * @param context  上下文
     * @param path  要复制的目录相对于assets的路径
     * @param dest  要复制到的目标路径，系统绝对路径
     */
    public static void copyAssets(Context context, String path, String dest) {
        List<String> names = new ArrayList<>();
        names = getAssetList(context, path);
        // Each entry is a leaf asset path relative to assets, so the same relative path is
        // recreated under dest.
        for(String assetName : names){
            copyFile(context, assetName, dest);
		}
    }
     
    private static void copyFile(Context context, String assetName, String dest) {
         
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Keeps the asset's relative path: asset appstore/plugin/apps/x/index.html with dest
            // /home gives /home/appstore/plugin/apps/x/index.html.
            String destName = dest + "/" + assetName;
            inputStream = assetManager.open(assetName);
             
            File file = new File(destName);
            
            File parent = file.getParentFile();

            // mkdirs also returns false when the folders already exist, so its result is ignored;
            // a real failure shows up later when the file is created.
            if (parent != null && !parent.mkdirs()) {
                // 目录创建失败时不做处理
            }
              
            // An existing file is removed first so createNewFile can succeed; if removal or
            // creation fails, this asset is skipped without copying.
            if (file.exists() && !file.delete()) {
                Log.e("copyAssets","[copyFile]Can't delete existing file");
                return;
            }
            if(file.createNewFile()){
                Log.i("copyAssets","Create file: "+destName);
            }else{
                Log.e("copyAssets","Can't create file: "+file.getName());
                return;
            }
             
             
            outputStream = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read reports end of stream.
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
        } catch (Exception e) {
        	Log.e("copyAssets",e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                	Log.e("copyAssets",e.getMessage());
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                	Log.e("copyAssets",e.getMessage());
                }
            }
        }
    }
    
    private void copyPreInstallApp(Context context,MXKit.MXKitPrepareResourceListener listener) {
    	//加载预装的插件
        String pluginPath =  "appstore"+File.separator+"plugin"+File.separator+"apps";
        Log.e("PluginUpgrader","path:"+pluginPath);
        String[] assets;
		try {
			assets = assetManager.list(pluginPath);
			Log.e("PluginUpgrader","assets:"+assets);
			if(assets!=null){
				Log.e("PluginUpgrader","assets.length:"+assets.length);
				for(String as : assets){
					Log.e("PluginUpgrader","as:"+as);
				}
			}
			ArrayList<String> needUpdateApps = getUpdateApps(context, assets);
			for(String app : needUpdateApps){
				Log.e("PluginUpgrader","needUpdateApps app:"+app);
		        // The installed copy is deleted first so the existence check in copyWebAppResource
		        // lets the fresh asset tree be copied.
		        File plugin = new File(MXKit.getInstance().getKitConfiguration().getAppStoreHome()+"appstore"+File.separator+"plugin"+File.separator+"apps"+File.separator+app);
		        MXFileUtils.deleteRecursively(plugin);
		        copyWebAppResource(context, "appstore"+File.separator+"plugin"+File.separator+"apps"+File.separator+app);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
    
    public static void copyWebAppResource(Context context,String assetName){
    	String homePath = MXKit.getInstance().getKitConfiguration().getAppStoreHome();
    	File appStorePlugin = new File(homePath+"/"+assetName);
    	// Nothing is copied when the target already exists, so a caller wanting a refresh must
    	// delete it first.
    	if(!appStorePlugin.exists()){
    		copyAssets(context,assetName, homePath);
    	}
    }
    
    private static List<String> getAssetList(Context context, String path) {
	    AssetManager assetmanager = context.getAssets();
	    List<String> allStrings = new ArrayList<>();
	    try{
	        String[] stringArray = assetmanager.list(path);
	        // Listing a file gives an empty array, so an empty result marks a leaf to copy; an
	        // empty asset folder is therefore also treated as a file.
	        if(stringArray.length == 0){
	            allStrings.add(path);
	        }else{
	            for(int i = 0; i < stringArray.length; i++){
	                allStrings.addAll(getAssetList(context,path + "/" + stringArray[i]));
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return allStrings;
	}
    
    public static PluginUpgrader getInstance(){
    	// Created on the first call and reused afterwards.
    	if(instance == null){
    		instance = new PluginUpgrader();
    	}
    	return instance;
    }
    
    private ArrayList<String> getUpdateApps(Context context,String[] assets) throws IOException{
    	ArrayList<String> updateApps = new ArrayList<String>();
		ArrayList<String> needUpdateApps = new ArrayList<String>();
		updateApps.addAll(Arrays.asList(assets));
		for(String app : updateApps){
			boolean b = isAppCopyNeeded(context, app);
			if(b){
				needUpdateApps.add(app);
			}
		}
		return needUpdateApps;
    }
    
    /**
     * Reads version_code and assets_app from the app's bundled plugin.properties, stripping
     * semicolons. A copy is needed when no local version is known (0) or the bundled code is
     * higher, but an assets_app value of true cancels it. For example, version_code "5;" against
     * local 3 gives 5 > 3, so the result is true unless assets_app is "true".
     */
    private boolean isAppCopyNeeded(Context context,String app) throws IOException{
    	boolean result = false;
    	InputStream inputStream = assetManager.open( "appstore"+File.separator+"plugin"+File.separator+"apps"+File.separator+app+ "/plugin.properties");
	    Properties properties = new Properties();
    	properties.load(inputStream);
    	String asertAppVcStr =  (String) properties.get("version_code");
    	String assetsApp = (String) properties.get("assets_app");
    	int asertAppVc = 0;
    	if(!TextUtils.isEmpty(asertAppVcStr)){
    		asertAppVcStr = asertAppVcStr.replace(";", "");
    		asertAppVc = Integer.parseInt(asertAppVcStr);
    	}
    	int localAppVc = AppcenterUtils.getAPPVsrsionCode(context,app);
    	if(localAppVc == 0 || asertAppVc > localAppVc){
    		result = true;
    	}else{
    		result = false;
    	}
    	boolean newAssetsApp = false;
    	if(!TextUtils.isEmpty(assetsApp)){
    		assetsApp = assetsApp.replace(";", "");
    		newAssetsApp = Boolean.valueOf(assetsApp);
    	}
    	if(result && newAssetsApp){
    		result = false;
    	}
	    inputStream.close();
	    return result;
    }

	public void upgrade(boolean reset,Context context,MXKit.MXKitPrepareResourceListener listener) throws IOException {
		assetManager = context.getAssets();
		String mobileAppStore = MXKit.getInstance().getKitConfiguration().getAppStoreHome()+"appstore";
		File appStore = new File(mobileAppStore);
		// Reset and a missing tree both lead to the same pre-install copy; reset only adds
		// deleting the existing tree first.
		if(reset || !appStore.exists()){
			if(appStore.exists()){
				// Removes the tree with a shell rm -rf and blocks until the process exits.
				Process process = Runtime.getRuntime().exec("rm -rf "+mobileAppStore);
				Log.i("PluginUpgrader", "process:"+process);
				try {
					process.waitFor();
				} catch (InterruptedException e) {
					// Restores the interrupt flag before turning the interruption into an
					// IOException, which callers of upgrade already handle.
					Thread.currentThread().interrupt();
					throw new InterruptedIOException("rm interrupted");
				} finally {
					// Destroying the process in finally releases it whether the wait finished or
					// was interrupted.
					process.destroy();
				}
			}
			copyPreInstallApp(context,listener);
		}else{
			copyPreInstallApp(context,listener);
		}
	}
}
