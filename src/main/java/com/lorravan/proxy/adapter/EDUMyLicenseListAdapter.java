/*
 * Shows certificate cards in a RecyclerView, styled by certificate type. The constructor keeps
 * only one of two lists, chosen by isBind, and every later call to getItemCount and
 * onBindViewHolder reads that same list. onBindViewHolder fills the title, the issuing-authority
 * text and the button label. It then picks a background and a colour set by matching
 * certificateType against the three constants. Taps are forwarded by position to two callbacks,
 * BindClick for the button and ClickView for the whole card, which the host registers through the
 * setters.
 */
package com.lorravan.proxy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.EDUCardListEntity;
import com.lorravan.proxy.activity.EDUMyCertificateTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的证照卡片列表（按证照类型显示不同样式）
 * 
 *
 */
public class EDUMyLicenseListAdapter extends RecyclerView.Adapter<EDUMyLicenseListAdapter.EDUMyLicenseListViewHolder> {

	/**
	 * Only one of these two lists is replaced in the constructor; the other stays an empty list
	 * for the adapter's lifetime.
	 */
	private List<EDUMyCertificateTypeEntity.Result> unBindlist = new ArrayList<>();
	private List<EDUCardListEntity.Result> bindlist = new ArrayList<>();
	private Context mContext;
	private boolean isBind;
	/**
	 * Holds the certificate type of the row bound most recently; each onBindViewHolder call
	 * overwrites it and only reads it within that call.
	 */
	private String type = "";
	/**
	 * Row styles are chosen by exact string match of certificateType against these three values;
	 * any other value takes the default branch.
	 */
	public static final String CARD_SFZ_TYPE = "居民身份证";
	public static final String CARD_SB_TYPE = "社会保障卡";
	public static final String CARD_YB_TYPE = "医保卡";

	public EDUMyLicenseListAdapter(Context mContext,
			List<EDUCardListEntity.Result> _Bindlist,
			List<EDUMyCertificateTypeEntity.Result> _unBindList, boolean isBind) {
		super();
		this.mContext = mContext;
		this.isBind = isBind;
		// isBind has no setter, so the list chosen here is fixed for the life of this adapter.
		if (isBind) {
			bindlist = _Bindlist;
		} else {
			unBindlist = _unBindList;
		}
	}

	@Override
	public EDUMyLicenseListViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.edu_zz_card_item, parent, false);
		return new EDUMyLicenseListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(EDUMyLicenseListViewHolder holder,
			@SuppressLint("RecyclerView") final int position) {

		if (holder != null) {

			// With isBind true, rows come from bindlist and the button reads 绑定; otherwise rows
			// come from unBindlist and the button reads 解绑.
			if (isBind) {
				type = bindlist.get(position).certificateType;
				holder.mBtn.setText("绑定");
				holder.title.setText(bindlist.get(position).certificateType);

				holder.text
						.setText(bindlist.get(position).certificateDefineAuthorityName);
			} else {
				type = unBindlist.get(position).certificateType;
				holder.mBtn.setText("解绑");
				holder.title.setText(unBindlist.get(position).certificateType);
				holder.text
						.setText(unBindlist.get(position).certificateDefineAuthorityName);
			}
			// Each branch sets the card background, the title, text and button colours, and the
			// button background. A row whose type is 医保卡 and a row with an unknown type look the
			// same, because the default branch repeats the 医保卡 case.
			switch (type) {
			case CARD_SB_TYPE:
				holder.card_bg.setBackground(mContext.getResources()
						.getDrawable(R.drawable.img_card_shebao));
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.color_99C5DF));
				holder.text.setTextColor(mContext.getResources().getColor(
						R.color.color_99C5DF));
				holder.mBtn.setTextColor(mContext.getResources().getColor(
						R.color.color_99C5DF));
				holder.mBtn.setBackground(mContext.getResources().getDrawable(
						R.drawable.edu_zz_sb));
				break;
			case CARD_YB_TYPE:
				holder.card_bg.setBackground(mContext.getResources()
						.getDrawable(R.drawable.img_card_yb));
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.text.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.mBtn.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.mBtn.setBackground(mContext.getResources().getDrawable(
						R.drawable.edu_zz_yb));
				break;
			case CARD_SFZ_TYPE:
				holder.card_bg.setBackground(mContext.getResources()
						.getDrawable(R.drawable.img_card_sfz));
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.color_128EE7));
				holder.text.setTextColor(mContext.getResources().getColor(
						R.color.color_128EE7));
				holder.mBtn.setTextColor(mContext.getResources().getColor(
						R.color.color_128EE7));
				holder.mBtn.setBackground(mContext.getResources().getDrawable(
						R.drawable.edu_zz_sfz));
				break;
			default:
				holder.card_bg.setBackground(mContext.getResources()
						.getDrawable(R.drawable.img_card_yb));
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.text.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.mBtn.setTextColor(mContext.getResources().getColor(
						R.color.color_C0DEFE));
				holder.mBtn.setBackground(mContext.getResources().getDrawable(
						R.drawable.edu_zz_yb));
				break;
			}
			// position is captured when the row is bound, and the callback receives that index.
			// _BindClick is called without a null check, so set_BindClick must be called before
			// any button can be tapped.
			holder.mBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_BindClick._Bind(position);
				}
			});
			if (holder.itemView != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the button listener, a card tap is ignored until set_ClickView
						// has registered a callback.
						if (_ClickView != null) {
							_ClickView._onClick(position);
						}
					}
				});
			}

		}
	}

	@Override
	public int getItemCount() {
		int count = 0;
		// Any exception, such as one from a null list passed to the constructor, is swallowed and
		// the count stays 0, so no cards are shown.
		try {
			count = isBind ? bindlist.size() : unBindlist.size();
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Looks up the card's title, authority text, action button and background layout once per
	 * inflated row, so binding does not search the view tree again.
	 */
	static class EDUMyLicenseListViewHolder extends RecyclerView.ViewHolder {

		private TextView title, text;
		private Button mBtn;
		private RelativeLayout card_bg;

		public EDUMyLicenseListViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id._edu_zz_title_item);
			text = (TextView) itemView.findViewById(R.id._edu_zz_text_item);
			mBtn = (Button) itemView.findViewById(R.id._edu_zz_bd_item);
			card_bg = (RelativeLayout) itemView.findViewById(R.id.card_bg);
		}
	}

	public BindClick _BindClick;

	public interface BindClick {
		void _Bind(int position);
	}

	public void set_BindClick(BindClick _BindClick) {
		this._BindClick = _BindClick;
	}

	public ClickView _ClickView;

	public void set_ClickView(ClickView _ClickView) {
		this._ClickView = _ClickView;
	}

	public interface ClickView {
		void _onClick(int position);
	}
}
