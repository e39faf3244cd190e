/*
 * Binds a list of AppInfo entries to rows that each show a name, an avatar loaded through
 * ImageLoader, and a checkbox, and tracks which entries the user has ticked. The adapter keeps the
 * ticked entries in its own list, which is filled only by checkbox clicks and read back through
 * getSelectedApps. Each click toggles the entry and then tells the registered listener whether the
 * selection is now empty. Because of this, setListener has to be called before the first checkbox
 * click.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppsAddAdapter extends BaseAdapter {

    private Context ctx;

    private List<AppInfo> data = null;

    /**
     * Shared by all rows and reassigned on every getView call, so it only refers to the row being
     * bound in the current call.
     */
    private ViewHolder holder;

    /**
     * Membership is checked with contains and remove, so selection follows AppInfo's equality and
     * holds each ticked entry at most once.
     */
    private List<AppInfo> selectedApps = new ArrayList<AppInfo>();

    private AppsAddActivity.OnCheckBoxClickListener listener;

    public AppsAddAdapter(Context ctx, List<AppInfo> data) {
        this.ctx = ctx;
        this.data = data;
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
        return position;
    }

    /**
     * Returns the live list rather than a copy, so later clicks keep changing what the caller
     * holds.
     */
    public List<AppInfo> getSelectedApps() {
        return selectedApps;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        try {
            AppInfo data = this.data.get(position);

            // A null convertView means a new row is inflated and its views are cached in a holder
            // stored as the tag; a recycled row gets its holder back from the tag.
            if (convertView == null) {
                this.holder = new ViewHolder();
                view = LayoutInflater.from(this.ctx).inflate(R.layout.mx_cmcontact_public_item, null);
                this.holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                this.holder.nameText = (TextView) view.findViewById(R.id.name);
                this.holder.checkBox = (CheckBox) view.findViewById(R.id.mx_apps_add_check);
                view.setTag(this.holder);
            } else {
                view = convertView;
                this.holder = (ViewHolder) view.getTag();
            }


            ImageLoader imageLoader = ImageLoader.getInstance();

            this.holder.nameText.setText(data.getName());
            if (data.getAvatar_url() != null) {
                imageLoader.displayImage(data.getAvatar_url(), this.holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            } else {
                imageLoader.displayImage(null, this.holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions());
            }

            // The handler captures this row's position and reads the entry from the adapter's data
            // when clicked, not when bound.
            this.holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the checkbox state explicitly from the list so that the box and
                    // selectedApps stay in step whatever the click did to the box.
                    if (AppsAddAdapter.this.selectedApps.contains(AppsAddAdapter.this.data.get(position))) {
                        ((CheckBox) v).setChecked(false);
                        AppsAddAdapter.this.selectedApps.remove(AppsAddAdapter.this.data.get(position));
                    } else {
                        ((CheckBox) v).setChecked(true);
                        AppsAddAdapter.this.selectedApps.add(AppsAddAdapter.this.data.get(position));
                    }
                    // Passes true only when the selection has become empty; for example, ticking
                    // one entry and then unticking it leaves size 0 and sends true.
                    if (AppsAddAdapter.this.selectedApps.size() == 0) {
                        AppsAddAdapter.this.listener.onCheckBoxClick(true);
                    } else {
                        AppsAddAdapter.this.listener.onCheckBoxClick(false);
                    }
                }
            });
            // Recycled rows keep the previous row's check state, so the state is reset from
            // selectedApps on every bind.
            if (this.selectedApps.contains(this.data.get(position))) {
                this.holder.checkBox.setChecked(true);
            } else {
                this.holder.checkBox.setChecked(false);
            }
            return view;
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the row is not finished, and the method falls through to return
            // the view as it stands, which is the recycled view or null.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The click handler calls this listener without a null check.
     */
    public void setListener(AppsAddActivity.OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        ImageView  avatar;
        TextView   nameText;
        CheckBox   checkBox;

        private ViewHolder() {
        }
    }
}
