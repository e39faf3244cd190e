/*
 * Tracks one file's upload in chunks of up to 30720 bytes, holding the current byte range, the
 * bytes read for it, a state code and a percent progress. The constructor reads the first chunk,
 * advance moves to the next one, and seekTo and reset reread from a given offset. Each read sets
 * rangeEnd, which isLastSegment and the Content-Range header depend on. The session id is
 * recomputed from the file path, name and salt on each call, so it stays the same only while the
 * salt is kept.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UploadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UploadSegment {
	private UploadFile uploadFile;
	String uploadId;
	private String mimeType;
	// size of file in bytes
	private long totalSize;

	// start position of file being uploaded
	private long offset;
	// end position of file being uploaded
	private long rangeEnd;

	private byte[] chunkData;
	// segment/chunk size default to 30K bytes
	private int CHUNK_SIZE = 30 * 1024;

	public static int STATE_IDLE = 0;
	public static int STATE_UPLOADING = 1;

	public static int STATE_PAUSED = 8;
	public static int STATE_CANCELLED = 9;
	public static int STATE_COMPLETE = 10;

	private int state = STATE_IDLE;

	private int progress = 0;

	// salt mixed into the string hashed as session id
	private String sessionSalt = null;

	private FilePO fileRecord;

	public UploadSegment(UploadFile uploadFile) {
		this.uploadFile = uploadFile;
		this.mimeType = detectMimeType(this.uploadFile.getFile());
		this.totalSize = this.uploadFile.getFile().length();
		loadChunk();
	}

	/**
	 * The first call sets the salt to the current time in milliseconds. Later calls reuse it until
	 * reset or setSessionSalt replaces it.
	 */
	private int computeSessionHash(UploadFile uploadFile) {
		File sessionFile = uploadFile.getFile();
		String id = sessionFile.getAbsolutePath();
		if (sessionSalt == null) {
			sessionSalt = System.currentTimeMillis() + "";
		}
		String idString = id + sessionFile.getName() + sessionSalt;
		return idString.hashCode();
	}

	/**
	 * Chunk length is min(CHUNK_SIZE, bytes left). For example, totalSize 70000 at offset 61440
	 * reads 8560 bytes and sets rangeEnd to 69999. A file that can't be read gives null, so no
	 * chunk goes up in its place.
	 */
	private byte[] readChunk() {
		long remainings = totalSize - offset;
		// At offset equal to totalSize this is 0, which gives an empty array and a rangeEnd of
		// offset - 1.
		int padding = (CHUNK_SIZE < remainings) ? CHUNK_SIZE : (int) remainings;
		byte[] chunk = null;
		try {
			chunk = new byte[padding];
			int res = 0;
			RandomAccessFile file = new RandomAccessFile(this.uploadFile.getFile(), "r");
			file.seek(offset);
			int pos = 0;
			while (pos < padding) {
				res = file.read(chunk, pos, padding - pos);
				if (res == -1) {
					break;
				}
				pos += res;
			}
			file.close();
			rangeEnd = offset + padding - 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			chunk = null;
		} catch (IOException e) {
			e.printStackTrace();
			chunk = null;
		} catch (NegativeArraySizeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			chunk = null;
		}
		return chunk;
	}

	/**
	 * Every file is reported as application/octet-stream unless setMimeType replaces it.
	 */
	private String detectMimeType(File file) {
		String mime = "application/octet-stream";
		return mime;
	}

	public void setState(int state) {
		this.state = state;
		// COMPLETE forces progress to 100 and moves offset to the end, so isComplete becomes true.
		if (state == STATE_COMPLETE) {
			progress = 100;
			offset = totalSize;
		}
	}

	public void setSessionSalt(String sessionSalt) {
		this.sessionSalt = sessionSalt;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	@Override
	public boolean equals(Object o) {
		// Segments are equal when their session ids match; computing the ids salts either side
		// that has no salt yet.
		return ((UploadSegment) o).getSessionId() == this.getSessionId();
	}

	public byte[] getData() {
		return chunkData;
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getProgress() {
		return progress;
	}

	public int getSessionId() {
		return computeSessionHash(uploadFile);
	}

	public boolean isComplete() {
		return offset >= totalSize;
	}

	/**
	 * For a 70000-byte file, a chunk ending at 69999 is the last one.
	 */
	public boolean isLastSegment() {
		return (rangeEnd + 1) >= totalSize;
	}

	public void setFileRecord(FilePO file) {
		this.fileRecord = file;
	}

	public UploadFile getUploadFile() {
		return uploadFile;
	}

	public long getRangeStart() {
		return offset;
	}

	public long getRangeEnd() {
		return rangeEnd;
	}

	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Moves to the byte after the current range, reads that chunk, then derives progress from its
	 * end. For example, after the first chunk of a 70000-byte file the new range ends at 61439,
	 * giving 61439 * 100 / 70000 = 87.
	 */
	public void advance() {
		offset = rangeEnd + 1;
		chunkData = readChunk();
		int p = (int) (rangeEnd * 100 / totalSize);
		this.progress = p;
	}

	public int getState() {
		return state;
	}

	public String getUploadId() {
		return uploadId;
	}

	public FilePO getFileRecord() {
		return this.fileRecord;
	}

	public void loadChunk() {
		chunkData = this.readChunk();
	}

	public void seekTo(long offset) {
		this.offset = offset;
		chunkData = this.readChunk();
	}

	/**
	 * Clearing the salt and then hashing sets a new time-based salt, so the segment gets a new
	 * session id.
	 */
	public void reset() {
		this.offset = 0;
		chunkData = this.readChunk();
		this.progress = 0;
		this.state = STATE_IDLE;
		this.sessionSalt = null;
		computeSessionHash(this.uploadFile);
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
