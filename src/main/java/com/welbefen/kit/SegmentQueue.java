/*
 * An ordered list of upload segments that several threads can use, with every method locking on
 * the list. Lookup and removal go through UploadSegment.equals, which compares session ids. A
 * queued segment is therefore matched only while its salt stays the same.
 */
package com.welbefen.kit;

import java.util.ArrayList;
import java.util.List;

public class SegmentQueue {
	private List<UploadSegment> segments;

	public SegmentQueue() {
		segments = new ArrayList<UploadSegment>();
	}

	public void clear() {
		synchronized (segments) {
			if (segments != null && !segments.isEmpty()) {
				segments.clear();
			}
		}
	}

	public void addSegment(UploadSegment chunk) {
		synchronized (segments) {
			segments.add(chunk);
		}
	}

	public void removeSegment(UploadSegment chunk) {
		synchronized (segments) {
			if (segments != null && !segments.isEmpty()) {
				segments.remove(chunk);
			}
		}
	}

	public boolean containsSegment(UploadSegment chunk) {
		synchronized (segments) {
			if (segments != null && !segments.isEmpty()) {
				return segments.contains(chunk);
			} else {
				return false;
			}
		}
	}

	public boolean isEmpty() {
		synchronized (segments) {
			if (segments == null) {
				return true;
			}
			return segments.isEmpty();
		}
	}

	/**
	 * Returns the earliest added segment without removing it, or null when the list is empty.
	 */
	public UploadSegment peekSegment() {
		synchronized (segments) {
			if (segments != null && segments.size() > 0) {
				return segments.get(0);
			}
		}
		return null;
	}

}
