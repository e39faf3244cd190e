/*
 * Downloads one URL into a directory on external storage and reports to a DownloadListener.
 * download checks the storage state, then downloadFile runs prepareDownload and readStream.
 * prepareDownload opens the connection, settles the file name and length, creates the target file,
 * sends onFileInfo and opens the output stream. readStream copies the bytes, reports progress and
 * calls onComplete, and closeStreams runs in every case. A non-200 response instead repeats the
 * request with token headers and turns the status into a DownloadException.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.downloader.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class FileDownloader {
	
	public interface DownloadListener{
		public void onProgress(long progress, boolean isExact);
		public void onFileInfo(FilePO filePO);

		public void onComplete(File file);
	}
	
	/**
	 * Delegates each check to the default HostnameVerifier of HttpsURLConnection.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	private String fileName;
	private File saveDir;
	private File targetFile;
	private InputStream inputStream;
	private FileOutputStream outputStream;
	private DownloadListener listener;
	/**
	 * Content length in bytes when the server sends one; otherwise 0, and calculateProgress then
	 * counts raw bytes.
	 */
	private long totalLength;
	/**
	 * readStream resets this to -1, so the first computed progress, even 0, is always reported.
	 */
	private long lastProgress;
	private boolean hasContentLength = true;
	private long downloadedBytes;
	/**
	 * Starts true and stays true unless the server answered 404, 400, 401 or 403; it is read
	 * through isSuccess.
	 */
	private boolean downloadSuccess = true;
	private Context mContext;
	

	public FileDownloader(File saveDir, String fileName, DownloadListener listener) {
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.listener = listener;
	}

    private void setUserAgent(HttpURLConnection conn) {
        String userAgent = MXKit.getInstance().getUseragent();
        conn.setRequestProperty("User-Agent", userAgent);
    }
	
	private void notifyProgress(long progress) {
		// Drops values equal to the previous one, so a large file reports each percentage once
		// rather than once per 1024-byte chunk.
		if( listener != null && isProgressChanged(progress) )
			listener.onProgress(progress, hasContentLength);
	}
	
	private boolean isResponseOk(HttpURLConnection conn) throws IOException{
		return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
	}

	private void readStream() throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		lastProgress = -1;
		downloadedBytes = 0;
		while( (bytesRead = inputStream.read(buffer)) != -1 ){
			outputStream.write(buffer,  0, bytesRead);
			downloadedBytes += bytesRead;
			notifyProgress(calculateProgress(downloadedBytes));
		}
		// bytesRead is -1 whenever the loop ends normally, so reaching here means the whole stream
		// was copied and onComplete receives the target file.
		if(bytesRead == -1){
			listener.onComplete(targetFile);
		}
	}
	
	private void closeStreams() throws IOException{
		// Output is flushed and closed first, and the finally closes the input even if that
		// throws. Either stream may still be null if prepareDownload failed early.
		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		} finally {
			if (inputStream != null) inputStream.close();
		}
	}

	private boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	private boolean isProgressChanged(long progress) {
		if( lastProgress != progress ) {
			lastProgress = progress;
			return true;
		}
		return false;
	}
	
	private long calculateProgress(long downloadedBytes) {
		// With a known length this is a truncated percentage: 512 of 2048 bytes gives 25. Without
		// one, totalLength is 0, so the result is the byte count itself and the listener gets
		// isExact false.
		return hasContentLength? (long)( (double) downloadedBytes * 100 / totalLength ) : totalLength + downloadedBytes;
	}
	
	private void downloadFile(String fileUrl,String cookie) throws IOException, DownloadException {
		try {
			prepareDownload(fileUrl,cookie);
			readStream();
		} finally {
			closeStreams();
		}
	}

	private void prepareDownload(String fileUrl,String cookie) throws IOException, DownloadException {
		HttpURLConnection conn = openConnection(fileUrl,cookie);
		if (isResponseOk(conn)) {
			downloadSuccess = true;
			// The charset defaults to UTF-8 and is replaced by whatever follows a literal
			// ";charset=" in Content-Type: "application/octet-stream;charset=GBK" gives "GBK", but
			// "; charset=GBK" with a space is not matched.
			String charset = "UTF-8";
			String contentType = conn.getContentType();
			if(null != contentType && !"".equals(contentType) && contentType.indexOf(";charset=") != -1) {
				charset = contentType.substring(contentType.indexOf(";charset=") + ";charset=".length());  
			}
			inputStream = conn.getInputStream();
			// A name is worked out only when none was passed in. The order is Content-disposition,
			// else the last URL segment, then stream sniffing, then MXFileUtils, then the current
			// time in milliseconds.
			if (TextUtils.isEmpty(fileName)) {
				String contentDisposition = conn.getHeaderField("Content-disposition");

				if (contentDisposition != null && !"".equals(contentDisposition)) {

				    // Quotes are stripped and the text after "filename=" (or "filename = ") is
				    // taken. Its bytes are reread from ISO-8859-1 in the charset and URL-decoded,
				    // so attachment; filename="a%20b.pdf" becomes "a b.pdf".
				    String contentDisposition2 = contentDisposition.replaceAll("\"", "");

                    String giveContentDisposition = "filename=";
                    if(contentDisposition2.contains("filename = ")){
                        //有的服务器用的是filename =
                        giveContentDisposition = "filename = ";
                    }
					String fileEncodeName = contentDisposition2.replaceAll("\"", "");
					int start_index = fileEncodeName.indexOf(giveContentDisposition);
					String encodeName = start_index < 0 ? "" : fileEncodeName.substring(start_index + giveContentDisposition.length());
					fileName = URLDecoder.decode(new String(encodeName.getBytes("ISO-8859-1"), charset), charset);

				}else{
					// Without the header, the text after the last "/" is decoded the same way:
					// ".../docs/report%201.doc" gives "report 1.doc".
					int start_index = fileUrl.lastIndexOf("/");
					String encodeName = fileUrl.substring(start_index+1, fileUrl.length());
					fileName = URLDecoder.decode(new String(encodeName.getBytes("ISO-8859-1"), charset), charset);
				}
				// getName keeps only the last path element, so "../x.txt" becomes "x.txt"; a bare
				// "." or ".." is cleared so that the fallbacks run.
				fileName = new File(fileName).getName();
				if (".".equals(fileName) || "..".equals(fileName)) {
					fileName = "";
				}

				if(TextUtils.isEmpty(fileName)) {
					String guessedType = HttpURLConnection.guessContentTypeFromStream(inputStream);
					// A sniffed type such as "image/png" becomes the name "image.png".
					fileName = guessedType == null ? null : guessedType.replace('/', '.');
				}
				if (TextUtils.isEmpty(fileName)) {
					//如果Android系统以及上面的处理都无法获取fileName，再从url中获取。
					fileName = MXFileUtils.getLastPathSegment(fileUrl);
				}
				if (TextUtils.isEmpty(fileName)) {
					//如果上面所有方式都获取不到fileName。则使用系统时间作为fileName
					fileName = ""+System.currentTimeMillis();
				}
			}
			String mimeType = MXFileUtils.guessContentTypeFromName(fileName);
			String catalog= MXFileUtils.getFileTypeCategory(mimeType);
			String thumbnail_url = MXFileUtils.getFileIconUrl(mimeType);

			// The unique name replaces fileName before the file is made. An existing file at that
			// path is deleted rather than created, and the FileOutputStream below creates it
			// again.
			fileName = CommonUtils.getUniqueFileName(saveDir.getAbsolutePath(),fileName);
			targetFile = new File(saveDir, fileName);
			if (targetFile.exists()) {
				targetFile.delete();
			} else {
				targetFile.createNewFile();
			}
			// getContentLength gives -1 when the header is absent; any value of 0 or less switches
			// progress to byte counting.
			totalLength = conn.getContentLength();
			if( totalLength > 0 ) hasContentLength = true;
			else {
				totalLength = 0;
				hasContentLength = false;
			}

			FilePO filePO = new FilePO();
			filePO.setCatalog(catalog);
			filePO.setDownload_url(fileUrl);
			filePO.setName(fileName);
			filePO.setContent_type(mimeType);
			filePO.setDownload_at(System.currentTimeMillis());
			filePO.setThumbnail_url(thumbnail_url);

			// The listener gets the file metadata before the output stream is opened and before
			// any byte is written.
			listener.onFileInfo(filePO);

			outputStream = new FileOutputStream(targetFile);
		} else {

			// On a non-200 status the request is repeated through GzipHttpUtil. The user agent is
			// built from the app version name, with a fixed default when it is empty.
			// Bearer-token, network-id and content-type headers are added only when both a cached
			// user and a stored token exist.
			String mineName = MXKit.getInstance().getAppVersionName();
			String user_agent = "";
			if(null != mineName && !"".equals(mineName)){
				user_agent = "AcmeChat/"+mineName;
			}else{
				user_agent = "AcmeChat/"+"1.0.0";
			}
			GzipHttpUtil client=GzipHttpUtil.newInstance(user_agent,mContext);
			HttpGet get=new HttpGet(fileUrl);
			UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
			UserToken userToken = PreferenceEngine.getInstance(mContext).getUserToken();
			if (userAccount != null && userToken != null) {
				//添加access_token
				if (userToken.getAccess_token() != null && !"".equals(userToken.getAccess_token()))
					get.addHeader("Authorization", "Bearer " + userToken.getAccess_token());
				get.addHeader("NETWORK-ID" , String.valueOf(userAccount.getCurrentIdentity().getNetwork_id()));
				get.addHeader("Content-Type","application/x-www-form-urlencoded");
			}

			HttpResponse resp = client.execute(get);
			// The status comes from the original connection. For 404, 400, 401 and 403, the
			// retry's body, reread from ISO-8859-1 bytes as UTF-8, becomes the DownloadException
			// message, with a localized per-status string when it is empty. Any other status
			// throws an IOException with no message.
			int responseCode = conn.getResponseCode();
			if (responseCode == 404) {
				downloadSuccess = false;
				String bodyString = EntityUtils.toString(resp.getEntity());

				// 将不编码的北京字符串通过iso解码
				String iso = new String(bodyString.getBytes("ISO-8859-1"), "UTF-8");
				if (!TextUtils.isEmpty(iso))
					throw new DownloadException(iso);
				throw new DownloadException(mContext.getString(R.string.mx_file_download_error_404));
			} else if (responseCode == 400) {
				downloadSuccess = false;
				String bodyString = EntityUtils.toString(resp.getEntity());

				// 将不编码的北京字符串通过iso解码
				String iso = new String(bodyString.getBytes("ISO-8859-1"), "UTF-8");
				if (!TextUtils.isEmpty(iso))
					throw new DownloadException(iso);
				throw new DownloadException(mContext.getString(R.string.mx_file_download_error_400));
			} else if (responseCode == 401) {
				downloadSuccess = false;
				String bodyString = EntityUtils.toString(resp.getEntity());

				// 将不编码的北京字符串通过iso解码
				String iso = new String(bodyString.getBytes("ISO-8859-1"), "UTF-8");
				if (!TextUtils.isEmpty(iso))
					throw new DownloadException(iso);
				throw new DownloadException(mContext.getString(R.string.mx_file_download_error_401));
			} else if (responseCode == 403) {
				downloadSuccess = false;
				String bodyString = EntityUtils.toString(resp.getEntity());

				// 将不编码的北京字符串通过iso解码
				String iso = new String(bodyString.getBytes("ISO-8859-1"), "UTF-8");
				if (!TextUtils.isEmpty(iso))
					throw new DownloadException(iso);
				throw new DownloadException(mContext.getString(R.string.mx_file_download_error_403));
			} else {
				throw new IOException();
			}
		}
	}
	
	private HttpURLConnection openConnection(String fileUrl,String cookie) throws IOException {
		HttpURLConnection conn = null;
		URL url = new URL(fileUrl);
		if( fileUrl.startsWith("https")) {
			try {
				// The TLS context wraps the store from CertificateLoader and is installed as the
				// process-wide default socket factory, so later HttpsURLConnections use it too.
				// Any failure is rethrown as an IOException.
				KeyStore customStore = CertificateLoader.loadCertificateStore(mContext);
				TrustManager[] trustManagers = { new FallbackTrustManager(customStore) };
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, trustManagers, null);
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
				HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
				httpsConn.setHostnameVerifier(DO_NOT_VERIFY);
				conn = httpsConn;
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage(), e);
			}
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		if (cookie != null && !"".equals(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
        setUserAgent(conn);
		return conn;
	}
	
	//如果为false，则下载失败
	public boolean isSuccess() {
		return downloadSuccess;
	}

	public void download(String fileUrl,String cookie) throws DownloadException {
		// Refuses to start unless external storage is in the MEDIA_MOUNTED state.
		if (!isSdCardMounted()) {
			throw new DownloadException("未插入SD卡，无法下载文件");
		}
		
		try {
			downloadFile(fileUrl,cookie);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new DownloadException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new DownloadException(e.getMessage());
		}
	}

	/**
	 * Needed before download when the URL is https or the server answers non-200, because both
	 * paths read this context.
	 */
	public void setContext(Context context){
		mContext = context;
	}
}
