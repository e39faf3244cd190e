/*
 * Reads and writes the portal and app-center tables of the SQLCipher database held by
 * DBCipherManager, and turns rows into EmpPortal, ApcUserdefinePortal, AppInfo, AppVersion and
 * AppclientVersion objects. Most reads are scoped by the current portal id and user id held in the
 * BookInit singleton, and getPortalId also writes results back into BookInit and Constant. App
 * lists share one pattern: read the app rows, call getCurrentVersion for the installed version,
 * reset the max_version_number field to 0, then call getVersion, which raises that field, and
 * choose a flag and a version from the returned list. App-center and group queries fall back from
 * the per-user table user_apc_portal_app to the portal defaults in portal_app when the user has no
 * rows, and refresh then folds member apps under their group entries. Nearly every query runs only
 * while db is open and swallows its exceptions, so results can be empty, null or partly filled.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.entity.OAConText;

import entiy.AppInfo;
import entiy.AppVersion;
import entiy.AppVersionConfig;
import entiy.AppclientVersion;
import entiy.EmpPortal;
import entiy.RequestResort;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.db.LorravanDatabaseHelper;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import utils.DBUnitl;

/**
 * 应用中心数据操作类
 */
public class AppliationCenterDao {

	private LorravanDatabaseHelper mLorravanDatabaseHelper;
	/**
	 * Shared handle read once in the constructor; every query and write in this class goes through
	 * it. Most methods check isOpen first and do nothing when it is closed.
	 */
	private SQLiteDatabase db;
	/**
	 * Working value written by getVersion(String), which raises it to the largest version_number
	 * it reads. Callers set it to 0 right before getVersion and read it right after, so it is
	 * meaningful only between those two steps. selectClassify runs getVersion for member apps and
	 * changes it, which is why some callers save and restore it around that call.
	 */
	private long max_version_number;
	/**
	 * Kept only so getPortalId can ask OAConText for a user id when BookInit has none.
	 */
	private Context context;

	/**
	 * Reads the db field of the DBCipherManager instance for this context once; all later calls
	 * use that same handle.
	 */
	public AppliationCenterDao(Context context) {
		db = DBCipherManager.getInstance(context).db;
		this.context = context;
	}

	/**
	 * 查询应用中心中的门户
	 */

	public ArrayList<EmpPortal> getPortalAll() {
		// Joins each portal with its emp_corp_portal rows and keeps only portals with status_flag
		// above 0, so portals cleared by switchPortalAll are left out. A portal with several corp
		// rows comes back as several cursor rows.
		String sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id)   where emp_portal.status_flag > 0\n";
		ArrayList<EmpPortal> mEmpPortalList = new ArrayList<EmpPortal>();
		EmpPortal mEmpPortal;
		// Must not be null: it is compared with equals below without a null check. It decides
		// which entry gets isCheck.
		String currentPortal = BookInit.getInstance().getPortalId();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					mEmpPortal = new EmpPortal();
					mEmpPortal.portal_id = cursor.getString(cursor
							.getColumnIndex("portal_id"));
					mEmpPortal.home_style = cursor.getInt(cursor
							.getColumnIndex("home_style"));
					mEmpPortal.portal_name = cursor.getString(cursor
							.getColumnIndex("portal_name"));
					mEmpPortal.color_style = cursor.getInt(cursor
							.getColumnIndex("color_style"));
					mEmpPortal.portal_logo = cursor.getString(cursor
							.getColumnIndex("portal_logo"));
					mEmpPortal.apc_style = cursor.getInt(cursor
							.getColumnIndex("apc_style"));
					mEmpPortal.font_style = cursor.getInt(cursor
							.getColumnIndex("font_style"));
					mEmpPortal.mx_appid = cursor.getLong(cursor
							.getColumnIndex("mx_appid"));
					mEmpPortal.emi_network_id = cursor.getLong(cursor
							.getColumnIndex("emi_network_id"));
					mEmpPortal.network_code =cursor.getString(cursor
							.getColumnIndex("network_code"));
					mEmpPortal.corp_id = cursor.getLong(cursor
							.getColumnIndex("corp_id")) + "";
					mEmpPortal.group_corp_id = cursor.getLong(cursor
							.getColumnIndex("group_corp_id"));
					// When a current portal is known (not empty and not "-1"), rows whose
					// portal_id equals it are checked and all others are unchecked. Example:
					// current "12" with rows 10 and 12 gives isCheck false and true.
					if (!currentPortal.equals("")
							&& !currentPortal.equals("-1")) {
						if (currentPortal.equals("" + mEmpPortal.portal_id)) {
							mEmpPortal.isCheck = true;
						} else {
							mEmpPortal.isCheck = false;
						}
					}
					// Attaches the user's saved style record for this portal. If that lookup
					// throws, the field stays unset and the portal is still listed.
					try {
						mEmpPortal.mApcUserdefinePortal=getUserDefinePortal(mEmpPortal.portal_id);
					} catch (Exception e) {
					}
					// Rows repeated by the join are dropped through the list's contains, which
					// relies on EmpPortal's equals. Only the first object for a portal reaches the
					// list.
					if(!mEmpPortalList.contains(mEmpPortal))
						mEmpPortalList.add(mEmpPortal);
					// With no current portal (empty or "-1"), size() is 1 right after the first
					// add, so only the first portal in the returned list becomes checked. Example:
					// rows 10, 11, 12 give checked, unchecked, unchecked.
					if (currentPortal.equals("")
							|| currentPortal.equals("-1")) {
						if (mEmpPortalList.size() == 1) {
							mEmpPortal.isCheck = true;
						}
					}
					
				}
				// Closed here and again in finally. A failure mid-loop falls into the empty catch,
				// and the portals read up to that point are returned.
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mEmpPortalList;
	}
	
	/**
	 * Writes the user's style choices for one portal. replace inserts the row or replaces one that
	 * clashes on a unique key, so repeated saves for the same key leave one row.
	 */
	public void saveUserDefinePortal(ApcUserdefinePortal mApcUserdefinePortal){
		
		// The record is printed to standard output and to the error log before every save.
		System.out.print(mApcUserdefinePortal.toString());
		Log.e("ApplicationCenterDao", mApcUserdefinePortal.toString());
		
		  ContentValues values = new ContentValues();
		  values.put("user_id", mApcUserdefinePortal.getUser_id() );
		  values.put("portal_id", mApcUserdefinePortal.portal_id);
		  values.put("is_using", mApcUserdefinePortal.is_using);
		  values.put("using_home_style", mApcUserdefinePortal.using_home_style);
		  values.put("using_color_style", mApcUserdefinePortal.using_color_style);
		  values.put("using_layout_style", mApcUserdefinePortal.using_layout_style);
		  values.put("using_apc_style", mApcUserdefinePortal.using_apc_style);
		  values.put("using_font_style", mApcUserdefinePortal.using_font_style);
		  values.put("group_corp_id", mApcUserdefinePortal.group_corp_id); 
		  // status_flag is written from is_using, not from a field of its own, so both columns
		  // always hold the same value after a save.
		  values.put("status_flag", mApcUserdefinePortal.is_using);
	      db.replace("apc_userdefine_portal", null, values); 
		  
		  
		
	}
	
	/**
	 * Loads the saved style record for the given portal and the BookInit current user. It returns
	 * null when no row matches, when the query fails or when db is closed. Unlike the no-argument
	 * overload, it does not cache the result in BookInit.
	 */
	public ApcUserdefinePortal getUserDefinePortal(String portal) {
		String sql = "select * from apc_userdefine_portal where user_id = ? and portal_id = ?";
		String[] args = new String[] {
				String.valueOf(BookInit.getInstance().getCrrentUserId()),
				String.valueOf(portal) };
	 	ApcUserdefinePortal mApcUserdefinePortal = null;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, args);
				// DBUnitl.getObject builds the record from the cursor; its return value decides
				// whether this method returns null.
				mApcUserdefinePortal=DBUnitl.getObject(ApcUserdefinePortal.class, cursor);
				 
			} catch (Exception e) {
				e.printStackTrace();
				} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		// A stored using_apc_style of 0 is changed to 3 on the returned object only; the table
		// keeps 0. Example: stored 0 gives 3, stored 2 stays 2.
		if (mApcUserdefinePortal != null) {
			mApcUserdefinePortal.using_apc_style = mApcUserdefinePortal.using_apc_style == 0 ? 3
					: mApcUserdefinePortal.using_apc_style;
		}
		return mApcUserdefinePortal;
	}
	/**
	 * Same lookup as getUserDefinePortal(String), but for BookInit's current portal id. A found
	 * record is also stored in BookInit, and getPortalId reuses it from there. It is synchronized,
	 * as getPortalId is, so the two never run at once on the same instance.
	 */
	public synchronized ApcUserdefinePortal getUserDefinePortal() {
		String sql = "select * from apc_userdefine_portal where user_id = ? and portal_id = ?";
		String[] args = new String[] {
				String.valueOf(BookInit.getInstance().getCrrentUserId()),
				String.valueOf(BookInit.getInstance().getPortalId()) };
		ApcUserdefinePortal mApcUserdefinePortal = null;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, args);
				
				mApcUserdefinePortal=DBUnitl.getObject(ApcUserdefinePortal.class, cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		if (mApcUserdefinePortal != null) {
			mApcUserdefinePortal.using_apc_style = mApcUserdefinePortal.using_apc_style == 0 ? 3
					: mApcUserdefinePortal.using_apc_style;
			// Caching comes after the 0-to-3 default, so the cached copy already carries the
			// adjusted style.
			BookInit.getInstance().setmApcUserdefinePortal(mApcUserdefinePortal);
		}
		return mApcUserdefinePortal;
	}
	/**
	 * 查询当前的门户
	 */
	public synchronized EmpPortal getPortalId() {
		String currentPortal = BookInit.getInstance().getPortalId();
		String sql;
		String[] args = null;
		// A non-empty id other than "-1" selects that portal by id with one argument. Otherwise
		// args stays null and the query takes a portal flagged is_default above 0. Example: "-1"
		// runs the is_default query.
		if (currentPortal != null && !currentPortal.equals("")
				&& !currentPortal.equals("-1")) {
			sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id)  where emp_portal.portal_id = ?"
					+ " and emp_portal.status_flag > 0\n";
			args = new String[] { currentPortal };
		} else {
			sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id) where emp_portal.is_default > 0 and emp_portal.status_flag > 0";
		}
		// null is turned into "" before the equals test below, so that test cannot be called on
		// null.
		if (TextUtils.isEmpty(currentPortal))
			currentPortal = "";
		// The cached BookInit record is reused when the current portal id equals its portal_id.
		// Otherwise getUserDefinePortal() reads it and, if found, caches it.
		ApcUserdefinePortal mApcUserdefinePortal;
		//获取是否自建门户是否改变
		if(BookInit.getInstance().getmApcUserdefinePortal() !=null&&!TextUtils.isEmpty(BookInit.getInstance().getmApcUserdefinePortal().getPortal_id())&&currentPortal.equals(BookInit.getInstance().getmApcUserdefinePortal().getPortal_id()))
		   {
			 mApcUserdefinePortal=BookInit.getInstance().getmApcUserdefinePortal();
		   }else{
			   
			 
		  mApcUserdefinePortal = getUserDefinePortal();
		   }
		// corp_id stays empty unless a row is read. BookInit's corp id is overwritten only when it
		// is non-empty.
		String corp_id = "";
		EmpPortal mEmpPortal = new EmpPortal();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, args);
				// Only the first row is used. For the is_default query that is whichever default
				// portal comes first, because the query has no ORDER BY.
				if (cursor.moveToFirst()) {
					mEmpPortal.portal_id = cursor.getString(cursor
							.getColumnIndex("portal_id"));
					mEmpPortal.home_style = cursor.getInt(cursor
							.getColumnIndex("home_style"));
					mEmpPortal.color_style = cursor.getInt(cursor
							.getColumnIndex("color_style"));
					mEmpPortal.portal_name = cursor.getString(cursor
							.getColumnIndex("portal_name"));
					mEmpPortal.portal_logo = cursor.getString(cursor
							.getColumnIndex("portal_logo"));
					mEmpPortal.apc_style = cursor.getInt(cursor
							.getColumnIndex("apc_style"));
					mEmpPortal.font_style = cursor.getInt(cursor
							.getColumnIndex("font_style"));
					mEmpPortal.mx_appid = cursor.getLong(cursor
							.getColumnIndex("mx_appid"));
					mEmpPortal.emi_network_id = cursor.getLong(cursor
							.getColumnIndex("emi_network_id"));
					mEmpPortal.network_code =cursor.getString(cursor
							.getColumnIndex("network_code"));
					mEmpPortal.group_corp_id = cursor.getLong(cursor
							.getColumnIndex("group_corp_id"));
					corp_id = cursor.getLong(cursor.getColumnIndex("corp_id"))
							+ "";
					mEmpPortal.corp_id = corp_id;

					// With no saved record, a new one is built from the portal's own styles,
					// marked in use and cached in BookInit. It is not written to the table;
					// saveUserDefinePortal is what persists such a record.
					if (mApcUserdefinePortal == null) {

						mApcUserdefinePortal = new ApcUserdefinePortal();
						mApcUserdefinePortal.is_using = 1;
						mApcUserdefinePortal.portal_id = mEmpPortal.portal_id;
						mApcUserdefinePortal.using_apc_style = mEmpPortal.apc_style;
						mApcUserdefinePortal.using_color_style = mEmpPortal.color_style;
						mApcUserdefinePortal.using_font_style = mEmpPortal.font_style;
						mApcUserdefinePortal.using_home_style = mEmpPortal.home_style;
						mApcUserdefinePortal.group_corp_id = mEmpPortal.group_corp_id;
						mApcUserdefinePortal.corp_id = mEmpPortal.corp_id;
						mApcUserdefinePortal.portal_name = mEmpPortal.portal_name;
						// The user id comes from BookInit, with OAConText's UserID for this
						// context used when BookInit returns null.
						mApcUserdefinePortal.user_id=BookInit.getInstance().getCrrentUserId()==null?OAConText.getInstance(context).UserID:BookInit.getInstance().getCrrentUserId();
						BookInit.getInstance().setmApcUserdefinePortal(mApcUserdefinePortal);

					} else {

						// With a saved record, its styles override the portal's, so the returned
						// EmpPortal carries the user's choice. The record in BookInit is the same
						// object here: it was either taken from BookInit above or cached by
						// getUserDefinePortal().
						mEmpPortal.apc_style = mApcUserdefinePortal.using_apc_style;
						mEmpPortal.color_style = mApcUserdefinePortal.using_color_style;
						mEmpPortal.home_style = mApcUserdefinePortal.using_home_style;
						mEmpPortal.font_style = mApcUserdefinePortal.using_font_style;
						BookInit.getInstance().getmApcUserdefinePortal()
								.setGroup_corp_id(mEmpPortal.group_corp_id);
						mApcUserdefinePortal.portal_name = mEmpPortal.portal_name;
						mApcUserdefinePortal.setMx_app_id((int)mEmpPortal.mx_appid);

					}
					// Runs in both branches, so whenever a row is read, BookInit's apc_style
					// follows the style of the returned portal.
					BookInit.getInstance().setApc_style(mEmpPortal.apc_style);
				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		if (!TextUtils.isEmpty(corp_id)) {
			BookInit.getInstance().setCorp_id(corp_id);
		}
		// Runs even when no row was read; Constant.color then takes the default color_style of an
		// empty EmpPortal.
		Constant.color = mEmpPortal.color_style;
		return mEmpPortal;
	}

	/**
	 * 更新当前门户的默认数据：风格，字体大小，当前门户的id默认
	 */
	public void saveCurrentPortalMessage(String font_size, String home,
			String portal) {
		// Updates the stored defaults of one portal. mx_appid is not a parameter; it is taken from
		// BookInit at call time. Errors are printed and otherwise ignored.
		String sql = "update emp_portal set font_style = ?,home_style = ?,mx_appid = ? where portal_id = ?";
		if (db.isOpen()) {
			try {
				db.execSQL(sql, new Object[] { font_size, home,
						BookInit.getInstance().getMx_appid(), portal });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新当前门户的默认
	 */
	public void switchPortal(EmpPortal mEmpPortal) {
		// The flag is built into the SQL text: a checked portal gets is_default 1 and an unchecked
		// one gets -1. This decides whether getPortalId's default query can pick the portal.
		String sql = "update emp_portal set is_default = "
				+ (!mEmpPortal.isCheck ? -1 : 1) + " where portal_id = ?";
		if (db.isOpen()) {
			try {
				db.execSQL(sql, new Object[] { mEmpPortal.portal_id });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取门户包括没下载但是安装过的应用
	 */

	public ArrayList<AppInfo> getPortalAppInfoAll() {
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		String portal_id = BookInit.getInstance().getPortalId();
		// Lists every app linked to the current portal. Neither table is filtered on status, so
		// inactive apps are included too.
		String sql = "select * from portal_app JOIN app_info ON(portal_app.app_id = app_info.app_id) "
				+ "where portal_app.portal_id = ?";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {

				cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);

					mAppInfo.setPicture_disabled(picture_disabled);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setPicture_selected(picture_selected);

					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					// getVersion returns versions in ascending version_number order and leaves
					// their maximum in max_version_number, which was reset just above. Example:
					// versions 1, 2, 5 leave 5.
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					// The maximum is fixed before this loop, so every pass takes the same branch
					// and overwrites mAppVersion; the last, highest version wins. Example: current
					// 2 with versions 1, 2, 5 gives max 5 > 2, so flag 1 and version 5. Current 5
					// gives flag 3 and version 5. Current -1 (no mobile_app_info row) sets a flag
					// only for app_type 3, but still ends on version 5.
					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					// An app with no versions keeps max 0, no chosen version and whatever flag
					// AppInfo starts with.
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);

					mAppInfoList.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfoList;
	}

	/**
	 * Returns the member apps of the group whose app id is parentAppId in the current portal, with
	 * versions and flags, then passes them through refresh with no extra groups. Members of type 7
	 * get their own members through a recursive call, so nested groups are filled as well.
	 */
	public ArrayList<AppInfo> selectClassify(String parentAppId) {

		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;

		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				String sql = "SELECT * FROM user_apc_portal_app app JOIN app_info info on(app.app_id = info.app_id) LEFT JOIN apc_app_appgroup ON( app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) WHERE apc_app_appgroup.appgroup_app_id = ?"
						+ " AND info.status_flag > 0 AND app.portal_id= ?";
				String portalId = String.valueOf(BookInit.getInstance().getPortalId());
				String[] args = new String[] { String.valueOf(parentAppId), portalId };
				// This first query is used only for its row count: the user's own rows for this
				// group and portal. Its cursor is closed right after getCount.
				cursor = db.rawQuery(sql, args);

				int number = cursor.getCount();
				cursor.close();
				// With no user rows, members come from the portal defaults in portal_app, ordered
				// by the group's display_order, and the two-value args of the count query are
				// reused because the placeholders match. Otherwise the query adds the user's rows,
				// keeps apps the user has in use or has no row for, orders them by the user's
				// display_order and needs a third argument for the portal test on the user table.
				if (number == 0) {
					cursor = null;
					 sql = "SELECT distinct  apc_app_appgroup.appgroup_app_id AS app_group_id,app.display_title,app.app_id,app.appcenter_remove,info.app_code,info.app_name,info.app_shortname,info.app_type,info.app_logo,info.app_desc,info.comp_code,info.plugin_code,info.parent_app_id,app.picture_disabled,app.picture_selected,app.picture_normal,info.parent_appgroup_app_id  FROM portal_app  app JOIN app_info info on(app.app_id = info.app_id) JOIN apc_app_appgroup ON( app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) WHERE apc_app_appgroup.appgroup_app_id = "
							+ "?"
							+ " and info.status_flag = 1 and app.status_flag= 1 and app.appcenter_include = 1 and app.portal_id = ?"
							+ "  ORDER BY apc_app_appgroup.display_order";
					
				} else {
					sql = "SELECT distinct  apc_app_appgroup.appgroup_app_id AS app_group_id,app.display_title,app.app_id,app.appcenter_remove,info.app_code,info.app_name,info.app_shortname,info.app_type,info.app_logo,info.app_desc,info.comp_code,info.plugin_code,info.parent_app_id,app.picture_disabled,app.picture_selected,app.picture_normal,info.parent_appgroup_app_id  FROM portal_app  app LEFT JOIN user_apc_portal_app  ON(app.app_id = user_apc_portal_app.app_id)"
							+ " JOIN app_info info on(app.app_id = info.app_id) JOIN apc_app_appgroup ON( app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) WHERE apc_app_appgroup.appgroup_app_id = "
							+ "?"
							+ " and (user_apc_portal_app.user_using = 1 or user_apc_portal_app.user_using is null ) and info.status_flag = 1 and app.status_flag= 1 and app.appcenter_include = 1 and app.portal_id = ?"
							+ " and (user_apc_portal_app.portal_id = ?"
							+ " or user_apc_portal_app.portal_id is null ) ORDER BY user_apc_portal_app.display_order";
					args = new String[] { String.valueOf(parentAppId), portalId, portalId };
					cursor = null;
					
				}
				// Both branches set cursor to null before this call, so finally closes only the
				// cursor opened here.
				cursor = db.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					// Read from the app_group_id alias that both queries define. Because of the
					// WHERE test, it equals parentAppId on every row.
					long parent_appgroup_app_id = cursor.getLong(cursor
							.getColumnIndex("app_group_id"));
					int appcenter_remove = cursor.getInt(cursor
							.getColumnIndex("appcenter_remove"));
					
					// display_title is read in its own try, so a failure there leaves only the
					// title unset.
					try {

						String display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
					}
					
					mAppInfo.setAppcenter_remove(appcenter_remove);
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					mAppInfo.setPicture_disabled(picture_disabled);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setParent_appgroup_app_id(parent_appgroup_app_id);
					mAppInfo.setPicture_selected(picture_selected);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");
					// The recursive selectClassify resets and raises max_version_number for the
					// member apps, so the value is saved before the call and restored after it.
					// Without this, the flag below would compare against a member's maximum
					// instead of this app's.
					if (app_type == 7) {
						long groupMaxVersion = max_version_number;
						mAppInfo.setClassifyAppInfo(selectClassify(""
								+ app_id));
						max_version_number = groupMaxVersion;
					}
					// Stricter than the simple loop: a version is recorded only when its number
					// matches what the branch requires. Example: versions 1, 2, 5 with current 2
					// give max 5 > 2; only version 5 matches, so flag 1 and version 5. With
					// current 7, the else branch needs version 7, none matches, and no version is
					// chosen.
					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version &&mAppVersion.getVersion_number() == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version&&mAppVersion.getVersion_number() == max_version_number) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								
								if(mAppVersion.getVersion_number() == current_version){
								// 已经是最新版本，在使用
									mAppInfo.setApk_flag(3);
									mAppInfo.setmAppVersion(mAppVersion);
							}}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

							
								// For an app that is not installed (current version 0 or -1), type
								// 3 gets flag 1 in this list. Every pass also overwrites the
								// chosen version, so the highest ends up set.
								mAppInfo.setApk_flag(1);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);

					mAppInfoList.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		// refresh regroups the members. With a null third argument, only the type-7 entries of
		// this list act as groups.
		return refresh(mAppInfoList, true,null);
	}

	/**
	 * 针对表empPortal 中的表 is_default处理 / 切换门户
	 */
	public void switchPortalAll() {
		// Sets is_default and status_flag to -1 on every emp_portal row. Afterwards getPortalAll
		// and getPortalId find no portal until some row's status_flag is set above 0 again.
		String sql = "update emp_portal set is_default = -1,status_flag = -1";
		if (db.isOpen()) {
			try {
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取左边应用程序
	 */

	public ArrayList<AppInfo> getLeftAppInfo() {
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		String portal_id = BookInit.getInstance().getPortalId();
		// The portal test sits in the LEFT JOIN's ON clause, so rows of other portals come back
		// with null app_info columns. The WHERE test on info.status_flag then drops them, leaving
		// only this portal's active menu items, ordered by display_order.
		String sql = "SELECT * FROM portal_left_menu pLeft LEFT JOIN app_info info on (pLeft.app_id = info.app_id AND pLeft.status_flag > 0) AND pLeft.portal_id = ?"
				+ " where pLeft.status_flag > 0 AND info.status_flag > 0 ORDER BY pLeft.display_order";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					String display_title;
					try {

						 display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
						// A failure to read the title is printed, and the item is still added
						// without a title.
						e.printStackTrace();
					}
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					mAppInfo.setPicture_disabled(picture_disabled);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setPicture_selected(picture_selected);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(1);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);
					mAppInfoList.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfoList;
	}

	/**
	 * 获取底部应用程序
	 */

	public ArrayList<AppInfo> getButtomInfo() {
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		String portal_id = BookInit.getInstance().getPortalId();
		// Same join pattern as getLeftAppInfo, on portal_tab. DISTINCT drops rows that are
		// identical in every column.
		String sql = "SELECT distinct  * FROM portal_tab tab LEFT JOIN app_info info on (tab.app_id = info.app_id AND tab.status_flag > 0) AND tab.portal_id = ?"
				+ " Where tab.status_flag > 0 AND info.status_flag > 0 ORDER BY tab.display_order";

		if (db.isOpen()) {

			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					// tab_item_id is kept on each item; it is the value getToRightInfo takes to
					// find that tab's top-right buttons.
					long tab_item_id = cursor.getLong(cursor
							.getColumnIndex("tab_item_id"));
					try {

						String display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAppInfo.setTab_item_id(tab_item_id);
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					mAppInfo.setPicture_disabled(picture_disabled);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setPicture_selected(picture_selected);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);
					mAppInfoList.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfoList;
	}

	/**
	 * 通过底部的item_id 来查看右角的按钮/ EMAP
	 */

	public ArrayList<AppInfo> getToRightInfo(String tab_item_id) {
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		String portal_id = BookInit.getInstance().getPortalId();
		// Both joins are LEFT, but the WHERE tests on portal_tab_menu columns discard rows without
		// a matching tab menu row. Only buttons linked to the given tab, with display above 0 and
		// in the current portal, are returned, ordered by display_order.
		String sql = "SELECT * FROM portal_righttop_menu LEFT JOIN app_info on (portal_righttop_menu.app_id = app_info.app_id)LEFT JOIN portal_tab_menu on (portal_righttop_menu.righttop_item_id = portal_tab_menu.righttop_item_id) WHERE (portal_righttop_menu.status_flag > 0 AND portal_tab_menu.tab_item_id = "
				+ "?"
				+ "  AND portal_righttop_menu.portal_id = ?"
				+ " AND portal_tab_menu.display > 0) ORDER BY portal_righttop_menu.display_order";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(tab_item_id),
						String.valueOf(portal_id) });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();

					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					try {

						String display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					mAppInfo.setPicture_disabled(picture_disabled);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setPicture_selected(picture_selected);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);
					mAppInfoList.add(mAppInfo);
				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfoList;
	}

	/**
	 * 门户获取应用的名称
	 */

	public AppInfo getAppInfo(String appId) {
		AppInfo mAppInfo = null;
		String portal_id = BookInit.getInstance().getPortalId();
		// Looks up one active app of the current portal by app id. It returns null when nothing
		// matches, when the query fails or when db is closed, and reads only the first row.
		String sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app.app_id = ?"
				+ " AND app.status_flag > 0 AND app.portal_id = ?"
				+ " AND app_info.status_flag > 0 AND app.status_flag > 0";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(appId),
						String.valueOf(portal_id) });
				if (cursor.moveToFirst()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							// Same matching rule as in selectClassify: the current version is
							// recorded when it is also the maximum, the maximum when it is higher,
							// and otherwise only a version equal to the current one.
							if (max_version_number == current_version&&mAppVersion.getVersion_number() == current_version

							) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								if (mAppVersion.getVersion_number() == current_version) {
									// 已经是最新版本，在使用
									mAppInfo.setApk_flag(3);
									mAppInfo.setmAppVersion(mAppVersion);
								}
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);
				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfo;
	}

	public AppInfo getAppInfoByAppCode(String appCode) {
		AppInfo mAppInfo = null;
		String portal_id = BookInit.getInstance().getPortalId();
		// Same as getAppInfo, but keyed on app_info.app_code. If several apps share the code, only
		// the first returned row is used. Failures here are printed.
		String sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app_info.app_code = ?"
				+ " AND app.status_flag > 0 AND app.portal_id = ?"
				+ " AND app_info.status_flag > 0 AND app.status_flag > 0";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(appCode),
						String.valueOf(portal_id) });
				if (cursor.moveToFirst()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);

					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version&&mAppVersion.getVersion_number() == current_version

							) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								if (mAppVersion.getVersion_number() == current_version) {
									// 已经是最新版本，在使用
									mAppInfo.setApk_flag(3);
									mAppInfo.setmAppVersion(mAppVersion);
								}
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return mAppInfo;
	}

	/**
	 * 获取应用中心的应用程序
	 */

	public ArrayList<AppInfo> getApplicationCenterInfo() {
		ArrayList<AppInfo> appinfosList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		String portal_id = BookInit.getInstance().getPortalId();

		// First query: the user's active rows for the current portal, one per app through GROUP
		// BY, ordered by the user's display_order. The portal id fills both placeholders. It is
		// run only to count these rows.
		String sql = "SELECT apc_app_appgroup.appgroup_app_id AS app_group_id , apc_app_appgroup.display_order AS app_group_display_order,user_apc_portal_app.*, "
				+ "\n"
				+ "app_info.*, mobile_app_info.current_version, portal_app.* FROM portal_app LEFT JOIN user_apc_portal_app"
				+ "\n"
				+ " ON( user_apc_portal_app.app_id = portal_app.app_id AND user_apc_portal_app.portal_id = portal_app.portal_id) "
				+ "\n"
				+ " LEFT JOIN mobile_app_info ON( user_apc_portal_app.app_id = mobile_app_info.app_id)"
				+ " LEFT JOIN app_info "
				+ "\n"  
				+ " ON( user_apc_portal_app.app_id = app_info.app_id)"
				+ " LEFT JOIN apc_app_appgroup ON( "
				+ "\n"
				+ " portal_app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0)"
				+ " LEFT JOIN portal_app gpa ON gpa.portal_id = ?"
				+ " AND gpa.app_id = apc_app_appgroup.appgroup_app_id"
				+ "\n"
				+ " WHERE( app_info.status_flag > 0 "
				+ "\n"
				+ " AND user_apc_portal_app.status_flag > 0 AND portal_app.appcenter_include = 1 "
				+ "\n"
				+

				"AND portal_app.status_flag > 0 AND user_apc_portal_app.portal_id = ?"
				+ ") "
				+ "\n"
				+ " GROUP BY user_apc_portal_app.app_id ORDER BY user_apc_portal_app.display_order;";
		int number = 0;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id),
						String.valueOf(portal_id) });
				// Before the count is read, sql is replaced by the fallback query: portal_app rows
				// of the current portal that are included and marked to show at first, ordered by
				// appcenter_diplay_order. Group ids come only from groups that have an active
				// portal_app row.
				sql = "SELECT portal_app.status_flag, aag.appgroup_app_id AS app_group_id , aag.display_order AS app_group_display_order ,"
						+ "\n"
						+ " portal_app.*, app_info.* FROM portal_app  "
						+ "\n"
						+ " LEFT JOIN app_info ON( portal_app.app_id = app_info.app_id AND app_info.status_flag > 0) "
						+ "\n"
						+ " LEFT JOIN (select a.appgroup_app_id ,a.app_id ,display_order  "
						+ "\n"
						+ "from  apc_app_appgroup a, portal_app p "
						+ "\n"
						+ "where p.app_id = a.appgroup_app_id AND p.status_flag > 0 and a.status_flag > 0)  aag "
						+ "\n"
						+ "ON (app_info.app_id = aag.app_id ) "
						+ "\n"
						+ " "
						+ "\n"
						+ " WHERE(portal_app.appcenter_include = 1 AND portal_app.appcenter_include_atfirst = 1 AND portal_app.status_flag > 0 AND portal_app.portal_id = ?"
						+ "  )"
						+ "  ORDER BY portal_app.appcenter_diplay_order\n";
				number = cursor.getCount();  
				cursor.close();
				// number 0 means the user has no rows, so the portal defaults are listed.
				// Otherwise the user query runs again with an extra user_using = 1 test, which
				// leaves out apps the user turned off. number is also used below to choose the
				// refresh call.
				if (number == 0) {
					cursor = null;
					cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				} else {
					sql = "SELECT apc_app_appgroup.appgroup_app_id AS app_group_id , apc_app_appgroup.display_order AS app_group_display_order,user_apc_portal_app.*, "
							+ "\n"
							+ "app_info.*, mobile_app_info.current_version, portal_app.* FROM portal_app LEFT JOIN user_apc_portal_app"
							+ "\n"
							+ " ON( user_apc_portal_app.app_id = portal_app.app_id AND user_apc_portal_app.portal_id = portal_app.portal_id) "
							+ "\n"
							+ " LEFT JOIN mobile_app_info ON( user_apc_portal_app.app_id = mobile_app_info.app_id)"
							+ " LEFT JOIN app_info "
							+ "\n"
							+ " ON( user_apc_portal_app.app_id = app_info.app_id)"
							+ " LEFT JOIN apc_app_appgroup ON( "
							+ "\n"
							+ " portal_app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0)"
							+ " LEFT JOIN portal_app gpa ON gpa.portal_id = ?"
							+ " AND gpa.app_id = apc_app_appgroup.appgroup_app_id"
							+ "\n"
							+ " WHERE( app_info.status_flag > 0 "
							+ "\n"
							+ " AND user_apc_portal_app.status_flag > 0 AND portal_app.appcenter_include = 1 "
							+ "\n"
							+ " AND user_apc_portal_app.user_using = 1 AND portal_app.status_flag > 0 AND user_apc_portal_app.portal_id = ?"
							+ ") "
							+ "\n"
							+ " GROUP BY user_apc_portal_app.app_id ORDER BY user_apc_portal_app.display_order;";
					cursor = null;
					cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id),
							String.valueOf(portal_id) });
				}
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);

					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					int appcenter_remove = cursor.getInt(cursor.getColumnIndex("appcenter_remove"));
					long parent_appgroup_app_id = cursor.getLong(cursor.getColumnIndex("app_group_id"));
					
					int appcenter_diplay_order = cursor.getInt(cursor.getColumnIndex("appcenter_diplay_order"));
					// Stored before the app_id test. refresh leaves listed groups in place only
					// when one of them has the value 1.
					int appcenter_include_atfirst=cursor.getInt(cursor.getColumnIndex("appcenter_include_atfirst"));
					mAppInfo.setAppcenter_include_atfirst(appcenter_include_atfirst);
								try {

						String display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
					}

					// A NULL app_id reads as 0 with getLong, and such rows are skipped entirely.
					if (app_id != 0) {
						mAppInfo.setAppcenter_diplay_order(appcenter_diplay_order);
						mAppInfo.setAppcenter_remove(appcenter_remove);
						mAppInfo.setPicture_normal(picture_normal);
						mAppInfo.setApp_id(app_id);
						mAppInfo.setApp_code(app_code);
						mAppInfo.setApp_name(app_name);
						mAppInfo.setApp_shortname(app_shortname);
						mAppInfo.setApp_type(app_type);
						mAppInfo.setApp_logo(app_logo);
						mAppInfo.setApp_desc(app_desc);
						mAppInfo.setPlugin_code(plugin_code);
						mAppInfo.setComp_code(comp_code);
						mAppInfo.setParent_app_id(parent_app_id);
						mAppInfo.setParent_appgroup_app_id(parent_appgroup_app_id);
						mAppInfo.setCurrent_version(current_version);
						// Logs the installed version of each listed app.
						Log.d("applicationcenterdao", "当前版本是："
								+ current_version + "");
						// 添加版本列表,跟版本最大值

						max_version_number = 0;
						ArrayList<AppVersion> mAppVersionList = getVersion(app_id
								+ "");
						// Same save and restore of max_version_number around the recursive member
						// lookup as in selectClassify.
						if (app_type == 7) {
							long groupMaxVersion = max_version_number;
							mAppInfo.setClassifyAppInfo(selectClassify(""
									+ app_id));
							max_version_number = groupMaxVersion;
						}
						for (AppVersion mAppVersion : mAppVersionList) {

							if (current_version > 0) {

								if (max_version_number == current_version&&mAppVersion.getVersion_number() == current_version) {

									// 已经是最新版本，在使用
									mAppInfo.setApk_flag(3);
									mAppInfo.setmAppVersion(mAppVersion);
								} else if (max_version_number > current_version&&mAppVersion.getVersion_number() == max_version_number) {

									// 可升级，可以使用
									mAppInfo.setApk_flag(1);
									mAppInfo.setmAppVersion(mAppVersion);

								} 
								else {
									if (mAppVersion.getVersion_number() == current_version) {
										// 已经是最新版本，在使用
										mAppInfo.setApk_flag(3);
										mAppInfo.setmAppVersion(mAppVersion);
									}
								}
							}

							else {
								// 不可使用
								if (mAppInfo.getApp_type() == 3) {

									// 服务应用适合三态使用
									mAppInfo.setApk_flag(1);

								}
								mAppInfo.setmAppVersion(mAppVersion);
							}
						}
						mAppInfo.setMax_version_number(max_version_number);

						mAppInfo.setmAppVersionList(mAppVersionList);

						// A group is listed only when selectClassify found at least one member for
						// it. The continue skips the add.
						if (mAppInfo.getApp_type() == 7
								&& mAppInfo.getClassifyAppInfo().size() == 0)
							continue;
						appinfosList.add(mAppInfo);
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}

		}
		
		
		
		
		// Both calls pass the groups returned by getAllClassifyAppInfo; the boolean is true for
		// the default list and false for the user list.
		if(number==0){
			appinfosList=refresh(appinfosList, true,getAllClassifyAppInfo());
		}else{
			appinfosList=refresh(appinfosList, false,getAllClassifyAppInfo());
		}
		
		
		return appinfosList;
		 
	}
	
	
	/**
	 * 把分类下的应用归入所属分类，并去掉重复显示的分类
	 */
	public ArrayList<AppInfo> refresh(ArrayList<AppInfo> appCenterAppInfo,boolean isgroup,ArrayList<AppInfo> allClassify) {
		// Collects the groups: every type-7 entry of the input, then the extra groups when given.
		// isClassify records whether any listed group is marked to show at first.
		ArrayList<AppInfo> appInfo = new ArrayList<AppInfo>();
		boolean isClassify = false;
		for (int i = 0; i < appCenterAppInfo.size(); i++) {
			if (appCenterAppInfo.get(i).getApp_type() == 7) {
				appInfo.add(appCenterAppInfo.get(i));
				if (appCenterAppInfo.get(i).getAppcenter_include_atfirst() == 1)
					isClassify = true;
			}

		}
		if(allClassify!=null)
		appInfo.addAll(allClassify);

		// When extra groups exist and no listed group is marked to show at first, every collected
		// group is taken out of the input by equals. Each group then comes back only through
		// remove() below, at its members' position or at the end, and only if it has members.
		if (allClassify!=null&&allClassify.size() != 0 && !isClassify) {
			for (AppInfo applications : appInfo) {
				appCenterAppInfo.remove(applications);
			}
		}
				// This index is found before remove() deletes the members, so it marks the slot of
				// the group's first member. remove() then reinserts the group at that slot. The
				// variable is declared outside the loop and is reset to -1 for each group.
				int fristIndex = -1;
				// For each group, the position of its first member is found, then remove() deletes
				// all its members and puts the group there. Example: A(1), B(2, group 9), C(3,
				// group 9), D(4) with group 9 gives index 1. Removing B and C leaves A, D, and the
				// group is inserted at 1, giving A, G9, D.
				for (AppInfo mAppInfo : appInfo) {
					fristIndex = -1;
					for (int i = 0; i < appCenterAppInfo.size(); i++) {
						if (mAppInfo.getApp_id() == appCenterAppInfo.get(i)
								.getParent_appgroup_app_id()) {
	                          fristIndex=i;
							break;
						}
					}
					remove(mAppInfo.getApp_id(), appCenterAppInfo, mAppInfo,
							fristIndex);
				}

		
				// The final pass works on a copy but matches against the full list. A type-7 entry
				// whose parent_appgroup_app_id equals the app id of any entry is dropped from the
				// copy. Example: G9 with parent 20 is dropped when G20 is listed. The i-- keeps
				// the index on the entry that moved into the freed slot.
				ArrayList<AppInfo> tempAppInfo=new ArrayList<AppInfo>(appCenterAppInfo);
				for (int i = 0; i < tempAppInfo.size(); i++) {
					for ( AppInfo twoAppInfo : appCenterAppInfo) {
						
						if (tempAppInfo.get(i).getApp_type() != 7)
							continue;
						if (tempAppInfo.get(i).getParent_appgroup_app_id() == twoAppInfo
								.getApp_id()) {
							tempAppInfo.remove(i);
							i--;
							break;
						}
					}
					
				


				}
		return tempAppInfo;
	}

	/**
	 * Deletes every entry whose parent_appgroup_app_id equals classifyAppId, stepping i back after
	 * each removal so that neighbours are not skipped. The group is then added only if it is not
	 * already present and has a non-empty member list. It goes at index when index is not -1 and
	 * is still below the reduced size, and at the end otherwise. Example: members at 0 and 1 of a
	 * 2-entry list leave size 0, so the group is appended.
	 */
	public void remove(long classifyAppId,
			ArrayList<AppInfo> appCenterAppInfo, AppInfo classifyAppInfo,
			int index) {
		for (int i = 0; i < appCenterAppInfo.size(); i++) {
			if (classifyAppId == appCenterAppInfo.get(i)
					.getParent_appgroup_app_id()) {
				appCenterAppInfo.remove(i);
				i--;
				
			}
		}
		if (!appCenterAppInfo.contains(classifyAppInfo)) {
			
			if(classifyAppInfo.getClassifyAppInfo()!=null&&classifyAppInfo.getClassifyAppInfo().size()>0)
			if (index != -1 && appCenterAppInfo.size() > index)
				appCenterAppInfo.add(index, classifyAppInfo);
			else
				appCenterAppInfo.add(classifyAppInfo);
		}

	}

	/*
	 * 获取未在使用的应用分类
	 */

	public ArrayList<AppInfo> getAllClassifyAppInfo() {
		// Returns the active type-7 apps of the current portal that have no active type-7 entry in
		// the user's user_apc_portal_app rows for that portal, each with its members from
		// selectClassify.
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		AppInfo mAppInfo;
		BookInit.getInstance().getPortalId();
		String sql = "SELECT * FROM portal_app JOIN app_info ON( portal_app.app_id = app_info.app_id) WHERE app_info.app_id NOT IN( SELECT app_info.app_id FROM user_apc_portal_app LEFT JOIN app_info ON( user_apc_portal_app.app_id = app_info.app_id) WHERE app_info.app_type = 7 AND app_info.status_flag > 0 AND user_apc_portal_app.portal_id = "
				+ "?"
				+ ") AND app_info.app_type = 7 AND app_info.status_flag > 0 AND portal_app.status_flag > 0 AND portal_app.portal_id = ?";
		if (db.isOpen()) {

			Cursor cursor = null;

			try {

				String portalId = String.valueOf(BookInit.getInstance().getPortalId());
				cursor = db.rawQuery(sql, new String[] { portalId, portalId });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();

					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long parent_appgroup_app_id = cursor.getLong(cursor.getColumnIndex("parent_appgroup_app_id"));
					long current_version = getCurrentVersion(app_id);

					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					// A type_flag of -1 falls back to default_showinparent_flag, the column that
					// updateChildAppOrder writes. Example: type_flag -1 with default 2 gives 2;
					// type_flag 0 stays 0.
					int type_flag = cursor.getInt(cursor.getColumnIndex("type_flag"));
					if (type_flag == -1)
						type_flag = cursor.getInt(cursor.getColumnIndex("default_showinparent_flag"));
					int appcenter_remove = cursor.getInt(cursor.getColumnIndex("appcenter_remove"));
					mAppInfo.setAppcenter_remove(appcenter_remove);

					int appcenter_include_atfirst=cursor.getInt(cursor.getColumnIndex("appcenter_include_atfirst"));
					mAppInfo.setAppcenter_include_atfirst(appcenter_include_atfirst);
					mAppInfo.setType_flag(type_flag);
					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setParent_appgroup_app_id(parent_appgroup_app_id);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					// selectClassify changes max_version_number, so it is reset to 0 again
					// afterwards instead of being saved and restored.
					if (app_type == 7)
						mAppInfo.setClassifyAppInfo(selectClassify(""
								+ app_id));
					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {
						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfoList.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}

		}
		return mAppInfoList;
	}

	/**
	 * 按列表顺序更新子应用的排序
	 */
	public void updateChildAppOrder(ArrayList<AppInfo> appInfos) {

		// Each app's default_showinparent_flag becomes its 1-based position in the list. Example:
		// apps 7, 3, 9 get 1, 2, 3. The id and position are written into the SQL text, and one
		// statement runs per app.
		for (int i = 0; i < appInfos.size(); i++) {

			String sql = "update app_info set default_showinparent_flag="
					+ (i + 1) + " where app_id=" + appInfos.get(i).getApp_id();
			db.execSQL(sql);

		}

	}

	/**
	 * 保存应用当前的版本
	 */
	public void updateCurrentVersion(long current_version, long appId) {

		// Stores the installed version that getCurrentVersion later reads and that every app list
		// compares with its versions. replace inserts the row or replaces one that clashes on a
		// unique key.
		ContentValues values = new ContentValues();
		values.put("app_id", appId);
		values.put("current_version", current_version);
		db.replace("mobile_app_info", null, values);

	}

	/**
	 * 保存应用的排序
	 */

	public void sortAppList(ArrayList<RequestResort> mRequestResortList) {

		// Writes each requested order as an in-use, active row through repliceAPC_Portal, whether
		// or not the user already had rows.
		for (RequestResort mRequestResort : mRequestResortList) {

			repliceAPC_Portal(mRequestResort.getPortalId(),
					mRequestResort.appId, mRequestResort.displayOrder);

		}

	}

	/**
	 * 更新应用的顺序
	 * 
	 * @param mRequestResortList
	 */

	public void sortApp(ArrayList<RequestResort> mRequestResortList) {
		// If the user already has in-use rows for the current portal, only display_order changes,
		// and only on rows with user_using 1; no rows are created. Otherwise each requested app,
		// and each member of a requested group, is written as a new row, with members taking their
		// appcenter_diplay_order.
		String portal_id = BookInit.getInstance().getPortalId();
		String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) WHERE (app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  AND user_apc_portal_app.user_using = 1 AND user_apc_portal_app.portal_id = ?"
				+ ")";
		if (db.isOpen()) {
			try {
				// This cursor is used only for its count and is closed at the end of the try.
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				int number = cursor.getCount();
				if (number != 0) {
					for (RequestResort mRequestResort : mRequestResortList) {

						// The order, portal id and app id are built into the SQL text. The portal
						// comes from the request, not from BookInit.
						sql = "update user_apc_portal_app set display_order = "
								+ mRequestResort.displayOrder
								+ " where portal_id = "
								+ mRequestResort.portalId
								+ " AND app_id = "
								+ mRequestResort.appId + " AND user_using = 1";
						db.execSQL(sql);

					}
				} else {
					for (RequestResort mRequestResort : mRequestResortList) {
						repliceAPC_Portal(mRequestResort.getPortalId(),
								mRequestResort.appId,
								mRequestResort.displayOrder);
						if (mRequestResort.getAppInfo() != null
								&& mRequestResort.getAppInfo()
										.getClassifyAppInfo() != null
								&& mRequestResort.getAppInfo()
										.getClassifyAppInfo().size() != 0)
							for (AppInfo tempAppInfo : mRequestResort
									.getAppInfo().getClassifyAppInfo()) {
								repliceAPC_Portal(
										mRequestResort.getPortalId(),
										tempAppInfo.getApp_id(),
										tempAppInfo
												.getAppcenter_diplay_order());
							}
					}
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 门户应用更新
	 * 
	 * @param portalId
	 * @param appId
	 * @param displayOrder
	 */
	public void repliceAPC_Portal(long portalId, long appId, long displayOrder) {

		// Writes one user_apc_portal_app row marked in use and active. replace inserts it or
		// replaces a row that clashes on a unique key. user_using is passed as the text "1".
		ContentValues values = new ContentValues();
		values.put("portal_id", portalId);
		values.put("app_id", appId);
		values.put("user_using", "1");
		values.put("display_order", displayOrder);
		values.put("status_flag", 1);
		db.replace("user_apc_portal_app", null, values);

	}

	/**
	 * 删除门户应用更新
	 */
	public void deleteAppInfos(String appId) {

		// Hides one app for the current portal. If the user has active rows, the app's user row
		// gets user_using -1; otherwise the shared portal_app row gets status_flag -1. Either way,
		// the app's current_version in app_info is then set to 0, but only while that app_info row
		// is active.
		String portal_id = BookInit.getInstance().getPortalId();
		String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) WHERE (app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  AND user_apc_portal_app.portal_id = ?"
				+ ")";
		if (db.isOpen()) {
			try {
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				int number = cursor.getCount();
				// Only the count is needed, so the cursor is closed before the updates run.
				if (!cursor.isClosed())
					cursor.close();
				if (number != 0) {

					sql = "update user_apc_portal_app set user_using = -1 where portal_id = ?"
							+ " AND app_id = ?";
				} else {

					sql = "update portal_app set status_flag = -1 where portal_id = ?"
							+ " AND app_id = ?";
				}
				db.execSQL(sql, new Object[] { portal_id, appId });
				sql = "update app_info set current_version = 0 where app_id = ?"
						+ " AND status_flag > 0";
				db.execSQL(sql, new Object[] { appId });
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加门户应用更新
	 */

	public void addRemoveApp(String appId) {

		// Reverses deleteAppInfos for one app: user_using 1 when the user has active rows,
		// otherwise portal_app status_flag 1. current_version is not restored.
		String portal_id = BookInit.getInstance().getPortalId();
		String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) WHERE (app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0 AND user_apc_portal_app.portal_id = ?"
				+ ")";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				int number = cursor.getCount();
				if (number != 0) {

					sql = "update user_apc_portal_app set user_using = 1 where portal_id = ?"
							+ " AND app_id = ?";
				} else {

					sql = "update portal_app set status_flag = 1 where portal_id = ?"
							+ " AND app_id = ?";
				}
				db.execSQL(sql, new Object[] { portal_id, appId });
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					if (!cursor.isClosed())
						cursor.close();
				}
			}
		}
	}

	/**
	 * 获取应用的版本
	 */
	public ArrayList<AppVersion> getVersion(String appId) {

		AppVersion mAppVersion;

		// Leaves out versions with status_flag 0 or below and versions of type 2 or 3. The
		// ascending order means the last element has the highest number.
		String sql = "SELECT v.app_version_id,v.app_id,v.version_number,v.version_name,v.version_type,v.version_desc,v.mustupdated,v.app_filesize,v.hash_code,v.file_location,v.package_name,v.package_main FROM app_version v WHERE v.app_id = "
				+ "?"
				+ " AND v.status_flag > 0 AND v.version_type != 2 AND v.version_type != 3 ORDER BY v.version_number";

		ArrayList<AppVersion> appVersionList = new ArrayList<AppVersion>();

		if (db.isOpen()) {

			Cursor cursor = null;
			try {

				cursor = db.rawQuery(sql, new String[] { String.valueOf(appId) });

				while (cursor.moveToNext()) {
					mAppVersion = new AppVersion();

					long app_version_id = cursor.getLong(cursor
							.getColumnIndex("app_version_id"));

					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					long version_number = cursor.getLong(cursor
							.getColumnIndex("version_number"));
					String version_name = cursor.getString(cursor
							.getColumnIndex("version_name"));
					int version_type = cursor.getInt(cursor
							.getColumnIndex("version_type"));
					String version_desc = cursor.getString(cursor
							.getColumnIndex("version_desc"));
					int mustupdated = cursor.getInt(cursor
							.getColumnIndex("mustupdated"));
					long app_filesize = cursor.getLong(cursor
							.getColumnIndex("app_filesize"));
					String hash_code = cursor.getString(cursor
							.getColumnIndex("hash_code"));
					String file_location = cursor.getString(cursor
							.getColumnIndex("file_location"));
					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));
					String package_main = cursor.getString(cursor
							.getColumnIndex("package_main"));
					// 获取最大版本
					if (max_version_number < version_number) {
						// Raises the shared field, not a local, so the caller must reset it to 0
						// first. Without that reset, the previous app's maximum carries over.
						// Example: a previous max of 9 with versions 1 and 2 leaves 9.
						max_version_number = version_number;
					}

					// Each version also triggers one getVersionConfig query for its active
					// configuration rows.
					mAppVersion.setApp_version_id(app_version_id);
					mAppVersion.setApp_id(app_id);
					mAppVersion.setVersion_number(version_number);
					mAppVersion.setVersion_name(version_name);
					mAppVersion.setVersion_type(version_type);
					mAppVersion.setVersion_desc(version_desc);
					mAppVersion.setMustupdated(mustupdated);
					mAppVersion.setApp_filesize(app_filesize);
					mAppVersion.setHash_code(hash_code);
					mAppVersion.setFile_location(file_location);
					mAppVersion.setPackage_name(package_name);
					mAppVersion.setPackage_main(package_main);

					// 获取版本对应的配置
					ArrayList<AppVersionConfig> appVersionConfigList = getVersionConfig(app_version_id
							+ "");
					mAppVersion
							.setAppVersionConfigArrayList(appVersionConfigList);

					appVersionList.add(mAppVersion);
				}

			} catch (Exception e) {
				// On failure, the versions read so far are returned; the cursor close runs in both
				// catch and finally.
				if (cursor != null)
					cursor.close();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return appVersionList;
	}

	/**
	 * 获取应用的环境配置
	 */
	public ArrayList<AppVersionConfig> getVersionConfig(String appVersionId) {

		AppVersionConfig mAppVersionConfig;

		// Active configuration rows of one version, in table order. The list is empty when nothing
		// matches, when the query fails or when db is closed.
		String sql = "SELECT * FROM app_version_config config WHERE config.app_version_id = ?"
				+ " AND config.status_flag > 0";

		ArrayList<AppVersionConfig> appVersionConfigList = new ArrayList<AppVersionConfig>();

		if (db.isOpen()) {

			Cursor cursor = null;
			try {

				cursor = db.rawQuery(sql, new String[] { String.valueOf(appVersionId) });

				while (cursor.moveToNext()) {
					mAppVersionConfig = new AppVersionConfig();
					long app_version_id = cursor.getLong(cursor
							.getColumnIndex("app_version_id"));
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String config_name = cursor.getString(cursor
							.getColumnIndex("config_name"));
					String config_value = cursor.getString(cursor
							.getColumnIndex("config_value"));
					String config_remark = cursor.getString(cursor
							.getColumnIndex("config_remark"));
					int status_flag = cursor.getInt(cursor
							.getColumnIndex("status_flag"));
					String config_code = cursor.getString(cursor
							.getColumnIndex("config_code"));

					mAppVersionConfig.setApp_version_id(app_version_id);
					mAppVersionConfig.setApp_id(app_id);
					mAppVersionConfig.setConfig_name(config_name);
					mAppVersionConfig.setConfig_value(config_value);
					mAppVersionConfig.setConfig_remark(config_remark);
					mAppVersionConfig.setStatus_flag(status_flag);
					mAppVersionConfig.setConfig_code(config_code);

					appVersionConfigList.add(mAppVersionConfig);
				}

			} catch (Exception e) {
				if (cursor != null)
					cursor.close();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return appVersionConfigList;
	}

	/**
	 * Seeds the user's app-center rows for portal_id from the current app-center list, but only
	 * when the user has no active rows for that portal yet. If the count query throws, the error
	 * is printed and seeding still goes ahead.
	 */
	public void replace(String portal_id) {
		String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) WHERE (app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  AND user_apc_portal_app.portal_id = ?"
				+ ")";
		if (db.isOpen()) {
			try {
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(portal_id) });
				int number = cursor.getCount();
				cursor.close();
				if (number != 0)
					return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// getApplicationCenterInfo reads BookInit's current portal id, while the rows below are
		// written under the portal_id argument.
		ArrayList<AppInfo> appInfos = getApplicationCenterInfo();
		ArrayList<String[]> culumnValueArray = new ArrayList<String[]>();
		// Each app becomes portal_id, app id, user_using 1, display_order equal to its list index,
		// and status_flag 1. Example: three apps get display orders 0, 1 and 2.
		for (int i = 0; i < appInfos.size(); i++) {
			String[] culumnString = new String[5];
			culumnString[0] = portal_id;
			culumnString[1] = appInfos.get(i).getApp_id() + "";
			culumnString[2] = "1";
			culumnString[3] = i + "";
			culumnString[4] = "1";
			culumnValueArray.add(culumnString);

		}

		String[] culumn = { "portal_id", "app_id", "user_using",
				"display_order", "status_flag" };
		ContentValues values;
		for (String[] culumnValue : culumnValueArray) {
			values = new ContentValues();
			for (int i = 0; i < culumn.length; i++) {
				values.put(culumn[i], culumnValue[i]);
			}
			// replace inserts each row or replaces one that clashes on a unique key.
			db.replace("user_apc_portal_app", null, values);
		}

	}

	/**
	 * 通过app_code 得到app_id
	 */

	public AppInfo accordCodeCheckAppId(String app_code) {

		// Returns an AppInfo holding only app_id for the first app with this code, whatever its
		// status, and null when none exists.
		String sql = "select * FROM app_info where app_code = ?";
		AppInfo appInfo = null;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(app_code) });
				if (cursor.moveToFirst()) {
					appInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					appInfo.setApp_id(app_id);

				}
			} catch (Exception e) {

			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return appInfo;
	}

	/**
	 * 清空门户、应用及组织相关的本地数据
	 */

	public void deleteUserProtal() {
		// Empties the portal, app, version, organisation, picture and shortcut tables one
		// statement at a time with no transaction, so a failure partway leaves the earlier tables
		// already emptied. Exceptions are not caught here.
		if (db.isOpen()) {
			db.execSQL("DELETE FROM user_apc_portal_app");
			db.execSQL("DELETE FROM app_info");
			db.execSQL("DELETE FROM app_version");
			db.execSQL("DELETE FROM app_version_config");
			db.execSQL("DELETE FROM emp_portal");
			db.execSQL("DELETE FROM emp_corp_portal");
			db.execSQL("DELETE FROM fs_picture");
			db.execSQL("DELETE FROM org_org_tree");
			db.execSQL("DELETE FROM org_user");
			db.execSQL("DELETE FROM org_user_contact");
			db.execSQL("DELETE FROM org_user_org");
			db.execSQL("DELETE FROM org_userfield");
			db.execSQL("DELETE FROM fs_picture");
			db.execSQL("DELETE FROM portal_app");
			db.execSQL("DELETE FROM portal_left_menu");
			db.execSQL("DELETE FROM portal_righttop_menu");
			db.execSQL("DELETE FROM portal_tab");
			db.execSQL("DELETE FROM portal_tab_menu");
			db.execSQL("DELETE FROM user_apc_portal_app");
			db.execSQL("DELETE FROM appclient_version");
			db.execSQL("DELETE FROM form_extension_files");
			db.execSQL("DELETE FROM mobile_app_info");
			db.execSQL("DELETE FROM shortcutkeys");
			db.execSQL("DELETE FROM apc_app_appgroup");
		
			
		}
	}

	public void replaceShortcutkeys(String app_id, String type) {

	}

	/**
	 * 更新应用的type_flag
	 */

	public void updateChildTypeFlag(String app_id, String type_flag) {
		String sql = "update app_info set type_flag = ? where app_id = ?";
		db.execSQL(sql, new Object[] { type_flag, app_id });

	}

	/**
	 * 获取当前的平台版本
	 * 
	 * @param currentCode
	 */
	public AppclientVersion getAppClientVersion(int currentCode) {

		// Finds the env_type of the installed client version currentCode, then returns the highest
		// client version for that environment through getVersion(int, int) and the two-argument
		// overload. It returns null only when db is closed or the first query throws.
		String sql = "SELECT * FROM appclient_version WHERE version_no = "
				+ currentCode + " AND TYPE = 1 AND status_flag > 0\n";
		AppclientVersion mAppclientVersion = null;
		if (db.isOpen()) {
			Cursor cursor = null;
			int env_type = 0;
			int version_no = 0;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					env_type = cursor.getInt(cursor.getColumnIndex("env_type"));

					version_no = cursor.getInt(cursor
							.getColumnIndex("version_no"));

				}
				// With no row for currentCode, env_type stays 0, getVersion runs no query and
				// returns [0, -1], and the lookup below for version 0 and env -1 returns an empty
				// AppclientVersion.
				long[] intVsersionMax = getVersion(env_type, version_no);
				mAppclientVersion = getAppClientVersion(intVsersionMax[0],
						intVsersionMax[1]);
			} catch (Exception e) {
			} finally {

				if (cursor != null)
					cursor.close();
			}
		}
		return mAppclientVersion;
	}

	/**
	 * 获取当前的平台版本
	 * 
	 * @param currentCode
	 * @param env_type
	 */
	public AppclientVersion getAppClientVersion(long currentCode,
			long env_type) {

		String sql = "SELECT * FROM appclient_version WHERE version_no = "
				+ currentCode + " AND env_type = " + env_type
				+ "  AND TYPE = 1 AND status_flag > 0\n";
		// Always returns an object; when no row matches, its fields keep their defaults.
		AppclientVersion mAppclientVersion = new AppclientVersion();
		if (db.isOpen()) {
			Cursor cursor = null;

			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					mAppclientVersion.envType = cursor.getInt(cursor
							.getColumnIndex("env_type"));
					mAppclientVersion.versionNo = cursor.getInt(cursor
							.getColumnIndex("version_no"));
					mAppclientVersion.mustupdated = cursor.getInt(cursor
							.getColumnIndex("mustupdated"));
					mAppclientVersion.resetClient = cursor.getInt(cursor
							.getColumnIndex("reset_client"));
					mAppclientVersion.downloadUrl = cursor.getString(cursor
							.getColumnIndex("download_url"));
					// Reads mustupdated a second time as text. A NULL value skips this read and
					// keeps the value from getInt above.
					if (!cursor.isNull(cursor.getColumnIndex("mustupdated")))
						mAppclientVersion.mustupdated = Integer
								.parseInt(cursor.getString(cursor
										.getColumnIndex("mustupdated")));
					mAppclientVersion.setVersion_name(cursor.getString(cursor
							.getColumnIndex("version_name")));
					mAppclientVersion.setUpdate_desc(cursor.getString(cursor
							.getColumnIndex("update_desc")));

				}
			} catch (Exception e) {
			} finally {

				if (cursor != null)
					cursor.close();
			}
		}
		return mAppclientVersion;
	}

	/**
	 * With env_type 1, this is the highest active client version_no of any environment, and SQLite
	 * takes env_type from the row that holds the maximum. With env_type 2, the same maximum is
	 * returned only if an env_type 2 row has it. Any other env_type runs no query. With no row,
	 * the result is [0, -1]. Example: versions 5 and 6, both env 1, asked with env 2, find no
	 * env-2 row at 6 and give [0, -1].
	 */
	public long[] getVersion(int env_type, int version_no) {
		String sql = "";
		if (env_type == 1)
			sql = "SELECT max(version_no) version_no_max, env_type env_type_max FROM appclient_version WHERE TYPE = 1 AND status_flag > 0 ";
		else if (env_type == 2) {
			sql = "SELECT version_no as version_no_max,env_type as env_type_max FROM appclient_version WHERE version_no = (\n"
					+ "SELECT max(version_no) FROM appclient_version WHERE TYPE = 1 AND status_flag > 0 \n"
					+ ") AND TYPE = 1 AND status_flag > 0 AND env_type = 2\n";
		}
		long version_no_max = 0L;
		long env_type_max = -1;
		if (db.isOpen()) {
			if (!"".equals(sql)) {
				Cursor cursor = null;
				try {
					cursor = db.rawQuery(sql, null);
					if (cursor.moveToFirst()) {
						version_no_max = cursor.getLong(cursor
								.getColumnIndex("version_no_max"));
						env_type_max = cursor.getInt(cursor
								.getColumnIndex("env_type_max"));
					}
				} catch (Exception e) {
				} finally {

					if (cursor != null)
						cursor.close();
				}
			}
		}
		long[] intVsersionMax = new long[2];
		intVsersionMax[0] = version_no_max;
		intVsersionMax[1] = env_type_max;
		return intVsersionMax;
	}

	/**
	 * 获取当前版本的环境类型
	 * 
	 * @param currentCode
	 */
	public int getAppClientEnvtype(long currentCode) {
		// Returns 2 when no active row for currentCode exists, when the query fails or when db is
		// closed.
		String sql = "SELECT env_type FROM appclient_version WHERE version_no = "
				+ currentCode + "  AND TYPE = 1 AND status_flag > 0\n";
		int envType = 2;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					envType = cursor.getInt(cursor.getColumnIndex("env_type"));

				}
			} catch (Exception e) {
			} finally {

				if (cursor != null)
					cursor.close();
			}
		}
		return envType;
	}

	public String getLoginName(String user_id) {

		// Returns "" when the user is not found, the query fails or db is closed.
		String sql = "SELECT login_name FROM org_user WHERE user_id = ?";
		String envType = "";
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(user_id) });
				if (cursor.moveToFirst()) {
					envType = cursor.getString(cursor
							.getColumnIndex("login_name"));

				}
			} catch (Exception e) {
			} finally {

				if (cursor != null)
					cursor.close();
			}
		}
		return envType;

	}

	/**
	 * Returns true only for emi_type 1. A missing user or a failed query leaves 0, so the result
	 * is false.
	 */
	public boolean isEmiUser(String user_id) {

		String sql = "SELECT emi_type FROM org_user WHERE user_id = ?";
		int envType = 0;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(user_id) });
				if (cursor.moveToFirst()) {
					envType = cursor.getInt(cursor.getColumnIndex("emi_type"));
				}
			} catch (Exception e) {
			} finally {

				if (cursor != null)
					cursor.close();
			}
		}
		if (envType == 1)
			return true;
		return false;

	}

	/**
	 * 查询cm_param_groupcorp 集团级参数值
	 * 
	 * @param param_value
	 *            参数键
	 * @return ArrayList<String> 参数值
	 */
	public ArrayList<String> getParamGroupCorpValue(String... param_value) {

		// Returns one value per key in the order given, with "" when no row matches. The group
		// corp id from BookInit is written into the SQL text on each pass. When db is closed the
		// list is empty, and a key whose query throws adds nothing, so later values shift
		// position.
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String key : param_value) {

			String sql = "SELECT param_value FROM cm_param_groupcorp WHERE group_corp_id ="
					+ BookInit.getInstance().getGroup_corp_id()+" and param_name = ?";
			
			if (db.isOpen()) {
				String paramValue = "";
				Cursor cursor = null;
				try {
					cursor = db.rawQuery(sql, new String[] { String.valueOf(key) });
					if (cursor.moveToFirst()) {
						paramValue = cursor.getString(cursor
								.getColumnIndex("param_value"));
					}
					arrayList.add(paramValue);
				} catch (Exception e) {
				} finally {

					if (cursor != null)
						cursor.close();
				}
			}
		}
		return arrayList;

	}

	/**
	 * 获取当前版本
	 * 
	 * @param app_id
	 */
	public long getCurrentVersion(long app_id) {
		// Returns -1 when mobile_app_info has no row for the app, the query fails or db is closed.
		// The app lists treat any value up to 0 as not installed. Example: no row gives -1, so the
		// current_version > 0 branch is skipped.
		String sql = "SELECT current_version FROM mobile_app_info WHERE app_id ="
				+ app_id;
		long current = -1L;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					current = cursor.getLong(cursor
							.getColumnIndex("current_version"));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return current;
	}

	/**
	 * 应用设置的全部应用程序名称
	 */
	public ArrayList<AppInfo> getSettingAppInfo(String appId) {

		AppInfo mAppInfo;
		// Lists the members of group appId in the current portal, one per app through GROUP BY,
		// ordered by their display_order inside the group. Versions and flags use the simple rule
		// in which the highest version always ends up chosen.
		String sql = "SELECT * FROM portal_app LEFT JOIN app_info ON( portal_app.app_id = app_info.app_id) LEFT JOIN apc_app_appgroup aag ON (app_info.app_id = aag.app_id AND aag.status_flag > 0) WHERE( app_info.status_flag > 0 AND portal_app.portal_id  = "
				+ "?"
				+ " AND portal_app.status_flag > 0 AND aag.appgroup_app_id = ?"
				+ ") GROUP BY portal_app.app_id ORDER BY aag.display_order;";
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] {
						String.valueOf(BookInit.getInstance().getPortalId()),
						String.valueOf(appId) });
				while (cursor.moveToNext()) {
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor
							.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor
							.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor
							.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor
							.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor
							.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor
							.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor
							.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor
							.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor
							.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					try {

						// picture_normal is read in its own try, so a failure there leaves only
						// the picture unset.
						String picture_normal = cursor.getString(cursor
								.getColumnIndex("picture_normal"));
						mAppInfo.setPicture_normal(picture_normal);
					} catch (Exception e) {
					}

					try {

						String display_title = cursor.getString(cursor
								.getColumnIndex("display_title"));
						mAppInfo.setDisplay_title(display_title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);
					// 添加版本列表,跟版本最大值

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id
							+ "");

					for (AppVersion mAppVersion : mAppVersionList) {

						if (current_version > 0) {

							if (max_version_number == current_version) {

								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version) {

								// 可升级，可以使用
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);

							} else {
								// 已经是最新版本，在使用
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							// 不可使用
							if (mAppInfo.getApp_type() == 3) {

								// 服务应用适合三态使用
								mAppInfo.setApk_flag(3);

							}
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}
					mAppInfo.setMax_version_number(max_version_number);

					mAppInfo.setmAppVersionList(mAppVersionList);

					appInfos.add(mAppInfo);

				}
				cursor.close();
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return appInfos;
	}

}
