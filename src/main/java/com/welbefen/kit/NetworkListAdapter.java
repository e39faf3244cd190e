/*
 * Binds a list of ExternalNetworkPO items to rows of the mx_net_item layout, each showing an
 * avatar, a name, a lock icon and a join/quit button. getView reuses rows through a ViewHolder
 * stored in the view's tag. Clicking the button asks NetworkApi to flip the membership. On success
 * the item's joined value is updated and the user identity is fetched again, and only after that
 * fetch succeeds is a toast shown and the list redrawn.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NetworkListAdapter extends BaseAdapter {
    Context                        mContext;

    /**
     * A null constructor argument leaves this empty, so getCount returns 0. Otherwise the adapter
     * keeps the caller's list object itself, and changes to it appear after notifyDataSetChanged.
     */
    ArrayList<ExternalNetworkPO> networks = new ArrayList<ExternalNetworkPO>();

    public NetworkListAdapter(Context context,ArrayList<ExternalNetworkPO> networks) {
        super();
        this.mContext = context;

        if(networks != null){
            this.networks = networks;
        }

    }

    @Override
    public int getCount() {
        return networks.size();
    }

    @Override
    public Object getItem(int i) {
        return networks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ExternalNetworkPO network = networks.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.mx_net_item, null);

            viewHolder.thumbnailView = (ImageView) view.findViewById(R.id.net_thumbnail);
            viewHolder.nameView = (TextView) view.findViewById(R.id.net_name);
            viewHolder.joinButton = (Button) view.findViewById(R.id.join_or_quit);
            viewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(network.getName());
        // Permission 0 shows the lock and any other value hides it; both branches are needed
        // because a recycled row keeps its previous visibility.
        if(network.getPermission() == 0){
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.lockIcon.setVisibility(View.GONE);
        }

        // The default avatar is set before the asynchronous load, so a recycled row does not show
        // the previous network's picture while loading.
        viewHolder.thumbnailView.setImageResource(R.drawable.mx_default_icon_avatar);


        ImageLoader.getInstance().displayImage(network.getAvatar_url(), viewHolder.thumbnailView, null, AppConstants2.defaultImageLoadingListener);

        // Three values of joined are handled: "true" gives the red quit button, "false" the blue
        // request button and "pending" a disabled button. Any other value leaves the button as the
        // recycled row had it.
        final String joinState = network.getJoined();
        if (joinState.equals("true")) {
            viewHolder.joinButton.setBackgroundResource(R.drawable.mx_comm_red_button);
            viewHolder.joinButton.setText(R.string.mx_quit);
            viewHolder.joinButton.setEnabled(true);
        }
        if (joinState.equals("false")) {
            viewHolder.joinButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
            viewHolder.joinButton.setText(R.string.mx_request_in);
            viewHolder.joinButton.setEnabled(true);
        }
        if (joinState.equals("pending")) {
            viewHolder.joinButton.setBackgroundResource(R.drawable.mx_bg_button_disabled);
            viewHolder.joinButton.setText(R.string.mx_pending);
            viewHolder.joinButton.setEnabled(false);
        }

        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Boolean.valueOf is true only for "true" (ignoring case), so a joined network
                // sends false to quit and any other value sends true to join. A pending row cannot
                // reach here because its button is disabled.
                new NetworkApi().operateNetwork(String.valueOf(network.getId()), !Boolean.valueOf(network.getJoined()), new ErrorToastCallBack(mContext, true, mContext.getResources().getString(R.string.mx_warning_dialog_title), mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void success(Object object) {
                        if(object != null){
                            ExternalNetworkPO resultNetwork = (ExternalNetworkPO)object;

                            // A non-empty joined value from the server wins; otherwise the local
                            // value is flipped, "true" to "false" and anything else to "true".
                            if(resultNetwork.getJoined() != null && !"".equals(resultNetwork.getJoined())){
                                network.setJoined(resultNetwork.getJoined());
                            }else{
                                network.setJoined(String.valueOf(!Boolean.valueOf(network.getJoined())));
                            }

                            // The list is redrawn only after this fetch succeeds. On failure the
                            // ErrorToastCallBack failure runs, and the updated joined value shows
                            // only at the next redraw.
                            new UserService().fetchUserIdentity(new ErrorToastCallBack(mContext) {
                                @Override
                                public void success(Object object) {
                                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_tip_handle_success), Toast.LENGTH_SHORT);
                                    NetworkListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void failure(MXError error) {
                                    super.failure(error);
                                }
                            });
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Caches a row's four child views so that findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {
        ImageView thumbnailView;

        TextView  nameView;

        Button    joinButton;

        ImageView lockIcon;
    }
}
