/*
 * Fills a grid with one icon per attachment of a circle message and routes clicks and long clicks
 * on those icons. getView shows the thumbnail through Universal Image Loader. It marks videos and
 * audio with a play icon and other non-image files with their name. A click opens the attachment
 * in the way its type and the download policy allow: through the MessageActionListener, a web
 * view, the image details screen, a video preview, or a plain file opener. A long click acts on
 * the reply message set through setReplyMessage: its sender may delete it and other users open a
 * reply screen. Without a reply message the long click is not consumed.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.internal.circle.MessageReplyActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MessageAttachmentAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private List<WBNormalMessageAttachmentPO> attachments = new ArrayList<WBNormalMessageAttachmentPO>();
    private MessagePO sourceMessage;
    private MessagePO replyMessage;
    private String replyToName;
    private MessageActionListener listener;
    /**
     * The single entry at index 0 is the delete option, and the dialog handler checks which == 0
     * for it.
     */
    final CharSequence[] deleteOptions = {"删除"};

    public MessageAttachmentAdapter(Context context) {
        this.context = context;
        // Thumbnails are always cached in memory, and on disk unless the boolean resource
        // mx_circle_image_cache_memory turns that off (default true). RGB_565 uses two bytes per
        // pixel, half of ARGB_8888. Empty or failed URLs show the placeholder drawable.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(ResourceStrings.getBooleanResourceOr(context, "mx_circle_image_cache_memory", true))
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.mx_image_placeholder)
                .showImageOnFail(R.drawable.mx_image_placeholder).build();
    }

    /**
     * 将 附件的 图片格式的 url 数组 转换为 viewFlow 需要的 结构
     *
     * @param imageUrls    待转换 的 附件 数组
     * @param coverImage   当前点击图片的预览 url
     * @param viewFlowUrls 封装 viewFlow 显示用的 url 数组
     * @return 当前点击图片在附件数组中的位置
     */
    private int collectImageUrls(List<WBNormalMessageAttachmentPO> imageUrls,
                                 String coverImage, ArrayList<ImageUrl> viewFlowUrls) {
        // The position stays 0 when no preview URL matches the cover, so the gallery then opens on
        // the first image. If several entries match, the last one wins. i indexes the list passed
        // in, and it lines up with viewFlowUrls only when every entry is an image, as in the list
        // from filterImageAttachments.
        int position = 0;
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                WBNormalMessageAttachmentPO normalMessageAttachmentPO = imageUrls.get(i);
                if (normalMessageAttachmentPO.getFileType() == FileType.IMAGE) {
                    ImageUrl imageUrl = new ImageUrl();
                    String normalUrl = normalMessageAttachmentPO.getOpen_preview_url();
                    String thumbnailUrl = normalMessageAttachmentPO.getThumbnail_url();
                    String originalUrl = normalMessageAttachmentPO.getDownload_url();
                    imageUrl.setThumbnailUrl(thumbnailUrl);
                    imageUrl.setOriginal_image(normalMessageAttachmentPO.isOriginal_image());

                    // With a preview URL, the full-size URL is the download URL, falling back to
                    // the preview URL. Without a preview URL, the thumbnail fills both roles, and
                    // this entry can never be matched as the cover.
                    if (normalUrl != null && !"".equals(normalUrl)) {
                        imageUrl.setNormalUrl(normalUrl);
                        if (normalUrl.equals(coverImage)) {
                            position = i;
                        }
                        if (originalUrl != null && !"".equals(originalUrl)) {
                            imageUrl.setOrignalUrl(originalUrl);
                        } else {
                            imageUrl.setOrignalUrl(normalUrl);
                        }
                    } else {
                        imageUrl.setNormalUrl(thumbnailUrl);
                        imageUrl.setOrignalUrl(thumbnailUrl);
                    }
                    viewFlowUrls.add(imageUrl);
                }

            }

        }
        return position;
    }

    /**
     * Keeps only image attachments, in their original order, so indexes in the result line up with
     * the gallery list that collectImageUrls builds.
     */
    private List<WBNormalMessageAttachmentPO> filterImageAttachments(List<WBNormalMessageAttachmentPO> attachments) {
        List<WBNormalMessageAttachmentPO> imageAttachmentList = new ArrayList<WBNormalMessageAttachmentPO>();
        for (WBNormalMessageAttachmentPO wbNormalMessageAttachmentPO : attachments) {
            if (wbNormalMessageAttachmentPO.getFileType() == FileType.IMAGE) {
                imageAttachmentList.add(wbNormalMessageAttachmentPO);
            }
        }
        return imageAttachmentList;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public MessagePO getSourceMessage() {
        return sourceMessage;
    }

    public MessagePO getReplyMessage() {
        return replyMessage;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public MessageActionListener getListener() {
        return listener;
    }

    public void setSourceMessage(MessagePO sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public void setReplyMessage(MessagePO replyMessage) {
        this.replyMessage = replyMessage;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the attachment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AttachmentViewHolder holder;
        if (view == null) {
            holder = new AttachmentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.mx_grid_attach_icon, null);
            holder.attachIcon = (ImageView) view.findViewById(R.id.attach_icon);
            holder.playIcon = (ImageView) view.findViewById(R.id.play_icon);
            holder.fileNameView = (TextView) view.findViewById(R.id.mx_attach_file_name);
            view.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) view.getTag();
        }

        final WBNormalMessageAttachmentPO attachment = attachments.get(position);
        FileType fileType = attachment.getFileType();
        // Each branch sets both visibilities, because a recycled holder may still show the play
        // icon or the name of another attachment.
        switch (fileType) {
            case IMAGE:
                holder.playIcon.setVisibility(View.GONE);
                holder.fileNameView.setVisibility(View.GONE);
                break;
            case VIDEO:
            case AUDIO:
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.fileNameView.setVisibility(View.GONE);
                break;
            default:
                holder.playIcon.setVisibility(View.GONE);
                holder.fileNameView.setVisibility(View.VISIBLE);
                holder.fileNameView.setText(attachment.getName());
        }
        // Resetting to the default icon before loading keeps a recycled cell from showing the
        // previous attachment's thumbnail while the new one loads.
        holder.attachIcon.setImageResource(R.drawable.mx_default_icon_attach);

        ImageLoader.getInstance().displayImage(attachment.getThumbnail_url(), holder.attachIcon, options,
                AppConstants2.defaultImageLoadingListener);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and the first match wins. An online-view URL goes to the
                // listener when downloads are allowed, or to the web view with the server host
                // prepended when they are forbidden. After that come images, then videos.
                // Everything else, audio included, is opened as a file only when downloads are
                // allowed, and otherwise a toast is shown. The listener must be set through
                // setListener before such a click.
                boolean isFileDownloadForbidden = MXKit.getInstance()
                        .getKitConfiguration().isFileDownloadForbidden();
                // 如果禁止下载文件，且能查看在线信息，那么禁止下载文件
                if (!isFileDownloadForbidden
                        && !TextUtils.isEmpty(attachment.getOwa_url())) {
                    listener.onMessageAttachClick(attachment);
                } else if (!TextUtils.isEmpty(attachment.getOwa_url())) {
                    String url = MXKit.getInstance().getKitConfiguration().getServerHost()+attachment.getOwa_url();
                    MXWebActivity.loadUrl(context, url);
                } else if (attachment.getFileType() == FileType.IMAGE) {
                    ArrayList<ImageUrl> viewFlowUrls = new ArrayList<ImageUrl>();
                    // Example: with attachments [image A, file, image B] and B clicked, the
                    // filtered list is [A, B], B's preview URL matches at index 1, and the details
                    // screen opens on B.
                    int currentPosition = collectImageUrls(filterImageAttachments(attachments), attachment.getOpen_preview_url(),
                            viewFlowUrls);
                    Intent intent = new Intent(context, ImageDetailsActivity.class);
                    intent.putExtra("image_position", currentPosition);
                    intent.putExtra("image_urls", viewFlowUrls);
                    context.startActivity(intent);
                } else if (attachment.getFileType() == FileType.VIDEO) {
                    Intent intent = new Intent(context, ConversationMessageRecordPreviewActivity.class);
                    String name = attachment.getName();
                    // The local file name is the attachment id plus the extension taken from the
                    // name. For example, id 42 with the name clip.mp4 gives 42.mp4, and a name
                    // with no dot gives just 42.
                    int dotIndex = name.lastIndexOf(".");
                    String substring = dotIndex >= 0 ? name.substring(dotIndex, name.length()) : "";
                    intent.putExtra("fileName", attachment.getId() + substring);
                    intent.putExtra("is_preview", false);
                    intent.putExtra("is_need_update", false);
                    intent.putExtra("video_donwload_url", attachment.getDownload_url());
                    // The size is passed as a double under the video_length key.
                    intent.putExtra("video_length", (double) attachment.getSize());
                    context.startActivity(intent);
                } else {
                    if (!isFileDownloadForbidden) {
                        CommonUtils.openNormalAttachment(context, attachment, true);
                    } else {
                        CommonUtils.showToast(context, R.string.mx_error_file_download_forbidden, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Ownership is decided by comparing the reply's sender id with the id of the
                // cached user's current identity.
                int currentUserId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
                if (replyMessage != null && replyMessage.getMessageItemPO().getSender_id() == currentUserId) {
                    // The dialog offers deletion only, and choosing it hands both the source
                    // message and the reply to the listener.
                    new AlertDialog.Builder(context)
                            .setItems(deleteOptions, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        listener.messageReplyRemoved(sourceMessage, replyMessage);
                                    }
                                }
                            })
                            .setCancelable(true)
                            .show();
                } else if (replyMessage != null) {
                    Intent intent = new Intent(context, MessageReplyActivity.class);
                    intent.putExtra("replied_to_id", String.valueOf(replyMessage.getMessageItemPO().getId()));
                    intent.putExtra("send_group_key", sourceMessage.getGroupPO());
                    intent.putExtra("reply_to_name", replyToName);
                    intent.putExtra("reply_to_user", String.valueOf(replyMessage.getMessageItemPO().getSender_id()));
                    // The reply screen is started for a result with request code 2. It starts from
                    // the custom activity registered with the circle manager, or else from this
                    // adapter's context, which must then be an Activity.
                    Activity customActivity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
                    if (customActivity != null) {
                        customActivity.startActivityForResult(intent, 2);
                    } else {
                        ((Activity) context).startActivityForResult(intent, 2);
                    }
                } else {
                    // Returning false leaves the long click unconsumed, so other handlers can
                    // still act on it.
                    return false;
                }
                return true;
            }
        });

        return view;
    }

    class AttachmentViewHolder {

        ImageView playIcon;
        ImageView attachIcon;
        TextView fileNameView;
    }

    /**
     * Swaps the list reference without any notification, so the grid shows the new list once it is
     * refreshed.
     */
    public void setAttachments(List<WBNormalMessageAttachmentPO> list) {
        this.attachments = list;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

}
