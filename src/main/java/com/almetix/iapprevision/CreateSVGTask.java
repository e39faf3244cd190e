/*
 * Builds one SVG document for a form field from handwriting points, text lines or a bitmap, writes
 * it to disk, then zips it and hands the Base64 zip to a callback. The work runs as an AsyncTask:
 * doInBackground calls buildSvgFile off the main thread, and onPostExecute passes the resulting
 * File to packageSvgAsZip on the main thread. Each of the three constructors fixes the content
 * type and shares its setup through initFields, which attaches the per-field FieldSVGEntity held
 * by the SVGController singleton. setCallback must be called before execute for any callback to
 * fire, and kgNoteEntity must be non-null because every content type builds its footer from it.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.almetix.iapprevision_iwebrevision.FieldSVGEntity;
import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.iapprevision_iwebrevision.SVGUtil;
import com.almetix.kinggridsign.Point;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class CreateSVGTask extends AsyncTask{
	public enum Type{
		SIGN,TEXT,IMAGE
	}
	private String logTag = "CreateSVGTask";						
	private Context context;
	private Point[] signPoints;
	private Bitmap imageContent;
	private List<EditTextLineInfo> textContent;
	private Type contentType;
	
	private RectF coordinatesRect;
	private boolean addStamp;
	
	private EditTextLineInfo stampTextLineInfo;
	private RectF stampRect;
	//概要附注图片
	private Bitmap svgStampBitmap;
	private boolean useSvgStampBitmap;
	
	private FieldSVGEntity fieldSVGEntity;
	/**
	 * When true, the SVG is placed at an offset that SVGUtil derives from the field's entity
	 * instead of at the origin (0, 0).
	 */
	private boolean buildHistoryData = true;
	
	private KgNoteEntity kgNoteEntity;
	private String savePath;
	// 手写点的缩放比例
	private float scale = 1.0f;
	private SvgCallback callback;		
	
	//添加返回字段
	private RectF insertRectF = null;
	
	@Override
	protected Object doInBackground(Object[] params) {
		return buildSvgFile();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		packageSvgAsZip((File)result);
	}
	
	public CreateSVGTask(Bitmap imageContent, Context context,
			String field_name, String savePath, RectF coordinatesRect, boolean addStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo, boolean useSvgStampBitmap, Bitmap svgStampBitmap,boolean buildHistoryData,KgNoteEntity kgNoteEntity) {
		super();
		contentType = Type.IMAGE;
		this.imageContent = imageContent;
		initFields(context, field_name, savePath, coordinatesRect, addStamp, stampRect, stampTextLineInfo, useSvgStampBitmap, svgStampBitmap,buildHistoryData,kgNoteEntity);
	}

	public CreateSVGTask(List<EditTextLineInfo> textContent, Context context, String field_name,
			String savePath,RectF coordinatesRect, boolean addStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo, boolean useSvgStampBitmap, Bitmap svgStampBitmap,boolean buildHistoryData,KgNoteEntity kgNoteEntity) {
		super();
		contentType = Type.TEXT;
		this.textContent = textContent;
		initFields(context, field_name, savePath, coordinatesRect, addStamp, stampRect, stampTextLineInfo, useSvgStampBitmap, svgStampBitmap,buildHistoryData,kgNoteEntity);
	}

	public CreateSVGTask(Point[] signPoints, Context context, String field_name,
			String savePath, RectF coordinatesRect, boolean addStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo, boolean useSvgStampBitmap, Bitmap svgStampBitmap,boolean buildHistoryData,KgNoteEntity kgNoteEntity) {
		super();
		contentType = Type.SIGN;
		this.signPoints = signPoints;
		initFields(context, field_name, savePath, coordinatesRect, addStamp, stampRect, stampTextLineInfo, useSvgStampBitmap, svgStampBitmap,buildHistoryData,kgNoteEntity);
	}
	
	private void initFields(Context context, String field_name,
			String savePath,RectF coordinatesRect, boolean addStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo, boolean useSvgStampBitmap, Bitmap svgStampBitmap,boolean buildHistoryData,KgNoteEntity kgNoteEntity) {
		this.context = context;
		this.coordinatesRect = coordinatesRect;
		this.savePath = savePath;
		this.addStamp = addStamp;
		this.stampTextLineInfo = stampTextLineInfo;
		this.stampRect = stampRect;
		this.useSvgStampBitmap = useSvgStampBitmap;
		this.svgStampBitmap = svgStampBitmap;
		this.buildHistoryData = buildHistoryData;
		this.kgNoteEntity = kgNoteEntity;

		// Reuses the entity already registered under this field name, so successive tasks on one
		// field share it; the first task for a name creates and registers it.
		fieldSVGEntity = SVGController.getInstance().getFieldSVGEntity(
				field_name);
		if (fieldSVGEntity == null) {
			fieldSVGEntity = new FieldSVGEntity(field_name);
			SVGController.getInstance().setFieldSVGEntity_map(field_name,
					fieldSVGEntity);
		}
	}

	protected File buildSvgFile(Void... params) {
		File f = null;
		float[] xy = new float[]{ 0, 0 };
		
		// 如果是要计算相对位置的话
		if (buildHistoryData) {
			// insertRectF is kept for the zip callback, and xy is the top-left offset that every
			// drawn element below is shifted by.
			insertRectF = SVGUtil.getInstance().getInsertRectF(fieldSVGEntity);
			
			xy = SVGUtil.getInstance().getInsertXY(insertRectF);
		}
		
		// packageSvgAsZip cuts the file name at ".svg", so the extension must be present; "note"
		// becomes "note.svg".
		if(!savePath.endsWith(".svg")){
			savePath = savePath + ".svg";
		}
		
		SvgBuilder svgUtil = new SvgBuilder();

		RectF areaRect = null;// 设置SVG尺寸为 覆盖之前所有SVG的 最大范围
		// With a stamp, the width is the wider of the content and stamp rects and the height runs
		// to the stamp's bottom; for example, content width 300, stamp width 400, stamp bottom 250
		// and xy (0, 100) give the rect (0, 100, 400, 350).
		if (addStamp) {
			areaRect = new RectF(xy[0], xy[1], xy[0] + (coordinatesRect.width() > stampRect.width() ? coordinatesRect.width()
					: stampRect.width()), xy[1] + stampRect.bottom);// 如果有盖章的话，需要考虑到日期长度比原手写的长度还要宽的情况，此时需要把日期带上考虑到SVG的尺寸里面
		}else {
			areaRect = new RectF(xy[0], xy[1], xy[0] + coordinatesRect.width(), xy[1] + coordinatesRect.height());
		}
		//头部
		StringBuilder header = svgUtil.buildHeader(areaRect);
		StringBuilder svg_content = null;
		
		if (contentType == Type.TEXT) {//文本方式
			// 对初始原点坐标的处理
			float initX = xy[0] - coordinatesRect.left;// 使得每一次起点坐标都一样			
			svg_content = svgUtil.buildText(textContent, initX, xy[1],0,0);//0表示不需要设置缩放坐标
					
		}else if (contentType == Type.IMAGE) {//图片方式
			svg_content = svgUtil.buildImage(imageContent, xy[0], xy[1], false);
		}else if (contentType == Type.SIGN) {//手写方式
			svg_content = svgUtil.buildSign(signPoints, xy, coordinatesRect,scale);
		}
		//附注
		StringBuilder footer = null;
		if (contentType == Type.TEXT) {
			// Only the text footer carries content, taken from the first line's getTotal_text(),
			// so textContent must hold at least one entry.
			footer = svgUtil.buildFooter(kgNoteEntity.getUserName(),areaRect, kgNoteEntity.getPlatform(), textContent.get(0).getTotal_text(), kgNoteEntity.getKgTextUser(), kgNoteEntity.getKgTextTime(),String.valueOf(kgNoteEntity.getDensity()));								
		}else if (contentType == Type.IMAGE) {
			footer = svgUtil.buildFooter(kgNoteEntity.getUserName(),
					areaRect, kgNoteEntity.getPlatform(), "", kgNoteEntity.getKgTextUser(),
					kgNoteEntity.getKgTextTime(),String.valueOf(kgNoteEntity.getDensity()));			
		}else if (contentType == Type.SIGN) {
			footer = svgUtil.buildFooter(kgNoteEntity.getUserName(),areaRect, kgNoteEntity.getPlatform(), "", kgNoteEntity.getKgTextUser(), kgNoteEntity.getKgTextTime(),String.valueOf(kgNoteEntity.getDensity()));
		}
		
		String svgContents = null;
		if (addStamp) {
			List<EditTextLineInfo> stamp_list = new ArrayList<EditTextLineInfo>();
			stamp_list.add(stampTextLineInfo);
			if (useSvgStampBitmap) {//使用附注图片方式
				// stampHeight is the taller of the stamp bitmap and the stamp text line; for
				// example, bitmap 60 and text 40 with stampRect.top 200 and xy[1] 0 give
				// stampHeight 60, image y 200 and time y 220.
				float stampHeight = svgStampBitmap.getHeight() > stampTextLineInfo.getHeight() ? svgStampBitmap.getHeight() : stampTextLineInfo.getHeight();						
				// 图片底部与盖章行底部对齐
				float stamp_img_y = xy[1] + stampRect.top  + stampHeight - svgStampBitmap.getHeight();
				StringBuilder stamp_img_data = svgUtil.buildImage(svgStampBitmap, xy[0],
						stamp_img_y, true);
				
				// 时间文本排在图片右侧
				float stamp_x = xy[0] + svgStampBitmap.getWidth() + RevisionImageHelper.getInstance().getStampSpacing();							
				float stamp_time_y = xy[1] + stampRect.top  + stampHeight - stampTextLineInfo.getHeight();

				// For example, with text height 80 and bitmap height 60, stampHeight is 80, the
				// image y is 220, and the time y becomes 200 + 80 minus the baseline minus 5.
				if (stampTextLineInfo.getHeight() > svgStampBitmap.getHeight()) {
					// 文本比图片高时按文本基线定位
					stamp_time_y = xy[1] + stampRect.top  + stampHeight - stampTextLineInfo.getBaseline() - 5;
				}
				
				StringBuilder stamp_time_data = svgUtil.buildText(stamp_list, stamp_x,stamp_time_y,0,0);								
		
				// The order of appends is the drawing order: header, content, stamp image, stamp
				// time, then footer.
				svgContents = header.append(svg_content).append(stamp_img_data).append(stamp_time_data).append(footer).toString();
			}else {//纯文本盖章方式
				// The plain-text stamp starts at areaRect's left edge, which equals xy[0].
				float stamp_x = areaRect.left;
				float stamp_y = xy[1] + stampRect.top;
				StringBuilder stamp_data = svgUtil.buildText(stamp_list, stamp_x,stamp_y,0,0);
				svgContents = header.append(svg_content).append(stamp_data).append(footer).toString();
			}
		}else {
			svgContents = header.append(svg_content).append(footer).toString();
		}
		
		
		if (svgContents == null) {
			f = null;
		} else {
			// areaRect is stored on the shared field entity before writing, so it is set even if
			// the write then fails.
			fieldSVGEntity.setCurrent_rectF(areaRect);
			
			// The raw SVG string reaches the callback before any file IO takes place.
			if (callback != null) {
				callback.onSvgContent(svgContents);
			}

			BufferedWriter bufferedWriter = null;
			try {
				// An existing file at savePath is overwritten, because FileOutputStream opens it
				// without append.
				f = new File(savePath);				
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(f)));
				bufferedWriter.write(svgContents);
				bufferedWriter.flush();
				
				if (callback != null) {
					callback.onSvgFileSaved(f);
				}
				
			} catch (IOException e) {
				// Catching the IOException turns a failed write into a null result instead of a
				// thrown exception.
				Log.e(logTag, "Error saving SVG to disk", e);
				f = null;
			} finally {
				// Closing in finally releases the stream on both paths; a failure to close is only
				// logged and leaves f as it is.
				if (bufferedWriter != null) {
					try {
						bufferedWriter.close();
					} catch (IOException e) {
						Log.e(logTag, "Error closing output stream");
					}
				}
			}

		}
		return f;
	}
	
	protected void packageSvgAsZip(File svgFile){
		// A null result from buildSvgFile stops here, so no zip callback fires for a failed build.
		if (svgFile == null || !svgFile.exists()) {
			return;
		}
		
		//获取名称
		String title = svgFile.getName().substring(0, svgFile.getName().indexOf(".svg"));
		String zipSavePath = context.getFilesDir() + File.separator + title + ".zip";
		SVGController controller = SVGController.getInstance();
		//添加进ZIP文件
		String file_zip_content = "";
		ArrayList<File> arrayList = new ArrayList<File>();
		arrayList.add(svgFile);
		
		boolean isSuccuss = controller.zipFiles(zipSavePath, arrayList);
		// If zipping fails, the callback still runs, with an empty string as the content.
		if (isSuccuss) {
			file_zip_content = Base64.encodeToString(controller.zip2ByteArray(zipSavePath), Base64.NO_WRAP);
		}
		
		if (callback != null) {
			// insertRectF is null here unless buildHistoryData was true.
			callback.onZipContent(file_zip_content, insertRectF);
		}
	}
	/**
	 * Returns this so the call can be chained between construction and execute.
	 */
	public CreateSVGTask setCallback(SvgCallback callback){
		this.callback = callback;
		return this;
	}
}
