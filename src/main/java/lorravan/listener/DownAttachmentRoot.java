package lorravan.listener;

import com.lorravan.proxy.doman.ServerReply;

/**
 * Reply envelope of an attachment download request.
 */
public class DownAttachmentRoot extends ServerReply<DownAttachmentResult> {
}
