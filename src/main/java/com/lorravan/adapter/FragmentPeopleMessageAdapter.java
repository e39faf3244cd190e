/*
 * Binds a list of PeopleMessage entries to label/value rows for PeopleMessageActivity and routes
 * taps to editing. getView fills each row from the entry's TD_User metadata and value, and gives
 * each row an ItemOnClickListener. The row named "head_type" shows the avatar area and opens a
 * SelectPicPopupWindow, and the other rows open PeopleMessageEditActivity. The same listener
 * instance is handed to the popup, so taps on the popup's buttons come back into onClick and use
 * the shared menuWindow field. setData swaps the list and the OrgUser and redraws; the OrgUser
 * goes to BookInit or to the edit screen when a row is acted on.
 */
package com.lorravan.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravan.addressbook.PeopleMessageActivity;
import com.lorravan.addressbook.PeopleMessageEditActivity;
import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.PeopleMessage;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.TD_User;
import com.lorravan.others.LoadUserAvatar;
import com.lorravan.photo.SelectPhotoActivity;
import com.lorravan.pop.SelectPicPopupWindow;
import com.lorravan.unit.ActivityUnit;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 人员信息列表的适配器
 */
public class FragmentPeopleMessageAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity type because the camera branch calls its
     * startActivityForResult, so the capture result with request code 102 is delivered to this
     * activity.
     */
    private PeopleMessageActivity context;

    private ArrayList<PeopleMessage> peopleMessageColumnName;

    /**
     * Set only when the photo row is tapped; the popup's buttons call dismiss on it, so they
     * depend on that tap having happened first.
     */
    private SelectPicPopupWindow menuWindow;
    private LayoutInflater inflater;
    private LoadUserAvatar avatarLoader;
    private TD_User mTD_User;
    /**
     * Read by the listeners at click time rather than captured, so a replacement through setData
     * also reaches rows created earlier.
     */
    private OrgUser orgUser;
    public FragmentPeopleMessageAdapter(PeopleMessageActivity context, ArrayList<PeopleMessage> peopleMessageColumnName,
                                        SYS_User mSYS_User, OrgUser orgUser) {
        this.context = context;
        this.orgUser = orgUser;
        this.peopleMessageColumnName = peopleMessageColumnName;
        inflater = LayoutInflater.from(context);
        avatarLoader = new LoadUserAvatar(context, Constant.SDCARD_PATH);
    }

    /**
     * Replaces both the rows and the OrgUser before notifyDataSetChanged, so the redraw and any
     * later click see the new pair together.
     */
    public void setData(ArrayList<PeopleMessage> peopleMessageColumnName, OrgUser mOrgUser) {
        this.orgUser = mOrgUser;
        this.peopleMessageColumnName = peopleMessageColumnName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return peopleMessageColumnName.size();
    }

    @Override
    public Object getItem(int position) {
        return peopleMessageColumnName.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an entry if the list is reordered.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when convertView is null, and its child
        // lookups are cached in a ViewHodler stored as the view's tag.
        PeopleMessage mPeopleMessage = peopleMessageColumnName.get(position);
        ViewHodler mViewHodler;
        if (convertView == null) {
            mViewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.ht_fragment_message_adapter, null);
            mViewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHodler.tv_name_value = (TextView) convertView.findViewById(R.id.tv_name_value);
            mViewHodler.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            mViewHodler.tv_message_head = (ImageView) convertView.findViewById(R.id.tv_message_head);
            mViewHodler.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
            mViewHodler.rl_head_view = (RelativeLayout) convertView.findViewById(R.id.rl_head_view);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        TD_User mTD_User = mPeopleMessage.getmTD_User();
        boolean isEnabledEdit = mTD_User.isEnabledEdit();
        mViewHodler.tv_name.setText(mTD_User.getDisLabel() + " ：");
        mViewHodler.tv_name_value.setVisibility(View.VISIBLE);
        // A missing value or the literal text "null" in any case is shown as the gray placeholder,
        // and the entry's value is rewritten to "" so the edit screen later receives an empty
        // string.
        if (TextUtils.isEmpty(mPeopleMessage.getValue()) || mPeopleMessage.getValue().equalsIgnoreCase("null")) {
            mViewHodler.tv_name_value.setText("未填写");
            mPeopleMessage.setValue("");
            mViewHodler.tv_name_value.setTextColor(context.getResources().getColor(R.color.grayaddress));
        } else {
            mViewHodler.tv_name_value.setText(mPeopleMessage.getValue());
            mViewHodler.tv_name_value.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A disabled row view does not fire its click listener, so non-editable fields cannot open
        // the editor; the arrow becomes INVISIBLE rather than GONE, so the layout does not shift.
        if (isEnabledEdit) {
            mViewHodler.iv_right.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);
        } else {
            convertView.setEnabled(false);
            mViewHodler.iv_right.setVisibility(View.INVISIBLE);
        }
        // Only the entry named "head_type" is treated as the avatar row; its text value is hidden
        // and BookInit is given both the image view and default_tv to draw the photo.
        if ("head_type".equals(mPeopleMessage.getName())) {
            mViewHodler.rl_head_view.setVisibility(View.VISIBLE);
            mViewHodler.tv_message_head.setEnabled(true);
            mViewHodler.tv_name_value.setVisibility(View.INVISIBLE);
            try {
                BookInit.getInstance().getPhotoBitMap(context, mViewHodler.tv_message_head, mViewHodler.default_tv);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            convertView.setOnClickListener(new ItemOnClickListener(mPeopleMessage, true));

        } else {
            // Visibility is set explicitly here because a recycled view may previously have been
            // the avatar row.
            mViewHodler.tv_message_head.setVisibility(View.GONE);
            mViewHodler.default_tv.setVisibility(View.GONE);
            mViewHodler.rl_head_view.setVisibility(View.GONE);
            convertView.setOnClickListener(new ItemOnClickListener(mPeopleMessage, false));
        }
        return convertView;
    }

    /**
     * One listener per row; for the photo row the same instance also receives clicks from the
     * popup's buttons, which is why onClick branches on the view id.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        public PeopleMessage mPeopleMessage;
        private boolean isPhoto;

        public ItemOnClickListener(PeopleMessage mPeopleMessage, boolean isPhoto) {
            this.mPeopleMessage = mPeopleMessage;
            this.isPhoto = isPhoto;
        }

        public ItemOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Taps on the avatar image itself are ignored here.
            if (v.getId() == R.id.tv_message_head) {
                return;
            }
            if (v.getId() == R.id.bt_send) {
                // bt_send stores the OrgUser in BookInit before switching to photo selection, then
                // closes the popup.
                BookInit.getInstance().setOrgUser(orgUser);
                ActivityUnit.switchTo(context, SelectPhotoActivity.class, null);
                menuWindow.dismiss();
            } else if (v.getId() == R.id.bt_call) {
                BookInit.getInstance().setOrgUser(orgUser);
                // The camera writes its picture to a fixed file at the external storage root, and
                // the activity receives the result under request code 102.
                String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/filename.jpg";
                final File temp = new File(imageFilePath);
                Uri imageFileUri = Uri.fromFile(temp);
                if (temp.exists()) {
                    temp.delete();                            //首先把已存在的文件删掉
                }
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                context.startActivityForResult(it, 102);
                menuWindow.dismiss();
            } else if (v.getId() == R.id.bt_save) {
                menuWindow.dismiss();
            } else {
                // Any other id is the row view itself: the photo row opens the picture popup with
                // this listener, and other rows open the edit screen with title, field name,
                // current value and OrgUser.
                if (isPhoto) {
                    menuWindow = new SelectPicPopupWindow(context, this);
                    menuWindow.setMessage();
                    menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Map<String, Object> intent = new HashMap<String, Object>();
                    intent.put("title", mPeopleMessage.getmTD_User().getDisLabel());
                    intent.put("fieldName", mPeopleMessage.getmTD_User().getFieldName());
                    intent.put("value", mPeopleMessage.getValue());
                    intent.put("orgUser", orgUser);
                    ActivityUnit.switchTo(context, PeopleMessageEditActivity.class, intent);
                }
            }
        }
    }

    /**
     * Shows an avatar, preferring the bitmap held by BookInit over anything loaded. The path is
     * stored as the view's tag and the callback compares it by reference, so a late download is
     * applied only while the view still holds that same request; a bitmap returned directly by
     * loadImage is applied at once.
     */
    private void showUserAvatar(ImageView iamgeView, final String avatar) {
        if (BookInit.getInstance().getBitmap() != null) {
            iamgeView.setImageBitmap(BookInit.getInstance().getBitmap());
        } else {
            if (avatar != null && !avatar.equals("")) {
                iamgeView.setTag(avatar);

                avatarLoader.setIsLocalhost(true);
                Bitmap bitmap = avatarLoader.loadImage(iamgeView, avatar,
                        new LoadUserAvatar.ImageDownloadedCallBack() {
                            @Override
                            public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                                if (imageView.getTag() == avatar) {
                                    if (BookInit.getInstance().getBitmap() != null) {
                                        imageView.setImageBitmap(BookInit.getInstance().getBitmap());
                                    } else {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                if (bitmap != null) {
                    if (BookInit.getInstance().getBitmap() != null) {
                        iamgeView.setImageBitmap(BookInit.getInstance().getBitmap());
                    } else {
                        iamgeView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Holds the child views of one row, so findViewById runs only when a row is first inflated.
     */
    public class ViewHodler {
        public TextView tv_name;
        public TextView tv_name_value;
        public ImageView iv_right;
        public ImageView tv_message_head;
        public TextView default_tv;
        public RelativeLayout rl_head_view;
    }
}
