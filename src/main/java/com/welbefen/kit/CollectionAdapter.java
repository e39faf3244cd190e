/*
 * Binds a list of CollectionObject items to list rows, picking one of seven row layouts from each
 * item's message_type string and filling a shared header (avatar, name, relative time) plus
 * content specific to that type. getItemViewType and getView map types the same way, so a recycled
 * row always carries the holder fields its type needs. Unknown or null types fall back to the text
 * layout in both. Voice rows read the playing position and state from a PlayVoiceEngineImpl that
 * the constructor creates and links back to this adapter, and togglePlayVoice, setPlaying and
 * setHandler drive that engine from outside.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.CollectionObject;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.view.RoundImageView;
import com.welbefen.kit.ui.chat.PlayVoiceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so the caller's later changes to it show up in
     * getCount and getView on the next redraw.
     */
    private List<CollectionObject> data = null;
    private Context ctx;
    /**
     * Shared by every getView call and overwritten each time; the click and image listeners
     * created in getView capture other values, not this field.
     */
    private CollectionViewHolder viewHolder;
    private PlayVoiceEngine playVoiceEngine = null;

    public CollectionAdapter(Context MyContext, List<CollectionObject> data) {
        this.ctx = MyContext;
        this.data = data;
        // The engine gets a reference back to this adapter; the cast below, and the one in
        // setHandler, depend on it being the concrete PlayVoiceEngineImpl created here.
        playVoiceEngine = new PlayVoiceEngineImpl();
        ((PlayVoiceEngineImpl) playVoiceEngine).setAdapter(this);
    }

    /**
     * One holder is created per inflated row and stored as its tag. Only the fields for that row's
     * type are filled, plus the avatar, name and time header views; the rest stay null.
     */
    class CollectionViewHolder {
        RoundImageView avatarView;      // 用户头像
        TextView nameView;            // 用户名
        TextView timeView;            // 消息时间
        TextView textContentView;            // 文本消息
        TextView voicePlayView, voiceDurationView;        // 语音消息
        ImageView imageContentView;           // 图片消息
        ImageView videoCoverView, videoMaskView;       // 视频消息
        ImageView fileThumbView;           // 附件消息
        TextView fileNameView, fileSizeView;
        LinearLayout linkHeader;        // 链接消息头
        LinearLayout linkWebHeader;        // 链接消息头(网页消息)
        TextView linkWebTimeView;
        TextView linkTitleView;            // 链接消息标题
        RelativeLayout linkThumbLayout;      // 链接消息缩略图布局
        ImageView linkThumbView;           // 链接消息缩略图
        TextView linkDescView;            // 链接消息内容
        RelativeLayout threadThumbLayout;      // 应用类消息缩略图布局
        ImageView threadThumbView;           // 应用类消息缩略图
        TextView threadTitleView;            // 应用类消息内容

        private CollectionViewHolder() {
        }
    }

    /**
     * 按长边进行Bitmap的等比例缩放
     */
    private int[] computeScaledSize(Bitmap bitmap, int length) {
        // Scales so the longer side becomes length and the aspect ratio is kept, enlarging small
        // bitmaps too; a square takes the first branch. Example: 400x200 with length 200 gives
        // ratio 0.5 and 200x100; 300x600 with length 200 gives 100x200. The int casts truncate, so
        // a side can come out one pixel short.
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int newWidth = originWidth;
        int newHeight = originHeight;
        float ratio = 0;
        if (originWidth >= originHeight) {
            ratio = ((float) length / (float) originWidth);
        } else {
            ratio = ((float) length / (float) originHeight);
        }
        newWidth = (int) (originWidth * ratio);
        newHeight = (int) (originHeight * ratio);
        int[] scaledSize = new int[2];
        scaledSize[0] = newWidth;
        scaledSize[1] = newHeight;
        return scaledSize;
    }

    /**
     * This only switches the AudioPlayer out of earpiece mode; it does not touch the play engine's
     * position or playing flag.
     */
    public void resetPlayState() {
        AudioPlayer.getInstance().setEarpieceMode(false);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The values must stay within 0 to getViewTypeCount() - 1 and match the layout getView
        // inflates for the same type, because the list only hands a recycled row back to a
        // position with the same view type. An unknown or null message_type returns 0, like text.
        CollectionObject collectionObject = data.get(position);
        String type = collectionObject.getMessage_type();
        if ("text_message".equals(type)) {
            return 0;
        } else if ("file".equals(type)) {
            return 1;
        } else if ("image".equals(type)) {
            return 2;
        } else if ("video".equals(type)) {
            return 3;
        } else if ("voice_file".equals(type)) {
            return 4;
        } else if ("link".equals(type)) {
            return 5;
        } else if ("thread".equals(type)) {
            return 6;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Seven is the number of distinct values getItemViewType can return, 0 through 6.
        return 7;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        try {
            CollectionObject collectionObject = data.get(position);
            String type = collectionObject.getMessage_type();

            // A null view means a new row: the layout and holder fields are chosen by type.
            // Otherwise the holder is taken from the recycled row's tag.
            if (vi == null) {
                viewHolder = new CollectionViewHolder();
                if ("text_message".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_text, null);
                    viewHolder.textContentView = (TextView) vi.findViewById(R.id.collection_message);
                } else if ("file".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_file, null);
                    viewHolder.fileThumbView = (ImageView) vi.findViewById(R.id.file_thumb);
                    viewHolder.fileNameView = (TextView) vi.findViewById(R.id.file_name);
                    viewHolder.fileSizeView = (TextView) vi.findViewById(R.id.file_size);
                } else if ("image".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_image, null);
                    viewHolder.imageContentView = (ImageView) vi.findViewById(R.id.image_content);
                } else if ("video".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_video, null);
                    viewHolder.videoCoverView = (ImageView) vi.findViewById(R.id.video_cover);
                    viewHolder.videoMaskView = (ImageView) vi.findViewById(R.id.video_mask);
                } else if ("voice_file".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_voice, null);
                    viewHolder.voicePlayView = (TextView) vi.findViewById(R.id.message_voice_play_anim_tv);
                    viewHolder.voiceDurationView = (TextView) vi.findViewById(R.id.message_voice_duration);
                } else if ("link".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_link, null);
                    viewHolder.linkHeader = (LinearLayout) vi.findViewById(R.id.link_message_header);
                    viewHolder.linkWebHeader = (LinearLayout) vi.findViewById(R.id.link_message_web_header);
                    viewHolder.linkWebTimeView = (TextView) vi.findViewById(R.id.message_web_link_time);
                    viewHolder.linkTitleView = (TextView) vi.findViewById(R.id.link_title);
                    viewHolder.linkThumbLayout = (RelativeLayout) vi.findViewById(R.id.link_thumb_layout);
                    viewHolder.linkThumbView = (ImageView) vi.findViewById(R.id.link_thumb);
                    viewHolder.linkDescView = (TextView) vi.findViewById(R.id.link_desc);
                } else if ("thread".equals(type)) {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_thread, null);
                    viewHolder.threadThumbLayout = (RelativeLayout) vi.findViewById(R.id.thread_thumb_layout);
                    viewHolder.threadThumbView = (ImageView) vi.findViewById(R.id.thread_thumb);
                    viewHolder.threadTitleView = (TextView) vi.findViewById(R.id.thread_title);
                } else {
                    vi = LayoutInflater.from(ctx).inflate(R.layout.mx_collections_list_item_text, null);
                    viewHolder.textContentView = (TextView) vi.findViewById(R.id.collection_message);
                }
                // These header views are looked up for every layout. A layout without them yields
                // null, which is why the avatar and name are null-checked below; the time view is
                // not.
                viewHolder.avatarView = (RoundImageView) vi.findViewById(R.id.user_avatar);
                viewHolder.nameView = (TextView) vi.findViewById(R.id.user_name);
                viewHolder.timeView = (TextView) vi.findViewById(R.id.message_time);
                vi.setTag(viewHolder);
            } else {
                // This works only because a recycled row arrives for a position of the same view
                // type, so the holder already has the fields this type uses.
                viewHolder = (CollectionViewHolder) vi.getTag();
            }

            // Only ids above zero are looked up in PersonCache. For zero, a negative id or a cache
            // miss, name and avatar stay null and senderFound stays false, which leaves the header
            // without click handlers and makes link rows use the web header.
            final int senderId = collectionObject.getSender_id();
            String name = null;
            String avatar = null;
            // true only when the sender could be resolved to a cached person
            boolean senderFound = false;
            if (senderId > 0) {
                CachePerson person = PersonCache.getInstance().getPerson(ctx, senderId);
                if (person != null) {
                    senderFound = true;
                    name = person.getName();
                    avatar = person.getAvatar_url();
                }
            }

            ImageLoader imageLoader = ImageLoader.getInstance();

            // The avatar is reset to the default icon and its listener is cleared first, so a
            // recycled row never keeps the previous item's picture or click target. A path
            // starting with "/" gets the server host prefixed; any other value is passed to the
            // loader as it is.
            if (viewHolder.avatarView != null) {
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.avatarView.setImageResource(R.drawable.mx_default_icon_avatar);
                viewHolder.avatarView.setOnClickListener(null);
                if (avatar != null && !"".equals(avatar)) {
                    if (avatar.startsWith("/")) {
                        imageLoader.displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + avatar, viewHolder.avatarView, AppConstants2.avatarDisplayOptions, AppConstants2.defaultImageLoadingListener);
                    } else {
                        imageLoader.displayImage(avatar, viewHolder.avatarView, AppConstants2.avatarDisplayOptions, AppConstants2.defaultImageLoadingListener);
                    }
                    viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            CommonUtils.openContactDetail(ctx, senderId);
                        }
                    });
                }
            }

            // The name is reset the same way, and it becomes clickable only when a non-empty name
            // was resolved.
            if (viewHolder.nameView != null) {
                viewHolder.nameView.setText("");
                viewHolder.nameView.setOnClickListener(null);
                if (name != null && !"".equals(name)) {
                    viewHolder.nameView.setText(name);
                    viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.openContactDetail(ctx, senderId);
                        }
                    });
                }
            }
            // created_at holds a number as a string. A value that does not parse throws
            // NumberFormatException, which the outer catch handles, so the rest of this row stays
            // unbound.
            if (collectionObject.getCreated_at() != null && !"".equals(collectionObject.getCreated_at())) {
                viewHolder.timeView.setText(DateTimeHelper.formatRelativeTime(ctx, Long.parseLong(collectionObject.getCreated_at())));
            } else {
                viewHolder.timeView.setText("");
            }
            if ("text_message".equals(type)) {
                // The title is parsed as HTML, and the resulting spans go through TextFormatter
                // before they are shown.
                Spanned textWithoutAt = Html.fromHtml(collectionObject.getTitle());
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) textWithoutAt;
                viewHolder.textContentView.setText(TextFormatter.getInstance(ctx).formatText(ctx, spannableStringBuilder));
            } else if ("file".equals(type)) {
                String thumb = null;
                if (collectionObject.getThumbnail_url() != null && !"".equals(collectionObject.getThumbnail_url())) {
                    if (collectionObject.getThumbnail_url().startsWith("http://") || collectionObject.getThumbnail_url().startsWith("https://")) {
                        thumb = collectionObject.getThumbnail_url();
                    } else {
                        thumb = MXKit.getInstance().getKitConfiguration().getServerHost() + collectionObject.getThumbnail_url();
                    }
                    imageLoader.displayImage(thumb, viewHolder.fileThumbView, AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
                }
                viewHolder.fileNameView.setText(collectionObject.getFile_name());
                viewHolder.fileSizeView.setText(CommonUtils.formatFileSize(collectionObject.getFile_size()));
            } else if ("image".equals(type)) {
                String thumb = null;
                if (collectionObject.getThumbnail_url() != null && !"".equals(collectionObject.getThumbnail_url())) {
                    if (collectionObject.getThumbnail_url().startsWith("http://") ||
                            collectionObject.getThumbnail_url().startsWith("https://")) {
                        thumb = collectionObject.getThumbnail_url();
                    } else {
                        // Only relative image paths get the "/1280x1280" suffix. For example,
                        // "/files/9" becomes host + "/files/9/1280x1280", while absolute URLs are
                        // left unchanged.
                        thumb = MXKit.getInstance().getKitConfiguration().getServerHost() + collectionObject.getThumbnail_url() + "/1280x1280";

                    }
                    viewHolder.imageContentView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(thumb, viewHolder.imageContentView,new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The height is set to half the bitmap's pixel width, whatever the
                            // bitmap's own height. An 800-pixel-wide image makes the view 400
                            // pixels tall.
                            int width = loadedImage.getWidth();
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.height = width/2;
                            view.setLayoutParams(layoutParams);
                        }
                    });
                } else {
                    viewHolder.imageContentView.setVisibility(View.GONE);
                }
            } else if ("video".equals(type)) {
                // The play mask starts hidden and is shown only when a cover load is started, so a
                // video row without a thumbnail shows neither the cover nor the mask.
                viewHolder.videoMaskView.setVisibility(View.GONE);
                String thumb = null;
                if (collectionObject.getThumbnail_url() != null && !"".equals(collectionObject.getThumbnail_url())) {
                    if (collectionObject.getThumbnail_url().startsWith("http://") || collectionObject.getThumbnail_url().startsWith("https://")) {
                        thumb = collectionObject.getThumbnail_url();
                    } else {
                        thumb = MXKit.getInstance().getKitConfiguration().getServerHost() + collectionObject.getThumbnail_url();
                    }

                    viewHolder.videoCoverView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(thumb, viewHolder.videoCoverView, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The cover is resized so its longer side equals the dimension
                            // resource. With 300 px, a 640x480 cover becomes 300x225. The new
                            // FrameLayout params replace the view's existing ones.
                            int newSize[] = computeScaledSize(loadedImage, ctx.getResources().getDimensionPixelSize(R.dimen.mx_conversation_message_pic_size));
                            FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(newSize[0], newSize[1]);
                            view.setLayoutParams(maskLayoutParams);
                        }
                    });
                    viewHolder.videoMaskView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoCoverView.setVisibility(View.GONE);
                }
            } else if ("voice_file".equals(type)) {
                // The duration label is hidden unless the duration is positive, because recycling
                // could otherwise leave the previous row's value showing.
                viewHolder.voiceDurationView.setVisibility(View.GONE);
                if (collectionObject.getDuration() > 0) {
                    viewHolder.voiceDurationView.setText(String.format(ctx.getString(R.string.mx_collections_voice_unit), collectionObject.getDuration()));
                    viewHolder.voiceDurationView.setVisibility(View.VISIBLE);
                }
                // The animated icon is shown only on the row whose position the engine is playing,
                // and only while it reports playing; every other voice row gets the static icon.
                if (this.playVoiceEngine.getPlayingVoicePosition() == position && this.playVoiceEngine.isPlaying()) {
                    AnimationDrawable from_voice_anim = (AnimationDrawable) ctx.getResources().getDrawable(R.drawable.mx_voice_from_icon_anim);
                    viewHolder.voicePlayView.setCompoundDrawablesWithIntrinsicBounds(from_voice_anim, null, null, null);
                    from_voice_anim.start();
                } else {
                    viewHolder.voicePlayView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mx_icon_others_voice4, 0, 0, 0);
                }
            } else if ("link".equals(type)) {
                // A resolved sender shows the normal header. Otherwise the web header is shown,
                // with its own time label parsed the same way as created_at above.
                if (senderFound) {
                    viewHolder.linkHeader.setVisibility(View.VISIBLE);
                    viewHolder.linkWebHeader.setVisibility(View.GONE);
                } else {
                    viewHolder.linkHeader.setVisibility(View.GONE);
                    viewHolder.linkWebHeader.setVisibility(View.VISIBLE);
                    if (collectionObject.getCreated_at() != null && !"".equals(collectionObject.getCreated_at())) {
                        viewHolder.linkWebTimeView.setText(DateTimeHelper.formatRelativeTime(ctx, Long.parseLong(collectionObject.getCreated_at())));
                    } else {
                        viewHolder.linkWebTimeView.setText("");
                    }
                }
                // The thumbnail URL is built as for the other types, and the whole thumbnail
                // layout is hidden when there is none.
                if (collectionObject.getThumbnail_url() != null && !"".equals(collectionObject.getThumbnail_url())) {
                    String url = collectionObject.getThumbnail_url();
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        imageLoader.displayImage(url, viewHolder.linkThumbView, AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                    } else {
                        String thumb = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
                        imageLoader.displayImage(thumb, viewHolder.linkThumbView, AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                    }
                    viewHolder.linkThumbLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.linkThumbLayout.setVisibility(View.GONE);
                }
                viewHolder.linkTitleView.setText(collectionObject.getTitle());
                String url = collectionObject.getUrl();
                // The link URL is shown as the description only when app_url is null or empty;
                // otherwise the description is cleared.
                if (collectionObject.getApp_url() == null || "".equals(collectionObject.getApp_url())) {
                    viewHolder.linkDescView.setText(url);
                } else {
                    viewHolder.linkDescView.setText("");
                }
            } else if ("thread".equals(type)) {
                if (collectionObject.getThumbnail_url() != null && !"".equals(collectionObject.getThumbnail_url())) {
                    String url = collectionObject.getThumbnail_url();
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        imageLoader.displayImage(url, viewHolder.threadThumbView, AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                    } else {
                        String thumb = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
                        imageLoader.displayImage(thumb, viewHolder.threadThumbView, AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                    }
                    viewHolder.threadThumbLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.threadThumbLayout.setVisibility(View.GONE);
                }
                // A non-empty title is rendered as HTML like a text message. Otherwise a title is
                // built from the sender name for five app_type values. An unknown app_type, or no
                // resolved name, leaves the title empty.
                if (collectionObject.getTitle() != null && !"".equals(collectionObject.getTitle())) {
                    Spanned textWithoutAt = Html.fromHtml(collectionObject.getTitle());
                    SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) textWithoutAt;
                    viewHolder.threadTitleView.setText(TextFormatter.getInstance(ctx).formatText(ctx, spannableStringBuilder));
                } else {
                    String threadTitle = "";
                    if (name != null && !"".equals(name)) {
                        if ("update".equals(collectionObject.getApp_type())) {
                            threadTitle = String.format(ctx.getString(R.string.mx_collections_thread_title_update), name);
                        } else if ("mini_task".equals(collectionObject.getApp_type())) {
                            threadTitle = String.format(ctx.getString(R.string.mx_collections_thread_title_mini_task), name);
                        } else if ("event".equals(collectionObject.getApp_type())) {
                            threadTitle = String.format(ctx.getString(R.string.mx_collections_thread_title_event), name);
                        } else if ("poll".equals(collectionObject.getApp_type())) {
                            threadTitle = String.format(ctx.getString(R.string.mx_collections_thread_title_poll), name);
                        } else if ("announcement".equals(collectionObject.getApp_type())) {
                            threadTitle = String.format(ctx.getString(R.string.mx_collections_thread_title_announcement), name);
                        }
                    }
                    viewHolder.threadTitleView.setText(threadTitle);
                }
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError a collection is requested and whatever vi holds is returned,
            // which may be a row that is only partly bound.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public boolean isPlaying() {
        return this.playVoiceEngine.isPlaying();
    }

    /**
     * Tapping the playing row stops it. Any other tap stops whatever is playing and starts this
     * position: with 3 playing, a tap on 5 stops 3 and plays 5, and a second tap on 5 stops it.
     */
    public void togglePlayVoice(final int position) {
        if (this.playVoiceEngine.getPlayingVoicePosition() == position && this.playVoiceEngine.isPlaying()) {
            this.playVoiceEngine.stopPlayVoice();
        } else {
            if (this.playVoiceEngine.isPlaying()) {
                this.playVoiceEngine.stopPlayVoice();
                this.playVoiceEngine.playVoice(position);
            } else {
                this.playVoiceEngine.playVoice(position);
            }
        }

    }

    /**
     * The handler is passed to the concrete engine, so this uses the same cast as the constructor.
     */
    public void setHandler(Handler handler) {
        ((PlayVoiceEngineImpl) this.playVoiceEngine).setHandler(handler);
    }

    public void setPlaying(boolean playing) {
        this.playVoiceEngine.setPlaying(playing);
    }
}
