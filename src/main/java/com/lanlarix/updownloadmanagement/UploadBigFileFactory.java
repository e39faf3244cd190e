/*
 * Registers a local file as an upload task, asks the server for a batch number, and then hands the
 * task to the upload queue. The single shared instance keeps the Context and submit bean between
 * calls, so both must be set through the chained setters before createUploadTask. createUploadTask
 * stores a ChunkInfo row through DbUtil and posts a token request whose request name is the task's
 * md5 key. The success callback reads that row back by the key, adds the batch number, stores it
 * again and queues it only when the network allows.
 */
package com.lanlarix.updownloadmanagement;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;
import com.lanlarix.updownloadmanagement.uploadbean.GetUploadBatchResultBean;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lanlarix.updownloadmanagement.uploadfile.Md5Utils;
import com.lanlarix.updownloadmanagement.uploadfile.UploadManager;

import lorravan.com.componentlibrary.entity.bigfileentity.SaveBigFileExtFields;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.NetConnectionUtils;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadBigFileFactory {

    private SaveBigFileExtFields submitBean;
    private static UploadBigFileFactory instance;
    private Context context;

    /**
     * Built once, when the instance is created, from the server URL configured at that moment.
     */
    private String getFileBatchPath = ServerUrlConstant.SERVER_JAVA_URL() + "filecontroller/createBigfileBatch";
    private String GET_FILE_BATCH = "getFileBatchPath";



    private UploadBigFileFactory(){
        Log.e("contrst","123");
    }

    /**
     * Lazily creates the shared instance; the setters return it so calls chain, e.g.
     * get().setContext(c).setSaveBigFileExtField(b).createUploadTask(...).
     */
    public static UploadBigFileFactory get(){
        if (instance==null){
            instance = new UploadBigFileFactory();
        }
        return instance;
    }

    public UploadBigFileFactory setSaveBigFileExtField(SaveBigFileExtFields submitBean){
        this.submitBean = submitBean;
        return instance;
    }

    public UploadBigFileFactory setContext(Context context){
        this.context = context;
        return instance;
    }



    public void createUploadTask(String path,String taskName,String formId,String uniqueId,int mediaDuration){
        // Both values come from the setters; if either is missing, the call fails before any file
        // or database work.
        if (context==null||submitBean==null){
            throw new NullPointerException("NullPointerException");
        }

        File file = new File(path);
        // An empty path or a missing file only shows a toast; no row is written and no request is
        // sent.
        if (path.equals("")){
            Toast.makeText(context,"请选择文件",Toast.LENGTH_SHORT).show();
        }else if (!file.exists()){
            Toast.makeText(context,"文件不存在",Toast.LENGTH_SHORT).show();
        }else {
            ChunkInfo fileInfo = new ChunkInfo();
            fileInfo.setFilePath(path);
            fileInfo.setFileLength(file.length());
            // Only files strictly larger than one chunk are flagged as chunked, so a file of
            // exactly 1048576 bytes is not.
            if (file.length() > UploadFileContast.chunkSize) {
                //是否分片
                fileInfo.setIsChunk(true);
            } else {
                fileInfo.setIsChunk(false);
            }
            //分片个数
            int chunks = (int) ((file.length() / UploadFileContast.chunkSize)
                    + ((file.length() % UploadFileContast.chunkSize > 0) ? 1 : 0));
            // The chunk count is the length divided by chunkSize, rounded up: 2621440 bytes gives
            // 2 full chunks plus a remainder, so 3; an empty file gives 0.
            fileInfo.setChunks(chunks);
            //上传状态
            fileInfo.setUploadStatus(0);
            fileInfo.setFormId(formId);
            fileInfo.setUniqueId(uniqueId);
            //文件提交的Bean
            fileInfo.setSubmitBean(JSON.toJSONString(submitBean));
            //文件名
            fileInfo.setFileName(path.substring(path.lastIndexOf("/") + 1));
            //设置md5
            long time = System.currentTimeMillis();
            // Appending the current milliseconds makes two uploads of the same file get distinct
            // keys; this key is also sent as the request name.
            String md5 = Md5Utils.getFileMd5(file) + time;
            fileInfo.setMd5(md5);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);//设置日期格式
            String createTime = df.format(new Date());
            fileInfo.setCreateTime(createTime);
            //设置任务名称
            fileInfo.setTaskName(taskName);
            fileInfo.setMediaDuration(mediaDuration);

            // This first row has no batch number; fail and notNetwork only log, so on failure it
            // stays that way.
            DbUtil.addUpDownState(fileInfo);

           //获取批次号，以md5作为请求名
            AnsynHttpRequest.requestByPostWithToken(context, null, getFileBatchPath, 4100, new ObserverCallBackType() {
                @Override
                public void success(String requestValue, int type, String requestName) {
                    String finalRequestValue = GetFinalRefreshTokenAfterRequestValue
                            .getFinalRequestValue(context, requestValue, type, getFileBatchPath,
                                    null, this, requestName, null);

                    if (finalRequestValue != null) {
                        GetUploadBatchResultBean batchResultBean = FastJsonUtils.getPerson(finalRequestValue, GetUploadBatchResultBean.class);
                        // Nothing is stored or queued unless the response has code 200 and a
                        // non-empty batch number.
                        if (batchResultBean.code==200&&batchResultBean.result != null&&!batchResultBean.result.equals("")) {

                            // The request name returned here is the md5 key sent with the request,
                            // so each response is matched to its own row.
                            UploadFileInfoBean uploadFileInfoBean = DbUtil.getUploadFileInfoSCLB(requestName);

                            ChunkInfo fileInfo = new ChunkInfo();
                            fileInfo.setFilePath(uploadFileInfoBean.filePath);
                            // The stored row keeps the length as a string and the chunk flag as
                            // "1", so both are converted back.
                            fileInfo.setFileLength(Long.parseLong(uploadFileInfoBean.len));

                            if (uploadFileInfoBean.isChunk.equals("1")) {
                                //是否分片
                                fileInfo.setIsChunk(true);
                            } else {
                                fileInfo.setIsChunk(false);
                            }
                            //上传状态
                            fileInfo.setUploadStatus(0);
                            //分片个数
                            fileInfo.setChunks(uploadFileInfoBean.chunks);
                            fileInfo.setFormId(uploadFileInfoBean.formId);
                            fileInfo.setUniqueId(uploadFileInfoBean.uniqueId);
                            fileInfo.setSubmitBean(uploadFileInfoBean.submitBean);
                            fileInfo.setBatchNumber(batchResultBean.result);   //批量号
                            //文件名
                            fileInfo.setFileName(uploadFileInfoBean.fileName);
                            //设置md5
                            fileInfo.setMd5(requestName);
                            fileInfo.setCreateTime(uploadFileInfoBean.createTime);
                            fileInfo.setTaskName(uploadFileInfoBean.taskName);
                            fileInfo.setMediaDuration(uploadFileInfoBean.mediaDuration);

                            DbUtil.addUpDownState(fileInfo);
                            //判断当前网络是否允许立即上传
                            boolean isUploadNow = false;
                            // Wi-Fi always allows an immediate upload; another connection only
                            // does so if the saved preference code is 1 or 2; with no connection
                            // the task is stored but not queued.
                            if (NetConnectionUtils.hasNetWorkConnection(context)) {
                                if (NetConnectionUtils.hasWifiConnection(context)) {
                                    isUploadNow = true;
                                } else {
                                    int code = PreferenceUtils.getUploadBigFileNet(context);
                                    if (code == 1 || code == 2) {
                                        isUploadNow = true;
                                    }
                                }
                            }
                            if (isUploadNow) {
                                UploadManager.getInstance().addUploadTask(fileInfo);
                            }

                        }

                    }

                }

                @Override
                public void fail(String exceptionMessage, int type, String requestName) {
                    Log.e("AnsynHttpRequest", "fail");
                }

                @Override
                public void notNetwork() {
                    Log.e("AnsynHttpRequest", "notNetwork");
                }

                @Override
                public void callbackMainUI(String successMessage) {

                }
            }, md5, null);

        }
    }
}
