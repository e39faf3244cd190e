/*
 * Callback contract for a host. It groups void notifications for navigation, for following or
 * unfollowing a T_UserRelationship, for saving an OrgUser with ids, for editing profile fields
 * through an EditText, for portal style changes, for Intent launches and for upgrade. It also has
 * three boolean gesture-password queries. The nested DefaultCallBackMX gives every method an empty
 * body, and its boolean queries return false. A subclass of it therefore overrides only the
 * methods it needs.
 */
package com.lorravan.listener;

import android.content.Context;
import android.widget.EditText;

import com.lorravan.domain.OrgUser;
import com.lorravan.domain.T_UserRelationship;

public interface CallbackMX {
	//mark 通讯录
	//首页未读消息数量回调
	public void callbackSendMessage(String msg);
	//返回群组
	public void callbackGroups();
	//返回功能
	public void callbackFunction();
	//返回特别关注
	public void callbackSpecialFocus();
	//特别关注弹框选择按钮
	public void callbackSpecialFocusButton();
	//按钮添加通讯录
	public void callAddBook();
	//返回主界面
	public void callBackMain();
	//返回个人信息主界面
	public void callUserMeesageMain();
	//关闭侧滑
	public void closeDrawer();


	/**
	 * A separate method from callbackFunction; implementers must provide both.
	 */
	public void callFunction();



	//添加关注功能
	public void callAddCUser(T_UserRelationship mT_UserRelationship,String isType);
	//关闭关注功能
	public void callRemoveCUser(T_UserRelationship mT_UserRelationship,String isType);


	//记录人员信息
	public void callSavePeopleMessage(OrgUser mSYS_User, int userId, String str_UserIDs);

	//个人信息（绑定账户）
	public void sysUserSuccess(boolean flag);

	//个人信息设置籍贯
	public void settingData(Context context, EditText sjtvEditText);

	//个人信息设置性别
	public void settingGender(Context context, EditText sjtvEditText);

	/**
	 *更新门户样式
	 */
	public void updatePortalSizeStyle(String using_home_style, String using_color_style, String using_font_style);

	//设置Intent跳转
	public void setIntent(Context context, int type);

	//判断是否启用手势密码
	public boolean isInitGesturePwd();

	//判断是否开启手势密码
	public boolean isGesturePwdEnable();

	//判断手势密码正能判断
	public boolean isZWGensturePswd();

	//升级
	public void upgrade();

	/**
	 * Void methods do nothing here, so overriding one leaves all the others silent.
	 */
	public class DefaultCallBackMX implements CallbackMX {

		@Override
		public void callbackSendMessage(String msg) {

		}

		@Override
		public void callbackGroups() {

		}

		@Override
		public void callbackFunction() {

		}

		@Override
		public void callbackSpecialFocus() {

		}

		@Override
		public void callbackSpecialFocusButton() {

		}

		@Override
		public void callAddBook() {

		}

		@Override
		public void callBackMain() {

		}

		@Override
		public void callUserMeesageMain() {

		}

		@Override
		public void closeDrawer() {

		}

		@Override
		public void callFunction() {

		}

		/**
		 * The parameter is named app_id here but isType in the interface; Java matches parameters
		 * by position, so the rename changes nothing.
		 */
		@Override
		public void callAddCUser(T_UserRelationship mT_UserRelationship, String app_id) {

		}

		@Override
		public void callRemoveCUser(T_UserRelationship mT_UserRelationship, String app_id) {

		}

		@Override
		public void callSavePeopleMessage(OrgUser mSYS_User, int userId, String str_UserIDs) {

		}

		@Override
		public void sysUserSuccess(boolean flag) {

		}

		@Override
		public void settingData(Context context, EditText sjtvEditText) {

		}

		@Override
		public void settingGender(Context context, EditText sjtvEditText) {

		}

		@Override
		public void updatePortalSizeStyle(String using_home_style, String using_color_style, String using_font_style) {

		}

		@Override
		public void setIntent(Context context, int type) {

		}

        /**
         * By default all three gesture-password queries return false until a subclass overrides
         * them.
         */
        @Override
        public boolean isInitGesturePwd() {
            return false;
        }

        @Override
        public boolean isGesturePwdEnable() {
            return false;
        }

        @Override
        public boolean isZWGensturePswd(){
            return false;
        }

		@Override
		public void upgrade() {

		}
	}
}
