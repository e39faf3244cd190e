/*
 * Reads and writes the portal, app-centre and client-version tables of the local SQLCipher
 * database held by DBCipherManager. It turns joined rows into EmpPortal, ApcUserdefinePortal,
 * AppInfo, AppVersion and AppclientVersion objects. Most queries splice the current portal id and
 * user id from the BookInit singleton into the SQL text, so BookInit must hold them before these
 * methods run; getPortalId and getUserDefinePortal() also write their results back into BookInit
 * as a cache. Every app-list builder attaches the versions from getVersion and picks an apk_flag
 * and a chosen version by comparing the highest listed version_number with the local number from
 * getCurrentVersion. getVersion reports that highest number through the shared field
 * max_version_number, which callers reset to 0 first; getApplicationCenterInfo then hands its list
 * plus every portal group to refresh, which folds group members under their group entry.
 */
package com.lorravan.proxy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.doman.AppclientVersion;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.proxy.doman.RequestResort;
import com.lorravan.proxy.util.DBUnitl;

import lorravan.com.componentlibrary.content.ConcreteLogin;
import lorravan.com.componentlibrary.db.DBCipherManager;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/** 
 * 
 * @ClassName:AppliationCenterDao 
 * @Description: 该类为应用中心操作类
 */ 
public class AppliationCenterDao {
    /**
     * The database handle behind every query. Most read methods check isOpen() first and return
     * their empty or default result when it is false. The write helpers saveUserDefinePortal,
     * updateChildAppOrder, updateCurrentVersion, repliceAPC_Portal, updateChildTypeFlag and the
     * seeding loop of replace call it without that check. Only deleteUserProtal tries to reopen
     * the database, and it does so through the manager.
     */
    private SQLiteDatabase db;
    /**
     * Highest version_number seen by the last getVersion call. getVersion only ever raises it, so
     * each builder sets it to 0 just before calling getVersion and reads it right after. The value
     * lives on the instance, not on the call, so two threads building lists on one DAO would
     * overwrite each other's value.
     */
    private long max_version_number;
    /**
     * Kept only so deleteUserProtal can ask DBCipherManager to open the database again.
     */
    private Context context;
    /**
     * Pre-quoted app_code list that is pasted verbatim into the NOT IN (...) clauses of
     * getLeftAppInfo and getToRightInfo when ConcreteLogin reports login type 1. Each entry must
     * keep its single quotes and the commas between entries. An unquoted entry or a trailing comma
     * makes those queries fail, and because both methods swallow the exception, they then return
     * an empty list.
     */
    private String emiFunction = "'app_file_helper','app_messages','app_myfavorite','app_notification_setting','app_startforum','app_topic'," +
            "'app_worksocial','app_worksocial_createtask','app_worksocial_sendnotice','app_worksocial_startactivity','app_worksocial_startvoting'";

    /**
     * The handle is read from DBCipherManager once, here, so this DAO keeps using the object it
     * got at construction.
     */
    public AppliationCenterDao(Context context) {
    	db = DBCipherManager.getInstance(context).db;
    	this.context = context;
	}
    
    /**
     * 
     * @Title: getPortalAll 
     * @Description: 该方法主要是获取展示在"门户切换"中多个门户的集合
     * @return 门户集合
     */
    public ArrayList<EmpPortal> getPortalAll(){
    	
    	// Each portal is joined with its emp_corp_portal rows, so a portal with several corp links
    	// comes back once per link. There is no ORDER BY, so the list follows SQLite's row order;
    	// display_order is only copied onto the entries.
    	String sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id)   where emp_portal.status_flag > 0\n";
    	
    	ArrayList<EmpPortal> mEmpPortalList = new ArrayList<EmpPortal>();
    	// BookInit's current portal id decides which entry is checked. Both "" and "-1" mean that
    	// no portal has been chosen, and then the first entry added is checked instead.
    	String currentPortal = BookInit.getInstance().getPortalId();
    	ApcUserdefinePortal mApcUserdefinePortal = null;
    	// With a closed database the query is skipped and an empty list is returned.
    	if(db.isOpen()){
	    	Cursor cursor = null;
	    	try {
	    		cursor = db.rawQuery(sql, null);
	    		while(cursor.moveToNext()){
	    			EmpPortal mEmpPortal = new EmpPortal();
	    			String portal_id = cursor.getString(cursor.getColumnIndex("portal_id"));
	    			int home_style = cursor.getInt(cursor.getColumnIndex("home_style"));
	    			String portal_name = cursor.getString(cursor.getColumnIndex("portal_name"));
	    			int color_style = cursor.getInt(cursor.getColumnIndex("color_style"));
	    			String portal_logo = cursor.getString(cursor.getColumnIndex("portal_logo"));
	    			int apc_style = cursor.getInt(cursor.getColumnIndex("apc_style"));
	    			int font_style = cursor.getInt(cursor.getColumnIndex("font_style"));
	    			long mx_appid = cursor.getLong(cursor.getColumnIndex("mx_appid"));
	    			long emi_network_id = cursor.getLong(cursor.getColumnIndex("emi_network_id"));
	    			String network_code = cursor.getString(cursor.getColumnIndex("network_code"));
	    			String corp_id = cursor.getLong(cursor.getColumnIndex("corp_id"))+"";
	    			long group_corp_id = cursor.getLong(cursor.getColumnIndex("group_corp_id"));
	    			int default_view_tab_no = cursor.getInt(cursor.getColumnIndex("default_view_tab_no"));
	    			int display_order = cursor.getInt(cursor.getColumnIndex("display_order"));
	    			
	    			mEmpPortal.portal_id = portal_id;
	    			mEmpPortal.home_style = home_style;
	    			mEmpPortal.portal_name = portal_name;
	    			mEmpPortal.color_style = color_style;
	    			mEmpPortal.portal_logo = portal_logo;
	    			mEmpPortal.apc_style = apc_style;
	    			mEmpPortal.font_style = font_style;
	    			mEmpPortal.mx_appid = mx_appid;
	    			mEmpPortal.emi_network_id = emi_network_id;
	    			mEmpPortal.network_code = network_code;
	    			mEmpPortal.corp_id = corp_id;
	    			mEmpPortal.group_corp_id = group_corp_id;
	    			mEmpPortal.default_view_tab_no = default_view_tab_no;
	    			mEmpPortal.display_order = display_order;
	    			// With a chosen portal, each entry's isCheck comes from an exact string match.
	    			// Example: current "12" and rows 10, 12 and 15 give false, true and false.
	    			if(!currentPortal.equals("") && !currentPortal.equals("-1")){
	    				if(currentPortal.equals(portal_id+"")){
	    					mEmpPortal.isCheck = true;
	    				}else{
	    					mEmpPortal.isCheck = false;
	    				}
	    			}
	    			// Attaches this user's saved settings for the portal. Any exception from the
	    			// lookup is swallowed so that one portal's settings cannot stop the listing,
	    			// and that entry's settings field is then left unassigned.
	    			try {
	    				mApcUserdefinePortal = getUserDefinePortal(mEmpPortal.portal_id);
	    				mEmpPortal.mApcUserdefinePortal = mApcUserdefinePortal;
					} catch (Exception e) {
					}
	    
	    			// contains() compares with EmpPortal.equals. The repeated rows from several
	    			// corp links are dropped only if equals treats them as equal; with identity
	    			// equality every row is added.
	    			if(!mEmpPortalList.contains(mEmpPortal)){
	    				mEmpPortalList.add(mEmpPortal);
					}
	    			// Without a chosen portal, size() == 1 holds right after the first entry is
	    			// added, which marks the first row as checked.
	    			if((currentPortal.equals("") || currentPortal.equals("-1")) && mEmpPortalList.size() == 1){
	    				mEmpPortal.isCheck = true;
	    			}
	    		}
	    		cursor.close();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} finally{
	    		if(cursor != null){
	    			cursor.close();
	    		}
	    	}
    	}
    	return mEmpPortalList;
    }
    
    /**
     * 
     * 
     * @Title: saveUserDefinePortal 
     * @Description: 该方法主要用来保存用户自定义在门户的的用户设置信息
     * @param mApcUserdefinePortal void
     */
    public void saveUserDefinePortal(ApcUserdefinePortal mApcUserdefinePortal){
    	System.out.print(mApcUserdefinePortal.toString());
    	// db.replace runs SQLite INSERT OR REPLACE. A row that clashes with an existing unique key
    	// is deleted and this one is inserted, so any column not put here gets its default instead
    	// of keeping its old value.
    	ContentValues values = new ContentValues();
    	values.put("user_id", mApcUserdefinePortal.getUser_id());
    	values.put("portal_id", mApcUserdefinePortal.portal_id);
    	values.put("is_using", mApcUserdefinePortal.is_using);
    	values.put("using_home_style", mApcUserdefinePortal.using_home_style);
    	values.put("using_color_style", mApcUserdefinePortal.using_color_style);
    	values.put("using_layout_style", mApcUserdefinePortal.using_layout_style);
    	values.put("using_apc_style", mApcUserdefinePortal.using_apc_style);
    	values.put("using_font_style", mApcUserdefinePortal.using_font_style);
    	values.put("group_corp_id", mApcUserdefinePortal.group_corp_id);
    	values.put("status_flag", mApcUserdefinePortal.is_using);
    	db.replace("apc_userdefine_portal", null, values);
    }
    
    /**
     * 
     * @Title: getUserDefinePortal 
     * @Description: 该方法主要是获取当前用户在指定门户中自定义的信息
     * @return ApcUserdefinePortal
     */
    public ApcUserdefinePortal getUserDefinePortal(String portal){
    	// The user id is spliced into the text while the portal id is bound as a parameter. An
    	// empty user id leaves a dangling "user_id =" in the SQL, so rawQuery throws, the catch
    	// logs it and null is returned.
    	String sql = "select * from apc_userdefine_portal where user_id = " + BookInit.getInstance().getCrrentUserId()
    			+ " and portal_id = ?";
    	ApcUserdefinePortal mApcUserdefinePortal = null;
    	if(db.isOpen()){
    		Cursor cursor =null;
    		try {
    			// The cursor is assigned inside the argument list so that the finally block can
    			// still close it after DBUnitl.getObject has built the object from it.
    			mApcUserdefinePortal = (ApcUserdefinePortal) DBUnitl.getObject(ApcUserdefinePortal.class, cursor = db.rawQuery(sql, new String[]{String.valueOf(portal)}));
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null&&!cursor.isClosed()) {
					cursor.close();
				}
			}
    	}
		if(mApcUserdefinePortal != null){
			// A stored using_apc_style of 0 is handed out as 3, and any other value passes
			// through. Example: 0 becomes 3 and 2 stays 2. Only the returned object changes; the
			// table keeps its value.
			mApcUserdefinePortal.using_apc_style = mApcUserdefinePortal.using_apc_style == 0 ? 3 : mApcUserdefinePortal.using_apc_style;
		}
    	return mApcUserdefinePortal;
    }
    
    /**
     * 获取当前默认门户用户自定义信息
     */
    public synchronized ApcUserdefinePortal getUserDefinePortal(){
    	// Both ids are spliced from BookInit, and an empty one leaves a dangling "=" so rawQuery
    	// throws and null is returned. This overload is synchronized on the DAO, as is getPortalId
    	// which calls it, so those two cannot interleave on one instance. The String overload
    	// above is not synchronized.
    	String sql = "select * from apc_userdefine_portal where user_id = " + BookInit.getInstance().getCrrentUserId()
    			+ " and portal_id = " +  BookInit.getInstance().getPortalId();
    	ApcUserdefinePortal mApcUserdefinePortal = null;
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    			mApcUserdefinePortal = (ApcUserdefinePortal) DBUnitl.getObject(ApcUserdefinePortal.class, cursor = db.rawQuery(sql, null));
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null && !cursor.isClosed()) {
					cursor.close();
				}
			}
    	}
    	// Only a found row is cached in BookInit. A null result leaves whatever settings were
    	// cached before, so BookInit can still hold another portal's settings afterwards;
    	// getPortalId compares the cached portal id before it trusts the cache.
    	if(mApcUserdefinePortal!=null){
    		mApcUserdefinePortal.using_apc_style = mApcUserdefinePortal.using_apc_style == 0 ? 3 : mApcUserdefinePortal.using_apc_style;
            BookInit.getInstance().setmApcUserdefinePortal(mApcUserdefinePortal);
    	}
    	return mApcUserdefinePortal;
    }
    
    /**
     * 
     * @Title: getPortalId 
     * @Description: 该方法主要是通过id获取当前门户
     * @return EmpPortal mEmpPortal
     */
    public synchronized EmpPortal getPortalId() {

        // Picks the portal to show and merges the user's saved styles into it. As side effects,
        // BookInit receives the settings object, apc_style and corp_id, and Constant.color
        // receives the portal's colour style, so callers read these globals after this call.
        String currentPortal = BookInit.getInstance().getPortalId();
        String sql = "";
        // When no portal is chosen (null, "" or "-1"), the query selects the portal flagged
        // is_default > 0, which is the value switchPortal writes as 1 for a checked portal. A
        // chosen id is spliced into the text as it stands.
        if(currentPortal == null || currentPortal.equals("") || currentPortal.equals("-1")){
        	//当前门户为空的时候获取默认门户展示
        	sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id) " +
    				"where emp_portal.is_default > 0 and emp_portal.status_flag > 0";
        }else{
	        sql = "select * from emp_portal JOIN emp_corp_portal p ON(emp_portal.portal_id = p.portal_id)  where emp_portal.portal_id ="
	                + currentPortal + " and emp_portal.status_flag > 0\n";
        }
        // From here on currentPortal is non-null, so the equals() call below cannot throw.
        if(TextUtils.isEmpty(currentPortal)){
        	currentPortal = "";
        }
        ApcUserdefinePortal mApcUserdefinePortal = null;
        // Reuses the settings cached in BookInit when their portal id equals the current portal
        // id. Otherwise getUserDefinePortal() reloads them from the database and caches the
        // result.
        if(BookInit.getInstance().getmApcUserdefinePortal()!=null&&!TextUtils.isEmpty(BookInit.getInstance().getmApcUserdefinePortal().getPortal_id())){
        	if (currentPortal.equals(BookInit.getInstance().getmApcUserdefinePortal().getPortal_id())) {
				mApcUserdefinePortal = BookInit.getInstance().getmApcUserdefinePortal();
			}else {
				mApcUserdefinePortal = getUserDefinePortal();
			}
        } else {
            mApcUserdefinePortal = getUserDefinePortal();
        }


        EmpPortal mEmpPortal = new EmpPortal();
        String corp_id = "";
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // Only the first row is used. With no matching row, the returned EmpPortal keeps
                // its initial field values, BookInit's corp id and apc_style are left alone, and
                // the settings object found above is not updated.
                if (cursor.moveToFirst()) {
                    String portal_id = cursor.getString(cursor.getColumnIndex("portal_id"));
                    int home_style = cursor.getInt(cursor.getColumnIndex("home_style"));
                    int color_style = cursor.getInt(cursor.getColumnIndex("color_style"));
                    String portal_name = cursor.getString(cursor.getColumnIndex("portal_name"));
                    String portal_logo = cursor.getString(cursor.getColumnIndex("portal_logo"));
                    int apc_style = cursor.getInt(cursor.getColumnIndex("apc_style"));
                    int font_style = cursor.getInt(cursor.getColumnIndex("font_style"));
                    long mx_appid = cursor.getLong(cursor.getColumnIndex("mx_appid"));
                    long emi_network_id = cursor.getLong(cursor.getColumnIndex("emi_network_id"));
                    String network_code = cursor.getString(cursor.getColumnIndex("network_code"));
                    long group_corp_id = cursor.getLong(cursor.getColumnIndex("group_corp_id"));
                    // corp_id is read as a number and then turned into text, so the non-empty
                    // check below holds whenever a row was read.
                    corp_id = cursor.getLong(cursor.getColumnIndex("corp_id"))+"";
                    int default_view_tab_no = cursor.getInt(cursor.getColumnIndex("default_view_tab_no"));
                    
                    mEmpPortal.corp_id = corp_id;
                    mEmpPortal.portal_id = portal_id;
                    mEmpPortal.home_style = home_style;
                    mEmpPortal.color_style = color_style;
                    mEmpPortal.portal_name = portal_name;
                    mEmpPortal.portal_logo = portal_logo;
                    mEmpPortal.apc_style = apc_style;
                    mEmpPortal.font_style = font_style;
                    mEmpPortal.mx_appid = mx_appid;
                    mEmpPortal.emi_network_id = emi_network_id;
                    mEmpPortal.network_code = network_code;
                    mEmpPortal.group_corp_id = group_corp_id;
                    mEmpPortal.default_view_tab_no = default_view_tab_no;
                    // No saved settings were found in BookInit or in the table, so default
                    // settings are built from the portal row with is_using 1 and cached in
                    // BookInit. They are not written to apc_userdefine_portal here;
                    // saveUserDefinePortal is the method that stores such an object.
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
                        mApcUserdefinePortal.default_view_tab_no = mEmpPortal.default_view_tab_no;
                        mApcUserdefinePortal.portal_name = mEmpPortal.portal_name;
                        // Falls back to the OAConText user id when BookInit has none.
                        mApcUserdefinePortal.user_id = BookInit.getInstance().getCrrentUserId() == null?OAConText.getInstance(LorravanApplication.instance()).UserID:BookInit.getInstance().getCrrentUserId();
                        BookInit.getInstance().setmApcUserdefinePortal(mApcUserdefinePortal);
                    } else {
                        // The saved apc, home and font styles override the portal's own values.
                        // color_style is never overridden, so Constant.color below always takes
                        // emp_portal's value.
                        mEmpPortal.apc_style = mApcUserdefinePortal.using_apc_style;
                        mEmpPortal.home_style = mApcUserdefinePortal.using_home_style;
                        mEmpPortal.font_style = mApcUserdefinePortal.using_font_style;
                        
                        // BookInit's cached object is the same one held in mApcUserdefinePortal
                        // here, because it either came from the cache or was just stored there by
                        // getUserDefinePortal(). This setter and the assignments below therefore
                        // update one object.
                        BookInit.getInstance().getmApcUserdefinePortal().setGroup_corp_id(mEmpPortal.group_corp_id);

                        mApcUserdefinePortal.portal_name = mEmpPortal.portal_name;
                        mApcUserdefinePortal.default_view_tab_no = mEmpPortal.default_view_tab_no;
                        // The cast keeps only the low 32 bits of mx_appid.
                        mApcUserdefinePortal.setMx_app_id((int)mEmpPortal.mx_appid);
                    }
                    
                    // apc_style is published only when a row was found, and only after the user's
                    // saved value has replaced the portal default.
                    BookInit.getInstance().setApc_style(mEmpPortal.apc_style);
                }

                cursor.close();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // corp_id stays "" when no row was read, so the previous BookInit corp id survives.
        if(!TextUtils.isEmpty(corp_id)){
            BookInit.getInstance().setCorp_id(corp_id);
        }
        // This is set even when no row was found, in which case it takes the color_style of the
        // unfilled EmpPortal.
        Constant.color = mEmpPortal.color_style;
        return mEmpPortal;
    }
    
    /**
     * 
     * @Title: saveCurrentPortalMessage 
     * @Description: 保存当前门户信息
     * @param font_size
     * @param home
     * @param portal void
     */
    public void saveCurrentPortalMessage(String font_size,String home,String portal){
    	// Font and home style are bound as parameters, while mx_appid is spliced from BookInit.
    	// Only emp_portal changes. getPortalId overrides font and home style from saved user
    	// settings whenever those exist, so this update shows only for users without saved
    	// settings.
    	String sql = "update emp_portal set font_style = ?,home_style = ?,mx_appid = "+BookInit.getInstance().getMx_appid()
                +" where portal_id = ?";
    	if(db.isOpen()){
    		try {
    			db.execSQL(sql, new Object[]{font_size, home, portal});
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * 
     * @Title: switchPortal 
     * @Description: 该方法主要更改门户切换的选中状态,is_default 等于1表示选中,-1表示未选中
     * @param mEmpPortal void
     */
    public void switchPortal(EmpPortal mEmpPortal){
    	// isCheck false writes -1 and true writes 1, for the given portal only. Other rows keep
    	// their is_default, so several can be above 0, and getPortalId's fallback then takes the
    	// first one SQLite returns.
    	String sql = "update emp_portal set is_default = "+ (mEmpPortal.isCheck==false?-1 : 1)+" where portal_id = ?";
    	if(db.isOpen()){
    		try {
    			db.execSQL(sql, new Object[]{mEmpPortal.portal_id});
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * Lists every app linked to the current portal in portal_app, with no status_flag test on
     * either table, each with its versions and apk_flag.
     */
    public ArrayList<AppInfo> getPortalAppInfoAll(){
    	
    	ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	
    	// An empty portal id leaves "portal_id =" at the end of the text. rawQuery then throws,
    	// the silent catch skips the loop, and an empty list is returned.
    	String sql = "select * from portal_app JOIN app_info ON(portal_app.app_id = app_info.app_id) where portal_app.portal_id = "+portal_id;
    	
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, null);
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    int badge_type = cursor.getInt(cursor.getColumnIndex("badge_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    // getCurrentVersion gives -1 when mobile_app_info has no row. The loop below
                    // treats -1 like 0, because both fail the current_version > 0 test.
                    long current_version = getCurrentVersion(app_id);
                    String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
                    String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    
                    mAppInfo.setApp_id(app_id);
                    mAppInfo.setApp_code(app_code);
                    mAppInfo.setApp_name(app_name);
                    mAppInfo.setApp_shortname(app_shortname);
                    mAppInfo.setApp_type(app_type);
                    mAppInfo.setBadge_type(badge_type);
                    mAppInfo.setApp_logo(app_logo);
                    mAppInfo.setApp_desc(app_desc);
                    mAppInfo.setPlugin_code(plugin_code);
                    mAppInfo.setComp_code(comp_code);
                    mAppInfo.setParent_app_id(parent_app_id);
                    mAppInfo.setCurrent_version(current_version);
                    mAppInfo.setPicture_disabled(picture_disabled);
                    mAppInfo.setPicture_normal(picture_normal);
                    mAppInfo.setPicture_selected(picture_selected);

                    // getVersion only raises max_version_number, so it is reset here. Without the
                    // reset, the previous app's highest number would be compared with this app's
                    // local version.
                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    // getVersion returns versions in ascending version_number, and both branches
                    // overwrite the chosen version on every pass, so the last, highest version
                    // ends up chosen. The flag depends only on max compared with current. Example
                    // with versions 3, 5 and 7 (max 7): current 5 gives flag 1; current 7 gives
                    // flag 3; current 9 takes the else branch and gives flag 3. In all three cases
                    // version 7 is chosen, and with no versions nothing is set.
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    
                    // Published after the loop, so the entry records the same maximum that the
                    // loop compared against.
                    mAppInfo.setMax_version_number(max_version_number);
                    mAppInfo.setmAppVersionList(mAppVersionList);
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();
			} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppInfoList;
    }

	//根据分类应用id获取其下的子应用
	public ArrayList<AppInfo> selectClassify(String parentAppId){
		// The members' getVersion calls rewrite max_version_number; the caller's value is given
		// back before returning.
		long callerMaxVersion = max_version_number;
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();

		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				// Count-only query with the same conditions as getApplicationCenterInfo's
				// customised query. Whether the user has live customised rows for this portal
				// decides which member query runs below.
				String sql = "SELECT " +
						"apc_app_appgroup.appgroup_app_id AS app_group_id , apc_app_appgroup.display_order AS app_group_display_order," +
						"user_apc_portal_app.*, " +
						"app_info.*, " +
						"mobile_app_info.current_version, " +
						"portal_app.* " +
						"FROM portal_app " +
						"LEFT JOIN user_apc_portal_app ON( user_apc_portal_app.app_id = portal_app.app_id AND user_apc_portal_app.portal_id = portal_app.portal_id) " +
						"LEFT JOIN mobile_app_info ON( user_apc_portal_app.app_id = mobile_app_info.app_id) " +
						"LEFT JOIN app_info ON( user_apc_portal_app.app_id = app_info.app_id) " +
						"LEFT JOIN apc_app_appgroup ON( portal_app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) " +
						"LEFT JOIN portal_app gpa ON gpa.portal_id =" + BookInit.getInstance().getPortalId() + " AND gpa.app_id = apc_app_appgroup.appgroup_app_id " +
						"WHERE( app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0 AND portal_app.appcenter_include = 1 AND " +
						"(user_apc_portal_app.user_using = 1 OR app_info.app_type = 7)  AND portal_app.status_flag > 0 AND user_apc_portal_app.portal_id = "+BookInit.getInstance().getPortalId()+") " +
						"GROUP BY user_apc_portal_app.app_id " +
						"ORDER BY user_apc_portal_app.display_order;";

				cursor = db.rawQuery(sql, null);
				// Only the row count is used. The cursor is closed and set to null so that the
				// finally block does not close it a second time.
				int number = cursor.getCount();
				cursor.close();
				cursor = null;

				// No customisation: members come from portal_app alone. They are limited to apps
				// included in the app centre and flagged appcenter_include_atfirst 1, must be
				// enabled in both tables, and are ordered by their position in the group.
				if (number == 0) {
					sql = "SELECT distinct " +
							" apc_app_appgroup.appgroup_app_id AS app_group_id," +
							"app.display_title," +
							"app.app_id," +
							"app.appcenter_remove," +
							"info.app_code," +
							"info.app_name," +
							"info.app_shortname," +
							"info.app_type," +
							"info.app_logo," +
							"info.app_desc," +
							"info.comp_code," +
							"info.plugin_code," +
							"info.parent_app_id," +
							"app.picture_disabled," +
							"app.picture_selected," +
							"app.picture_normal," +
							"info.parent_appgroup_app_id " +
							" FROM portal_app  app " +
							" JOIN app_info info on(app.app_id = info.app_id) " +
							" JOIN apc_app_appgroup ON( app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) " +
							" WHERE apc_app_appgroup.appgroup_app_id = ?" +
							" and info.status_flag = 1" +
							" and app.status_flag= 1 " +
							" and app.appcenter_include = 1" +
							" and app.appcenter_include_atfirst = 1 " +
							" and app.portal_id = " + BookInit.getInstance().getPortalId() +
							" ORDER BY apc_app_appgroup.display_order";
				} else {
					// Customised: members need a user_apc_portal_app row with user_using 1 for
					// this portal, or one whose portal_id is null, and are ordered by the user's
					// display_order. The user row is joined on app_id only, so the portal test in
					// WHERE is what drops user rows from other portals.
					sql = "SELECT distinct " +
							" apc_app_appgroup.appgroup_app_id AS app_group_id," +
							"app.display_title," +
							"app.app_id," +
							"app.appcenter_remove," +
							"info.app_code," +
							"info.app_name," +
							"info.app_shortname," +
							"info.app_type," +
							"info.app_logo," +
							"info.app_desc," +
							"info.comp_code," +
							"info.plugin_code," +
							"info.parent_app_id," +
							"app.picture_disabled," +
							"app.picture_selected," +
							"app.picture_normal," +
							"info.parent_appgroup_app_id," +
							"user_apc_portal_app.* " +
							" FROM portal_app  app " +
							" JOIN user_apc_portal_app  ON(app.app_id = user_apc_portal_app.app_id) " +
							" JOIN app_info info on(app.app_id = info.app_id) " +
							" JOIN apc_app_appgroup ON( app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0) " +
							" WHERE apc_app_appgroup.appgroup_app_id = ?" +
							" and user_apc_portal_app.user_using = 1  " +
							" and info.status_flag = 1 " +
							" and app.appcenter_include = 1" +
							" and app.status_flag= 1 " +
							" and app.portal_id = "+ BookInit.getInstance().getPortalId() +
							" and (user_apc_portal_app.portal_id = "+BookInit.getInstance().getPortalId() +" or user_apc_portal_app.portal_id is null ) "+
							" ORDER BY user_apc_portal_app.display_order";

				}

				// Both member queries have exactly one ? placeholder, which is bound to the group
				// id; the portal id is spliced.
				cursor = db.rawQuery(sql, new String[]{String.valueOf(parentAppId)});

				while (cursor.moveToNext()) {
					AppInfo mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
					Log.d("789","分类中应用----"+app_name+"------"+app_type);
					String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
					long current_version = getCurrentVersion(app_id);
					String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
					String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));

					// app_group_id aliases apc_app_appgroup.appgroup_app_id, which the WHERE
					// clause fixes to parentAppId, so every member gets the listed group as its
					// parent_appgroup_app_id. refresh and remove match members to groups on this
					// value.
					long parent_appgroup_app_id = cursor.getLong(cursor.getColumnIndex("app_group_id"));// 所属应用分组
					int appcenter_remove = cursor.getInt(cursor.getColumnIndex("appcenter_remove"));// 可否被移除
					// getColumnIndex gives -1 for a column the query did not select, and reading
					// index -1 can throw. The try keeps that from abandoning the whole member
					// list, although both member queries here do select display_title.
					try {
						String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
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

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id + "");


					// 判断子应用如果有是属于分类应用的，才读取其信息
					if (app_type == 7) {

						// app_type 7 is a group, and its members are loaded by the same query,
						// recursing into nested groups. This assumes no group contains itself,
						// directly or through other groups. selectClassify gives back this app's
						// max_version_number after its nested calls.
						mAppInfo.setClassifyAppInfo(selectClassify(app_id + ""));
					}

					// Strict rule: a version is chosen only when its number matches. Example with
					// versions 3, 5 and 7 (max 7): current 5 first sets flag 3 with version 5,
					// then flag 1 with version 7, ending at flag 1 and version 7. Current 7 ends
					// at flag 3 and version 7. Current 9 matches nothing, so apk_flag and
					// mAppVersion keep their initial values. With current 0 or -1, the last,
					// highest version is chosen.
					for (AppVersion mAppVersion : mAppVersionList) {
						if (current_version > 0) {
							if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);
							} else if (mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						} else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为1
								mAppInfo.setApk_flag(1);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}

					mAppInfo.setMax_version_number(max_version_number);
					mAppInfo.setmAppVersionList(mAppVersionList);

					// 加入判断，如果分组应用下无成员，就不显示
					if(mAppInfo != null && mAppInfo.getApp_type() == 7 && (mAppInfo.getClassifyAppInfo() == null
							|| mAppInfo.getClassifyAppInfo().size() == 0)){

					}else {
						// Empty groups never reach this line. Because a nested group with no
						// remaining members is dropped from its parent's list, a parent that holds
						// only such groups is dropped as well.
						mAppInfoList.add(mAppInfo);
					}
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		max_version_number = callerMaxVersion;
		return mAppInfoList;
	}

    
    /**
     * 
     * @Title: switchPortalAll 
     * @Description: 该方法将所有门户置为未选中且不可用(is_default 与 status_flag 均为-1)
     */
    public void switchPortalAll(){
    	// Disables every portal row at once. getPortalAll and getPortalId both require status_flag
    	// > 0, so they find nothing until rows are enabled or written again.
    	String sql = "update emp_portal set is_default = -1,status_flag = -1";
    	if(db.isOpen()){
    		try {
    			db.execSQL(sql);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
    	}
    }
    
    
    /**
     * 
     * @Title: getLeftAppInfo 
     * @Description: 获取展示在首页部分门户最左边列表的数据结构ArrayListAppInfo
     * @return ArrayListAppInfo
     */
    public ArrayList<AppInfo> getLeftAppInfo(){
    	ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	
    	// The portal test sits in the ON clause, so left-menu rows of other portals join no
    	// app_info row. The WHERE test on info.status_flag is then null for them and drops them,
    	// which leaves only this portal's enabled rows, ordered by the menu's display_order.
    	String sql = "SELECT * FROM portal_left_menu pLeft LEFT JOIN app_info info on (pLeft.app_id = info.app_id" +
                " AND pLeft.status_flag > 0) AND pLeft.portal_id = " + portal_id + " where pLeft.status_flag > 0 AND " +
                "info.status_flag > 0 ORDER BY pLeft.display_order";

        // Login type 1 runs the same query with the app codes in emiFunction excluded.
        if(ConcreteLogin.getInstance().getType()==1){
            sql = "SELECT * FROM portal_left_menu pLeft LEFT JOIN app_info info on (pLeft.app_id = info.app_id" +
                    " AND pLeft.status_flag > 0) AND pLeft.portal_id = " + portal_id + " where pLeft.status_flag > 0 " +
                    " AND info.app_code not in (" + emiFunction+") AND info.status_flag > 0 ORDER BY pLeft.display_order";
        }
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, null);
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    // SELECT * returns app_id from both tables. The join makes them equal on every
                    // kept row, so whichever column getColumnIndex resolves gives the same id.
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);
                    String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
                    String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    // A failed display_title read is logged, and the row is still added.
                    try {
                        String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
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
                    

                    // Same local-version rule as getPortalAppInfoAll: the last, highest version is
                    // chosen, and the flag follows max compared with current.
                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为1
								mAppInfo.setApk_flag(1);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    
                    mAppInfo.setMax_version_number(max_version_number);
                    mAppInfo.setmAppVersionList(mAppVersionList);
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();
			} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppInfoList;
    } 
    
    
    /**
     * 
     * @Title: getButtomInfo 
     * @Description: 获取底部模块所以应用集合
     * @return ArrayListAppInfo
     */
    public ArrayList<AppInfo> getButtomInfo(){
    	ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	
    	// distinct drops only rows that are identical in every column. The portal test works
    	// through the ON clause as in getLeftAppInfo, so only this portal's enabled tabs with
    	// enabled apps remain.
    	String sql = "SELECT distinct  * FROM portal_tab tab LEFT JOIN app_info info on (tab.app_id = info.app_id" +
                " AND tab.status_flag > 0) AND tab.portal_id = " + portal_id + " Where tab.status_flag > 0 AND " +
                "info.status_flag > 0 ORDER BY tab.display_order";
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, null);
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);
                    String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
                    String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    // tab_item_id is the key that getToRightInfo takes to list the menu items
                    // shown for this tab.
                    long tab_item_id = cursor.getLong(cursor.getColumnIndex("tab_item_id"));

                    try {
                        String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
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
                    

                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    
                    mAppInfo.setMax_version_number(max_version_number);
                    mAppInfo.setmAppVersionList(mAppVersionList);
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();
			} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppInfoList;
    }
    
    
    /**
     * 
     * @Title: getToRightInfo 
     * @Description: 该方法主要是用来获取所有次应用集合的数据结构
     * @param tab_item_id
     * @return ArrayListAppInfo
     */
    public ArrayList<AppInfo> getToRightInfo(String tab_item_id){
    	ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	// Tests on portal_tab_menu in WHERE make that LEFT JOIN act as an inner join, so only
    	// items linked to the requested tab with display > 0 remain. Unlike the left and bottom
    	// lists, app_info.status_flag is not tested. In this default variant, an item with no
    	// app_info row still appears, with empty app fields.
    	String sql = "SELECT * FROM portal_righttop_menu LEFT JOIN app_info on (portal_righttop_menu.app_id = app_info.app_id)" +
    			" LEFT JOIN portal_tab_menu on (portal_righttop_menu.righttop_item_id = portal_tab_menu.righttop_item_id) " +
    			"WHERE (portal_righttop_menu.status_flag > 0 AND portal_tab_menu.tab_item_id = ? " +
                " AND portal_righttop_menu.portal_id = " + portal_id + " AND portal_tab_menu.display > 0) ORDER BY portal_righttop_menu.display_order";
        // Login type 1 adds the emiFunction exclusion. It also drops items with no app_info row,
        // because a null app_code makes NOT IN yield null.
        if(ConcreteLogin.getInstance().getType()==1){
            sql = "SELECT * FROM portal_righttop_menu LEFT JOIN app_info on (portal_righttop_menu.app_id = app_info.app_id)" +
                    " LEFT JOIN portal_tab_menu on (portal_righttop_menu.righttop_item_id = portal_tab_menu.righttop_item_id) " +
                    "WHERE (portal_righttop_menu.status_flag > 0 AND portal_tab_menu.tab_item_id = ? " +
                    "AND app_info.app_code not in ("+emiFunction+") " +
                    " AND portal_righttop_menu.portal_id = " + portal_id + " AND portal_tab_menu.display > 0) ORDER BY portal_righttop_menu.display_order";
        }
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				// tab_item_id is the only bound value in both variants.
    				cursor = db.rawQuery(sql, new String[]{String.valueOf(tab_item_id)});
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);
                    String picture_disabled = cursor.getString(cursor.getColumnIndex("picture_disabled"));
                    String picture_selected = cursor.getString(cursor.getColumnIndex("picture_selected"));
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    try {
                        String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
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

                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    
                    mAppInfo.setMax_version_number(max_version_number);
                    mAppInfo.setmAppVersionList(mAppVersionList);
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();
			} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppInfoList;
    } 
    
    
    /**
     * 
     * @Title: getAppInfo 
     * @Description: 根据进入应用的应用id获取该应用的所有信息
     * @param appId
     * @return AppInfo
     */
    public AppInfo getAppInfo(String appId){
    	// Finds one app of the current portal by id, with both app rows enabled. It returns null
    	// when no row matches or the database is closed; an exception after the object is created
    	// returns it partly filled.
    	String sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app.app_id = ?"
    			+ " AND app.status_flag > 0 AND app.portal_id = " + BookInit.getInstance().getPortalId() +
                " AND app_info.status_flag > 0 AND app.status_flag > 0";
    	
    	AppInfo mAppInfo = null;
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, new String[]{String.valueOf(appId)});
    				// Only the first row is read.
    				if(cursor.moveToFirst()){
    					mAppInfo = new AppInfo();
                        long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                        String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                        String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                        String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                        int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                        String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                        String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                        String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                        String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                        long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                        // Unlike the list builders, this method reads no picture or display_title
                        // fields, so those stay at their initial values.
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

                        max_version_number = 0;
                        ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                        // Same strict rule as selectClassify. Example with versions 2 and 4:
                        // current 4 gives flag 3 with version 4, and current 3 gives flag 1 with
                        // version 4, because only the max-numbered version passes the second test.
                        for (AppVersion mAppVersion : mAppVersionList) {
                        	if (current_version>0) {
                                if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
                                	mAppInfo.setApk_flag(3);
                                    mAppInfo.setmAppVersion(mAppVersion);
                                }else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
                                	mAppInfo.setApk_flag(1);
                                	mAppInfo.setmAppVersion(mAppVersion);
                                }else if (mAppVersion.getVersion_number() == current_version) {
									mAppInfo.setApk_flag(3);
		                            mAppInfo.setmAppVersion(mAppVersion);
								}
							}else {
								if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
									mAppInfo.setApk_flag(3);
								}
								mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
							}
						}

                        mAppInfo.setMax_version_number(max_version_number);
                        mAppInfo.setmAppVersionList(mAppVersionList);
                    }
					cursor.close();
				} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppInfo;
    }

	//根据appCode获取APPInfo
	public AppInfo getAppInfoByAppCode(String appCode)
	{
		// Looks up an app by app_code in the current portal and requires enabled rows in both
		// tables.
		String sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app_info.app_code = ?"
				+ " AND app.status_flag > 0 AND app.portal_id = " + BookInit.getInstance().getPortalId() +
				" AND app_info.status_flag > 0 AND app.status_flag > 0";
		// When BookInit has no portal id, the portal test is left out altogether rather than
		// splicing an empty id, so a matching row from any portal is accepted.
		if(TextUtils.isEmpty(BookInit.getInstance().getPortalId())){
			sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app_info.app_code = ?"
					+ " AND app.status_flag > 0  AND app_info.status_flag > 0 " +
					"AND app.status_flag > 0";
		}

		AppInfo mAppInfo = null;
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[]{String.valueOf(appCode)});
				// Only the first row is read. With the portal test left out, which portal's row
				// comes first depends on SQLite's scan order.
				if(cursor.moveToFirst()){
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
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

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
					for (AppVersion mAppVersion : mAppVersionList) {
						if (current_version>0) {
							if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);
							}else if (mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}

					mAppInfo.setMax_version_number(max_version_number);
					mAppInfo.setmAppVersionList(mAppVersionList);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return mAppInfo;
	}

	//根据应用中文名称获取APPInfo
	public AppInfo getAppInfoByAppName(String appName)
	{
		// Same lookup as getAppInfoByAppCode, but the argument is matched against app_shortname.
		String sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app_info.app_shortname = ?"
				+ " AND app.status_flag > 0 AND app.portal_id = " + BookInit.getInstance().getPortalId() +
				" AND app_info.status_flag > 0 AND app.status_flag > 0";
		if(TextUtils.isEmpty(BookInit.getInstance().getPortalId())){
			sql = "SELECT * FROM portal_app app JOIN app_info on(app.app_id = app_info.app_id) where app_info.app_shortname = ?"
					+ " AND app.status_flag > 0  AND app_info.status_flag > 0 " +
					"AND app.status_flag > 0";
		}

		AppInfo mAppInfo = null;
		if(db.isOpen()){
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[]{String.valueOf(appName)});
				// When several apps share a short name, the first matching row wins.
				if(cursor.moveToFirst()){
					mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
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

					max_version_number = 0;
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
					for (AppVersion mAppVersion : mAppVersionList) {
						if (current_version>0) {
							if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);
							}else if (mAppVersion.getVersion_number() == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}

					mAppInfo.setMax_version_number(max_version_number);
					mAppInfo.setmAppVersionList(mAppVersionList);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return mAppInfo;
	}

	/**
     * 
     * @Title: getApplicationCenterInfo 
     * @Description: 获取并展示在应用中心的应用集合
     * @return ArrayListAppInfo
     */
    public ArrayList<AppInfo> getApplicationCenterInfo(){
        //个人自定义应用中心的查询
		String portal_id = BookInit.getInstance().getPortalId();
		// Query for a user who has customised the app centre. Apps need an enabled
		// user_apc_portal_app row for this portal with user_using 1, except group apps (app_type
		// 7), which pass with any user_using. The group and gpa joins can multiply rows, and GROUP
		// BY user_apc_portal_app.app_id collapses them back to one row per app.
		String sql_hasdefine="SELECT apc_app_appgroup.appgroup_app_id AS app_group_id , " +
				"apc_app_appgroup.display_order AS app_group_display_order," +
				"user_apc_portal_app.*, " +
				"app_info.*, " +
				"mobile_app_info.current_version, " +
				"portal_app.* " +
				"FROM portal_app " +
				"LEFT JOIN user_apc_portal_app ON " +
				" user_apc_portal_app.app_id = portal_app.app_id " +
				"AND user_apc_portal_app.portal_id = portal_app.portal_id " +
				"LEFT JOIN mobile_app_info ON " +
				" user_apc_portal_app.app_id = mobile_app_info.app_id " +
				"LEFT JOIN app_info ON user_apc_portal_app.app_id = app_info.app_id  " +
				"LEFT JOIN apc_app_appgroup ON portal_app.app_id = apc_app_appgroup.app_id AND apc_app_appgroup.status_flag > 0 LEFT JOIN portal_app gpa ON gpa" +
				".portal_id =" + portal_id +
				" AND gpa.app_id = apc_app_appgroup" +
				".appgroup_app_id WHERE " +
				"app_info.status_flag > 0 " +
				"AND user_apc_portal_app.status_flag > 0 AND portal_app.appcenter_include = 1 " +
				"AND (user_apc_portal_app.user_using = 1 OR app_info.app_type = 7)  AND portal_app.status_flag > 0  " +
				"AND user_apc_portal_app.portal_id = "+portal_id+" GROUP BY user_apc_portal_app.app_id " +
                "ORDER BY user_apc_portal_app.display_order;";

    	//个人自定义查询无结果时走默认查询，否则查询个人使用中的应用
		
    	ArrayList<AppInfo> appinfosList = new ArrayList<AppInfo>();
    	String sql = "";
    	// With a closed database, appinfosList stays empty and getAllClassifyAppInfo also returns
    	// an empty list, so refresh returns an empty list.
    	if(db.isOpen()){
    		Cursor cursor = null;
			try {
				// Counting first decides between the customised and the default query. In the
				// customised case, the same query is run again to iterate instead of reusing the
				// counted cursor.
				cursor=db.rawQuery(sql_hasdefine, null);
				int number=cursor.getCount();
				cursor.close();
				// Default query for a user without customised rows. It takes apps that are enabled
				// and included in the app centre for this portal, limited to those flagged
				// appcenter_include_atfirst plus every group, ordered by the portal's
				// appcenter_diplay_order.
				if(number==0){
					cursor=null;
					// 当本地找不到应用时，加载默认查询
					sql = " SELECT aag.appgroup_app_id AS app_group_id , aag.display_order AS app_group_display_order , " +
							"portal_app.*, " +
							"app_info.*, " +
							"mobile_app_info.current_version " +
							"        FROM portal_app " +
							"        LEFT JOIN mobile_app_info ON( portal_app.app_id = mobile_app_info.app_id) " +
							"        LEFT JOIN app_info ON( portal_app.app_id = app_info.app_id) " +
							"        LEFT JOIN apc_app_appgroup aag ON (app_info.app_id = aag.app_id AND aag.status_flag > 0) " +
							"        LEFT JOIN portal_app gpa ON gpa.portal_id =" + portal_id +
							" AND gpa.app_id = aag.appgroup_app_id " +
							"        WHERE( app_info.status_flag > 0 AND portal_app.status_flag > 0 AND portal_app.appcenter_include = 1 AND (portal_app.appcenter_include_atfirst = 1 OR  app_info.app_type=7) AND portal_app.portal_id = " + portal_id + " )" +
							"        GROUP BY portal_app.app_id ORDER BY portal_app.appcenter_diplay_order;";
					cursor = db.rawQuery(sql, null);
				}else{
					cursor=null;
					cursor=db.rawQuery(sql_hasdefine, null);
				}
			while(cursor.moveToNext()){
			    AppInfo mAppInfo = new AppInfo();
				long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
				String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
				String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
				String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
				int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
				Log.e("AAASS",app_id+"---------"+app_name+"----------------"+app_type);
				String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
				String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
				String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
				String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
				long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
				// A value of -1 or 0 from getCurrentVersion sends the version loop below into its
				// no-local-version branch.
				long current_version = getCurrentVersion(app_id);//获取本地版本
				String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
				int appcenter_remove = cursor.getInt(cursor.getColumnIndex("appcenter_remove"));// 可否被移除
                long parent_appgroup_app_id = cursor.getLong(cursor.getColumnIndex("app_group_id"));// 所属应用分组
				int appcenter_diplay_order = cursor.getInt(cursor.getColumnIndex("appcenter_diplay_order"));
				Log.d("555",app_name+"------"+app_type+"--------------"+appcenter_diplay_order);
				int appcenter_include_atfirst = cursor.getInt(cursor.getColumnIndex("appcenter_include_atfirst"));
				mAppInfo.setAppcenter_include_atfirst(appcenter_include_atfirst);
				try {
				    String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
				    mAppInfo.setDisplay_title(display_title);
				} catch (Exception e) {
				}
				// Rows whose app_id reads as 0 are skipped. By this point only
				// appcenter_include_atfirst and display_title have been set, and that half-built
				// object is dropped.
				if(app_id == 0){
					continue;
				}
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
				mAppInfo.setParent_appgroup_app_id(parent_appgroup_app_id);// 所属应用分组
				mAppInfo.setCurrent_version(current_version);//获取本地版本
				Log.d("applicationcenterdao", "当前版本是：" + current_version + "");

				max_version_number = 0;
				ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
				// 判断子应用如果有是属于分类应用的，才读取其信息
				if(app_type == 7){
					
					// selectClassify always returns a list, never null, so the member count check
					// further down can call size() on it. It gives back this app's
					// max_version_number.
					mAppInfo.setClassifyAppInfo(selectClassify(app_id+""));
				}
				// Same strict rule as selectClassify. An app whose local version is above every
				// listed number keeps its initial apk_flag and gets no chosen version.
				for (AppVersion mAppVersion : mAppVersionList) {
					if (current_version>0) {
						if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
							mAppInfo.setApk_flag(3);
							mAppInfo.setmAppVersion(mAppVersion);
						}else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
							mAppInfo.setApk_flag(1);
							mAppInfo.setmAppVersion(mAppVersion);
						}else if (mAppVersion.getVersion_number() == current_version) {
							mAppInfo.setApk_flag(3);
							mAppInfo.setmAppVersion(mAppVersion);
						}
					}else {
						if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
							mAppInfo.setApk_flag(3);
						}
						mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
					}
				}
				
				mAppInfo.setMax_version_number(max_version_number);
			    mAppInfo.setmAppVersionList(mAppVersionList);
			    
			    // 加入判断，如果分组应用下无成员，就不显示
			  	if(mAppInfo.getApp_type() == 7 && mAppInfo.getClassifyAppInfo().size() == 0){
			  		
			  	}else {
			  		// A grouped app whose parent app has type 77 is only kept while getAppGroupStatusFlag
			  		// reports status_flag 0 or below for that parent. -2, meaning no group link
			  		// row in this portal, also keeps it.
			  		if(mAppInfo.getParent_appgroup_app_id()!=0&&getAppType(mAppInfo.getParent_app_id())==77){
						 if(getAppGroupStatusFlag(mAppInfo.getParent_app_id())<=0){
							 appinfosList.add(mAppInfo);
						 }
					 }else {
					 	appinfosList.add(mAppInfo);
					 }

				}

			}
			cursor.close();
			} catch (Exception e) {
                e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	} 
    	// refresh receives the filtered list and every group of the portal. getAllClassifyAppInfo
    	// runs selectClassify again for each group, so group members are loaded once in this
    	// method and once there.
    	return refresh(appinfosList,getAllClassifyAppInfo());
    }

	/**
	 * 对组织应用进行排序，和数据进行处理
	 */
	public ArrayList<AppInfo> refresh(ArrayList<AppInfo> mAppInfoList, ArrayList<AppInfo> all) {
		// Puts group apps (app_type 7) in place of their members. groupApps collects the groups
		// already in the list plus every group of the portal. hasGroupAtFirst records whether any
		// listed group has appcenter_include_atfirst 1. When none does and the portal has groups, the
		// listed groups are removed first so they can be reinserted at their members' position.
		// Example: for [A, B, C] where A and C belong to group G, which has members, G's first member
		// sits at index 0. A and C are removed, leaving [B], and G is inserted at 0, giving [G, B].
		// The input list is changed in place, and a copy is returned.
		boolean hasGroupAtFirst = false;
		ArrayList<AppInfo> groupApps = new ArrayList<AppInfo>();
			for (int i = 0; i < mAppInfoList.size(); i++) {
				if (mAppInfoList.get(i).getApp_type()==7){
					groupApps.add(mAppInfoList.get(i));
					if (mAppInfoList.get(i).getAppcenter_include_atfirst()==1){
						hasGroupAtFirst = true;
					}
				}
			}
		if (all!=null){//将所有组织应用添加进去
			groupApps.addAll(all);
		}
		if(all!=null&&all.size()!=0&&!hasGroupAtFirst){
			// remove() compares with AppInfo.equals, so only entries equal to a group in groupApps
			// are dropped.
			for (AppInfo groupApp:groupApps){
				mAppInfoList.remove(groupApp);
			}
		}

		// For each group, fristIndex becomes the position of its first member in the current list,
		// or -1 when no member is listed. remove() then deletes the members and places the group
		// at that position.
		int fristIndex = -1;
		for (AppInfo mInfo:groupApps){
			fristIndex = -1;
			// The list is scanned again for each group, because removing one group's members
			// shifts the positions of the rest.
			for (int i=0;i<mAppInfoList.size();i++){
				if (mInfo.getApp_id()==mAppInfoList.get(i).getParent_appgroup_app_id()){
					fristIndex = i;
					break;
				}
			}
			// This runs for every group in groupApps, including groups with no listed member. Such
			// a group gets fristIndex -1 and is appended at the end if it has members and is not
			// listed yet.
			remove(mInfo.getApp_id(),mAppInfoList,mInfo,fristIndex);
		}
		// Second pass on a copy: a group whose own parent_appgroup_app_id names an app still in
		// the list is dropped, so a group nested in a listed group appears only inside its parent.
		// Example: G1 and G2 are both listed and G2's parent is G1, so only G1 is left. Removing
		// from the copy while scanning the original keeps the inner loop free of
		// ConcurrentModificationException.
		ArrayList<AppInfo> newAppInfo = new ArrayList<>(mAppInfoList);
		for (int i=0;i<newAppInfo.size();i++){
			for (AppInfo info:mAppInfoList){
				if(newAppInfo.get(i).getApp_type()==7&&newAppInfo.get(i).getParent_appgroup_app_id()==info.getApp_id()){
					newAppInfo.remove(i);
					i--;
					break;
				}
			}
		}
		return newAppInfo;
	}

	/**
	 * Removes every member of group groupAppId, then adds mInfo once, and only if it has members
	 * and is not already listed. fristIndex is the position of the first member before removal.
	 * The i-- is needed because removing shifts the next entry into the current slot.
	 */
	public void remove(long groupAppId,ArrayList<AppInfo> mAppInfoList,AppInfo mInfo,int fristIndex) {
		for (int i = 0; i < mAppInfoList.size(); i++) {
			if (groupAppId == mAppInfoList.get(i).getParent_appgroup_app_id()) {
				mAppInfoList.remove(i);
				i--;
			} 
		}
		if (!mAppInfoList.contains(mInfo)){
			if (mInfo.getClassifyAppInfo()!=null&&mInfo.getClassifyAppInfo().size()>0){
				// fristIndex was measured before removal, but every member sits at or after it, so
				// it still marks the first member's old slot. If removal left fristIndex or fewer
				// entries, the group is appended. Example: [B, A, C] with A and C in G gives
				// fristIndex 1; removal leaves [B], and since size 1 ≤ 1, G is appended to give
				// [B, G].
				if (fristIndex==-1||mAppInfoList.size()<=fristIndex)
				    mAppInfoList.add(mInfo);
				else
				    mAppInfoList.add(fristIndex,mInfo);
			}
		}
	}

	//所有组织应用的集合
	public ArrayList<AppInfo> getAllClassifyAppInfo(){
		ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
		String portal_id = BookInit.getInstance().getPortalId();
		// Lists every enabled group app (app_type 7) of the current portal, with no
		// appcenter_include test, each carrying its member list from selectClassify.
		String sql = "SELECT\n" +
				"	* \n" +
				"FROM\n" +
				"	portal_app\n" +
				"	JOIN app_info ON ( portal_app.app_id = app_info.app_id ) \n" +
				"WHERE\n" +
				"	 app_info.app_type = "+7+" \n" +
				"	AND app_info.status_flag > 0 \n" +
				"	AND portal_app.status_flag > 0 \n" +
				"	AND portal_app.portal_id = "+BookInit.getInstance().getPortalId();

		if(db.isOpen()){
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				while(cursor.moveToNext()){

					AppInfo mAppInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
					String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
					String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
					int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
					String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
					String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
					String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
					String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
					long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
					// Here parent_appgroup_app_id comes from the table row, whereas selectClassify
					// fills it from the group alias. refresh's nested-group pass compares this
					// value with the listed app ids.
					long parent_appgroup_app_id = cursor.getLong(cursor.getColumnIndex("parent_appgroup_app_id"));
					long current_version = getCurrentVersion(app_id);//获取本地版本

					String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
					int type_flag = cursor.getInt(cursor.getColumnIndex("type_flag"));
					
					if(type_flag == -1){

						int display_orderInserver = cursor.getInt(cursor.getColumnIndex("default_showinparent_flag"));
					}
					int appcenter_remove = cursor.getInt(cursor.getColumnIndex("appcenter_remove"));// 可否被移除
					mAppInfo.setAppcenter_remove(appcenter_remove);

					int appcenter_include_atfirst = cursor.getInt(cursor.getColumnIndex("appcenter_include_atfirst"));
					mAppInfo.setAppcenter_include_atfirst(appcenter_include_atfirst);

					try {
						int appcenter_diplay_order = cursor.getInt(cursor.getColumnIndex("appcenter_diplay_order"));
						mAppInfo.setAppcenter_diplay_order(appcenter_diplay_order);
					}catch (Exception e){
						e.printStackTrace();
					}

					mAppInfo.setPicture_normal(picture_normal);
					mAppInfo.setApp_id(app_id);
					mAppInfo.setApp_code(app_code);
					mAppInfo.setApp_name(app_name);
					mAppInfo.setApp_shortname(app_shortname);
					mAppInfo.setApp_type(app_type);
					mAppInfo.setApp_logo(app_logo);
					mAppInfo.setApp_desc(app_desc);
					mAppInfo.setParent_appgroup_app_id(parent_appgroup_app_id);// 所属应用分组
					mAppInfo.setPlugin_code(plugin_code);
					mAppInfo.setComp_code(comp_code);
					mAppInfo.setParent_app_id(parent_app_id);
					mAppInfo.setCurrent_version(current_version);//获取本地版本

					// Reset before selectClassify and getVersion. selectClassify gives the field
					// back, so getVersion starts from 0 and the loop below uses this group's own
					// maximum.
					max_version_number = 0;
					if(app_type == 7){
						
						mAppInfo.setClassifyAppInfo(selectClassify(app_id+""));
					}
					// Same local-version rule as getPortalAppInfoAll.
					ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
					for (AppVersion mAppVersion : mAppVersionList) {
						if (current_version>0) {
							if (max_version_number == current_version) {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);
							}else if (max_version_number > current_version) {
								mAppInfo.setApk_flag(1);
								mAppInfo.setmAppVersion(mAppVersion);
							}else {
								mAppInfo.setApk_flag(3);
								mAppInfo.setmAppVersion(mAppVersion);

							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
					Log.e("444",mAppInfo.getApp_name());
					mAppInfoList.add(mAppInfo);
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{

				if(cursor != null){
					cursor.close();
				}
			}
		}
		return mAppInfoList;
	}

    /**
     * Writes the list order into shortcutkeys as display_order 1, 2, 3… and sets has_my_set 1 for
     * each app. Example: [X, Y] gives X order 1 and Y order 2. There is no open check and no try,
     * so an SQL error reaches the caller, and rows written before the error keep their new values.
     */
    public void updateChildAppOrder(ArrayList<AppInfo> mAppInfoList){
		for (int i = 0; i <mAppInfoList.size() ; i++) {//给每个子应用加序号，按集合顺序从1开始
			// The update does not test parent_app_id, so every shortcutkeys row for this app_id
			// gets the same order, whichever parent it sits under.
			String sql = "update shortcutkeys set has_my_set = 1,display_order="+(i+1)+" where app_id="+mAppInfoList.get(i).getApp_id();
			db.execSQL(sql);
		}

	}

    /**
     * 获取指定应用下的子应用
     * @return
     */
    public ArrayList<AppInfo> getChildApp(String appId){
    	ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    	
    	String portal_id = BookInit.getInstance().getPortalId();

		// Filtering on portal_app.portal_id in WHERE drops children without a portal_app row in
		// this portal, so the LEFT JOIN works as an inner join. Customised children (has_my_set 1)
		// come first in their display_order, and addUncustomizedChildApps appends the rest afterwards.
		String sql="select shortcutkeys.*,portal_app.*,app_info.app_code,app_info.app_name,app_info.app_shortname,app_info.app_type,app_info.app_logo,app_info.app_desc,app_info.comp_id," +
				"app_info.comp_code,app_info.plugin_id,app_info.plugin_code,app_info.app_usergroup_id" +
				" from shortcutkeys" +
				" LEFT JOIN app_info on (shortcutkeys.app_id = app_info.app_id)" +
				" LEFT JOIN portal_app ON portal_app.app_id= shortcutkeys.app_id "+
				" where "+
				" shortcutkeys.parent_app_id= ?"+
				" and shortcutkeys.status_flag > 0 and shortcutkeys.app_status_flag > 0"+
				" AND has_my_set=1"+
				" and portal_app.portal_id = " + portal_id +
				" ORDER BY display_order ";

    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, new String[]{String.valueOf(appId)});
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    
                    //shortcutkeys表的个人常用应用信息
                    String showinparent_flag = cursor.getString(cursor.getColumnIndex("showinparent_flag"));
                    String showinparent_flag_inserver = cursor.getString(cursor.getColumnIndex("showinparent_flag_inserver"));//已显示者
                    int display_orderInserver=0;
                    	// getInt is reached only when the column text is non-empty; null or ""
                    	// leaves the value at 0. The same guard is used for display_order and
                    	// has_my_set below.
                    	if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("default_showinparent_flag")))) {
                    		display_orderInserver = cursor.getInt(cursor.getColumnIndex("default_showinparent_flag"));//shortcutkeys.default_showinparent_flag：推荐位置排序号
						}
                   
                    int display_order = 0;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("display_order")))) {
                    	display_order = cursor.getInt(cursor.getColumnIndex("display_order"));
					}
                    
                    int has_my_set = 0;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("has_my_set")))) {
                    	has_my_set = cursor.getInt(cursor.getColumnIndex("has_my_set"));
					}
                    
                    // default_showinparent_flag is stored as display_orderInserver, and both
                    // showinparent flags are kept as text unchanged.
                    mAppInfo.setDisplay_orderInserver(display_orderInserver);
                    
                    mAppInfo.setShowinparent_flag(showinparent_flag);
                    mAppInfo.setShowinparent_flag_inserver(showinparent_flag_inserver);//已显示者
                    
                    mAppInfo.setDisplay_order(display_order);
                    mAppInfo.setHas_my_set(has_my_set);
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
                    mAppInfo.setCurrent_version(current_version);//当前app版本
                   
                    // Same local-version rule as getPortalAppInfoAll.
                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();

			} catch (Exception e) {
				
                e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}

	  // 将未自定义过的子应用也加入进去
	  addUncustomizedChildApps(appId,mAppInfoList);

    	return mAppInfoList;
    } 
    
    /**
     * Appends, in place, the children of appId that have no user setting (has_my_set 0 or null).
     * It uses the same portal filter as getChildApp and returns the same list object it was given.
     */
    private ArrayList<AppInfo> addUncustomizedChildApps(String appId,ArrayList<AppInfo> mAppInfoList){
    	
    	String portal_id = BookInit.getInstance().getPortalId();

		// Uses the same columns as getChildApp's query and differs only in the has_my_set test, so
		// the two queries split the children without overlap.
		String sql="  select shortcutkeys.*,portal_app.*,app_info.app_code,app_info.app_name,app_info.app_shortname,app_info.app_type,app_info.app_logo,app_info.app_desc,app_info.comp_id," +
				"app_info.comp_code,app_info.plugin_id,app_info.plugin_code,app_info.app_usergroup_id" +
				" from shortcutkeys" +
				" LEFT JOIN app_info on (shortcutkeys.app_id = app_info.app_id)" +
				" LEFT JOIN portal_app ON portal_app.app_id= shortcutkeys.app_id "+
				" where "+
				" shortcutkeys.parent_app_id= ?"+
				" and shortcutkeys.status_flag > 0 and shortcutkeys.app_status_flag > 0"+
				" AND (has_my_set=0 or has_my_set is null )"+
				" and portal_app.portal_id = " + portal_id +
				" ORDER BY display_order;";

		
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    				cursor = db.rawQuery(sql, new String[]{String.valueOf(appId)});
    				while(cursor.moveToNext()){
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);//从mobile_app_info取当前版本号
                    String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                    //shortcutkeys表的个人常用应用信息
                    String showinparent_flag = cursor.getString(cursor.getColumnIndex("showinparent_flag"));
                    String showinparent_flag_inserver = cursor.getString(cursor.getColumnIndex("showinparent_flag_inserver"));//已显示者
                    
                    int display_orderInserver=0;
                    	if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("default_showinparent_flag")))) {
                    		display_orderInserver = cursor.getInt(cursor.getColumnIndex("default_showinparent_flag"));//推荐位置排序号
						}
                    
                    
                    int display_order = 0;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("display_order")))) {
                    	display_order = cursor.getInt(cursor.getColumnIndex("display_order"));
					}
                    
                    int has_my_set = 0;
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("has_my_set")))) {
                    	has_my_set = cursor.getInt(cursor.getColumnIndex("has_my_set"));
					}
                    
                    
                    mAppInfo.setDisplay_orderInserver(display_orderInserver);
                    mAppInfo.setShowinparent_flag(showinparent_flag);
                    mAppInfo.setShowinparent_flag_inserver(showinparent_flag_inserver);//已显示者

                    mAppInfo.setDisplay_order(display_order);
                    mAppInfo.setHas_my_set(has_my_set);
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
                    mAppInfo.setCurrent_version(current_version);
                   
                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id+"");
                    for (AppVersion mAppVersion : mAppVersionList) {
                    	if (current_version>0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }else if (max_version_number > current_version) {//服务端版本高于本地版本
                            	mAppInfo.setApk_flag(1);
                            	mAppInfo.setmAppVersion(mAppVersion);
                            }else {
                            	mAppInfo.setApk_flag(3);
                            	mAppInfo.setmAppVersion(mAppVersion);
							}
						}else {
							if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
								mAppInfo.setApk_flag(3);
							}
							mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
						}
					}
                    // These children land after the customised ones, in this query's
                    // display_order.
                    mAppInfoList.add(mAppInfo);
				}
				
    			cursor.close();

			} catch (Exception e) {
				
                e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	} 
    	return mAppInfoList;
    } 
    
    
    /**
     * 
     * @Title: updateCurrentVersion 
     * @Description: 更新本地最新版本
     * @param current_version
     * @param appId void
     */
    public void updateCurrentVersion(long current_version,long appId){
    	
    	// mobile_app_info holds the local version that getCurrentVersion reads and that every
    	// version comparison in this class uses. When the row clashes with an existing unique key,
    	// INSERT OR REPLACE writes a fresh row, so the other columns fall back to their defaults.
    	ContentValues values = new ContentValues();
    	values.put("app_id", appId);
    	values.put("current_version", current_version);
    	db.replace("mobile_app_info", null, values);
    }

    /**
     * 移除，增加的应用后，重新调整应用顺序
     * @param mRequestResortList
     */
    public void sortAppList(ArrayList<RequestResort> mRequestResortList ){
    	// Upserts one in-use user_apc_portal_app row per entry. Apps not in the list keep their
    	// existing rows and order.
    	for(RequestResort mRequestResort : mRequestResortList){
    		repliceAPC_Portal( mRequestResort.getPortalId(), mRequestResort.appId, mRequestResort.displayOrder);
    	}
    }
    
    /**
     * 
     * @Title: sortApp 
     * @Description: 设置应用中心的app排序
     * @param mRequestResortList void
     */
    public void sortApp(ArrayList<RequestResort> mRequestResortList ){
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	// Counts the live customised rows for BookInit's portal; the count chooses between
    	// updating orders and creating rows.
    	String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) " +
    			"WHERE " +
    			"(app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  " +
    			"AND user_apc_portal_app.user_using = 1 AND user_apc_portal_app.portal_id = " + portal_id + ")";
    	
    	if(db.isOpen()){
    		try {
    			Cursor cursor = db.rawQuery(sql, null);
    			
				int number = cursor.getCount();
				
				// Customised: only display_order changes, and only on rows already in use, so apps
				// without a row stay absent. The portal and app ids come from each RequestResort
				// and are spliced into the SQL.
				if(number != 0){
			    	for(RequestResort mRequestResort : mRequestResortList){
			    		sql = "update user_apc_portal_app set display_order = "+mRequestResort.displayOrder+" " +
			    				"where portal_id = " + mRequestResort.portalId + " AND app_id = " + mRequestResort.appId +" AND user_using = 1";
			    		db.execSQL(sql);
			    	} 
				} else {
	                // Not customised yet: each entry gets a row through repliceAPC_Portal. A group
	                // entry also stores its members, each with its appcenter_diplay_order as
	                // display_order.
	                for(RequestResort mRequestResort : mRequestResortList){
                        repliceAPC_Portal( mRequestResort.getPortalId(), mRequestResort.appId, mRequestResort.displayOrder);//移到位置
                        // The checks run in this order so that an entry without an AppInfo, or
                        // with no member list, skips the member step without a null dereference.
                        if (mRequestResort.getAppInfo()!=null && mRequestResort.getAppInfo().getClassifyAppInfo()!=null &&
                                mRequestResort.getAppInfo().getClassifyAppInfo().size()!=0){//分类应用
                            for (AppInfo memberApp:mRequestResort.getAppInfo().getClassifyAppInfo()){
                                repliceAPC_Portal( mRequestResort.getPortalId(), memberApp.getApp_id(), memberApp.getAppcenter_diplay_order());
                            }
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
     * 
     * @Title: repliceAPC_Portal 
     * @Description: 插入或替换 user_apc_portal_app 表中的内容
     * @param portal_id
     * @param app_id
     * @param display_order void
     */
    public void repliceAPC_Portal(long portal_id,long app_id,long display_order){
    	// All five columns are written, so when this clashes with an existing row, INSERT OR
    	// REPLACE restores it in full as in use with status 1.
    	ContentValues values = new ContentValues();
    	values.put("portal_id", portal_id);
    	values.put("app_id", app_id);
    	values.put("user_using", "1");
    	values.put("display_order", display_order);
    	values.put("status_flag", 1);
    	db.replace("user_apc_portal_app", null, values);
    }
    
    
    /**
     * 
     * @Title: deleteAppInfos 
     * @Description: 该方法主要删除个人中心指定的应用信息
     * @param appId void
     */
    public void deleteAppInfos(String appId){
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	// Counts the live customised rows for the portal; the count decides below where the
    	// removal is recorded.
    	String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) " +
    			"WHERE " +
    			"(app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  " +
    			"AND user_apc_portal_app.portal_id = " + portal_id + ")";
    	
    	if(db.isOpen()){
    		try {
    			Cursor cursor = db.rawQuery(sql, null);
    			int number = cursor.getCount();
				 if (!cursor.isClosed()) {
					 cursor.close();
				}
    			// With customised rows, the user's row gets user_using -1. Without them, the
    			// portal_app row itself is disabled, which removes the app from the default list
    			// for this portal.
    			if(number != 0){
    				sql = "update user_apc_portal_app set user_using = -1 where portal_id = "+ portal_id +" AND app_id = ?";
    			} else {
    				sql = "update portal_app set status_flag = -1 where portal_id = "+ portal_id +" AND app_id = ?";
    			}
	    		db.execSQL(sql, new Object[]{appId});
	    		// Also zeroes app_info.current_version for an enabled app. getCurrentVersion reads
	    		// mobile_app_info instead, so the version loops are unaffected by this.
	    		sql = "update app_info set current_version = 0 where app_id = ? AND status_flag > 0";
	    		db.execSQL(sql, new Object[]{appId});
				
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    public void addRemoveApp(String appId){
    	
    	String portal_id = BookInit.getInstance().getPortalId();
    	// The plain JOIN, combined with the app_info.status_flag test in WHERE, selects the same
    	// rows that the LEFT JOIN in deleteAppInfos does.
    	String sql = "SELECT * FROM user_apc_portal_app  JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) " +
    			"WHERE " +
    			"(app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  " +
    			"AND user_apc_portal_app.portal_id = " + portal_id + ")";
    	
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    			cursor = db.rawQuery(sql, null);
    			int number = cursor.getCount();
    			ContentValues values = new ContentValues();
    			values.put("portal_id", portal_id);
    			values.put("app_id", appId);
    			values.put("user_using", "1");
    			values.put("status_flag", 1);
    			// First customisation: the user table is seeded from the portal defaults before
    			// the new app is added, so the user keeps the default apps plus this one.
    			if (number == 0) {

    				// Deletes the user rows of every portal, not only this one.
    				db.execSQL("delete from user_apc_portal_app");
    				String sqlinit="insert into user_apc_portal_app " +
							" select " +
							"pa.portal_id , " +
							"app.app_id, " +
							" pa.appcenter_include_atfirst, " +
							"pa.appcenter_diplay_order," +
							"1 " +
							" from portal_app pa " +
							"join app_info  app on app.app_id=pa.app_id where " +
							"pa.portal_id ="+portal_id+" " +
							"and pa.status_flag = 1 " +
							" and pa.appcenter_include_atfirst=1 "+
							" and app.status_flag = 1 " +
							" and app.app_type !=7";
    				// The INSERT names no columns, so the five selected values fill
    				// user_apc_portal_app's columns in table order: portal id, app id,
    				// appcenter_include_atfirst, appcenter_diplay_order and then 1. Group apps are
    				// excluded by app_type != 7.
    				db.execSQL(sqlinit);
        	    	// Also upserts a portal_app row for the app from the portal id, app id,
        	    	// user_using and status_flag collected above.
        	    	db.replace("portal_app", null, values);
				}
        	    // The new app is upserted as in use without a display_order, so it takes the
        	    // column default.
        	    sql = "REPLACE INTO user_apc_portal_app (portal_id,app_id,user_using,status_flag) VALUES ("+portal_id +",?,1,1)";
        	    db.execSQL(sql, new Object[]{appId});
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null && !cursor.isClosed()){//如果没关闭，关掉
					cursor.close();
				}
			}
    	}
    }
    
    
    /**
     * 
     * @Title: getVersion 
     * @Description: 获取该应用的版本列表，并记录最高版本号
     * @param appId
     * @return ArrayListAppVersion
     */
 public ArrayList<AppVersion> getVersion(String appId){
    	// Lists one app's enabled versions whose version_type is neither 2 nor 3, in ascending
    	// version_number, each with its config rows. While reading, it raises max_version_number
    	// to the largest number seen and never lowers it. Example: with the field at 0, rows 3, 5
    	// and 7 leave it at 7; a field left at 9 would stay 9.
    	String sql = "SELECT "
    			+"v.app_version_id,"
    			+"v.app_id,"
    			+"v.version_number,"
    			+"v.version_name,"
    			+"v.version_type,"
    			+"v.version_desc,"
    			+"v.mustupdated,"
    			+"v.app_filesize,"
    			+"v.hash_code,"
    			+"v.file_location,"
    			+"v.package_name,"
    			+"v.package_main"
    			+" FROM app_version v WHERE v.app_id = ?"
    			+" AND v.status_flag > 0 AND v.version_type != 2 AND v.version_type != 3"
    			+" ORDER BY v.version_number";
    	
    	ArrayList<AppVersion> appVersionList = new ArrayList<AppVersion>();
    	
    	if(db.isOpen()){
    		Cursor cursor = null;
    		try {
    			cursor = db.rawQuery(sql, new String[]{String.valueOf(appId)});
                while(cursor.moveToNext()){
                	AppVersion mAppVersion = new AppVersion();
                	long app_version_id = cursor.getLong(cursor.getColumnIndex("app_version_id"));
                	long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                	long version_number = cursor.getLong(cursor.getColumnIndex("version_number"));
                	String version_name = cursor.getString(cursor.getColumnIndex("version_name"));
                	int version_type = cursor.getInt(cursor.getColumnIndex("version_type"));
                	String version_desc = cursor.getString(cursor.getColumnIndex("version_desc"));
                	int mustupdated = cursor.getInt(cursor.getColumnIndex("mustupdated"));
                	long app_filesize = cursor.getLong(cursor.getColumnIndex("app_filesize"));
                	String hash_code = cursor.getString(cursor.getColumnIndex("hash_code"));
                	String file_location = cursor.getString(cursor.getColumnIndex("file_location"));
                	String package_name = cursor.getString(cursor.getColumnIndex("package_name"));
                	String package_main = cursor.getString(cursor.getColumnIndex("package_main"));
                	if (max_version_number<version_number) {
						max_version_number = version_number;
					}
                	
                	mAppVersion.setApp_version_id(app_version_id);
                	mAppVersion.setApp_id(app_id);
                	mAppVersion.setVersion_number(version_number);
                	mAppVersion.setVersion_name(version_name);
                	mAppVersion.setVersion_type(version_type);
                	mAppVersion.setVersion_desc(version_desc);
                	mAppVersion.setMustupdated(mustupdated);
                	mAppVersion.setApp_filesize(app_filesize);
                	mAppVersion.setHash_code(hash_code);
                	mAppVersion.setFile_location(file_location == null ? null : file_location.trim());//去除路径首尾空格
                	mAppVersion.setPackage_name(package_name);
                	mAppVersion.setPackage_main(package_main);
                    // Runs one config query per version, so n versions cost n+1 queries.
                    ArrayList<AppVersionConfig> appVersionConfigList = getVersionConfig(app_version_id+"");
                    mAppVersion.setAppVersionConfigArrayList(appVersionConfigList);
                    appVersionList.add(mAppVersion);
				}

			} catch (Exception e) {
				// An exception mid-read returns the versions read so far, and max_version_number
				// keeps the largest of them.
				if(cursor != null){
					cursor.close();
				}
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return appVersionList;
    }
   
 /**
  * 
  * @Title: getVersionConfig 
  * @Description: 获取指定版本的配置信息
  * @param appVersionId
  * @return ArrayListAppVersionConfig
  */
 public ArrayList<AppVersionConfig> getVersionConfig(String appVersionId){
     // Returns the enabled config rows of one version. The list is empty when there are none, the
     // database is closed or the read fails.
     String sql = "SELECT * FROM app_version_config config WHERE config.app_version_id = ? AND config.status_flag > 0";
     
     ArrayList<AppVersionConfig> appVersionConfigList = new ArrayList<AppVersionConfig>();
     
     if(db.isOpen()){
         Cursor cursor = null;
 		try {
 			cursor = db.rawQuery(sql, new String[]{String.valueOf(appVersionId)});
             while(cursor.moveToNext()){
             	AppVersionConfig mAppVersionConfig = new AppVersionConfig();
             	long app_version_id = cursor.getLong(cursor.getColumnIndex("app_version_id"));
             	long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
             	String config_name = cursor.getString(cursor.getColumnIndex("config_name"));
             	String config_value = cursor.getString(cursor.getColumnIndex("config_value"));
             	String config_remark = cursor.getString(cursor.getColumnIndex("config_remark"));
             	int status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));
             	String config_code = cursor.getString(cursor.getColumnIndex("config_code"));
             	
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
 				if(cursor != null){
 					cursor.close();
 				}
 			} finally{
 				if(cursor != null){
 					cursor.close();
 				}
 			}
     	}
     return appVersionConfigList;
     }
    
    /**
     * 
     * @Title: replace 
     * @Description: 替换user_apc_portal_app表 
     * @param portal_id void
     */
    public void replace(String portal_id){
    	// Seeds user_apc_portal_app for a portal that has no live customised rows. Each app from
    	// getApplicationCenterInfo is stored as in use with its appcenter_diplay_order; the method
    	// returns early when rows already exist.
    	String sql = "SELECT * FROM user_apc_portal_app LEFT JOIN app_info on (user_apc_portal_app.app_id = app_info.app_id) " +
    			"WHERE " +
    			"(app_info.status_flag > 0 AND user_apc_portal_app.status_flag > 0  " +
    			"AND user_apc_portal_app.portal_id = ?)";
    	if(db.isOpen()){
    		try {
				Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(portal_id)});
				int number = cursor.getCount();
				cursor.close();
				if (number != 0) {
					return;
				}

			} catch (Exception e) {//查询异常，直接去下一步初始化
				e.printStackTrace();
			}
    	}
    	// getApplicationCenterInfo reads BookInit's portal id, not the portal_id argument, so the
    	// stored rows describe the right portal only when the two agree.
    	ArrayList<AppInfo> appInfos = getApplicationCenterInfo();
    	
    	ArrayList<String[]> culumnValueArray = new ArrayList<String[]>();
    	for(int i = 0; i < appInfos.size(); i++){
    		String[] culumnString = new String[5];
			culumnString[0] = portal_id;
			culumnString[1] = appInfos.get(i).getApp_id()+"";
			culumnString[2] = "1";
			culumnString[3] = appInfos.get(i).getAppcenter_diplay_order()+"";
			culumnString[4] = "1";
			culumnValueArray.add(culumnString);
    	}
    	
    	
    	// Every value is put as a string, so the table's column affinity decides how it is stored.
    	// Group entries produced by refresh are stored as well.
    	String[] culumn = {"portal_id","app_id","user_using","display_order","status_flag"};
    	ContentValues values = null;
    	for(String[] culumnValue : culumnValueArray){
    		 values = new ContentValues();
    		for(int i = 0; i < culumn.length; i++){
    			values.put(culumn[i], culumnValue[i]);
    		}
    		db.replace("user_apc_portal_app", null, values);
    	}
    	
    	
    }

	/**
	 * 通过应用编码检查库中是否存在该应用
	 * @param app_code
	 * @return
     */
	public AppInfo accordCodeCheckAppId(String app_code){
		// Checks for an app_code across all of app_info, with no portal or status test. It returns
		// an AppInfo holding only app_id, or null when no row matches or the query fails.
		String sql = "select * "
				+"FROM app_info where app_code = ?";

		AppInfo appInfo = null;

		if(db.isOpen()){
			Cursor cursor = null;
			try {

				cursor = db.rawQuery(sql, new String[]{String.valueOf(app_code)});
				if(cursor.moveToFirst()){
					appInfo = new AppInfo();
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					appInfo.setApp_id(app_id);
				}

			} catch (Exception e) {
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return appInfo;
	}
    
    /**
     * 
     * 
     * @Title: deleteUserProtal
     * @Description: 该方法主要删除本地原先登录之后保存的信息
     * @return void
     */
    public void deleteUserProtal(){
    	
    	 // The handle was captured in the constructor. If it reports closed, the manager is asked
    	 // to open the database and the same handle is checked again, so the deletes run only if
    	 // that handle is now open.
    	 if(!db.isOpen()){
    		DBCipherManager.getInstance(context).openDB();
    	 }

         if(db.isOpen()){
             // Each table is cleared in its own statement, with no try and no transaction. An
             // error in one statement stops the rest, and the tables cleared before it stay empty.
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
        	 db.execSQL("DELETE FROM cm_param_groupcorp");
             db.execSQL("DELETE FROM txl_user");
             db.execSQL("DELETE FROM txl_org");
        	 db.execSQL("DELETE FROM vd_tab_define");

            db.execSQL("DELETE FROM mobile_search");
         }
    }

    /**
     * 更新
     * @param app_id
     * @param showinparent_flag
     */
    public void updateChildTypeFlag(String app_id, String showinparent_flag) {
    	// has_my_set 1 moves the child from addUncustomizedChildApps's list into getChildApp's user-ordered
    	// list.
    	String sql="update shortcutkeys set has_my_set = 1, showinparent_flag = ? where app_id = ?";
    	// String.valueOf turns a null flag into the text "null"; app_id is bound as given.
    	db.execSQL(sql, new Object[]{String.valueOf(showinparent_flag), app_id});
    }
    
    /**
     * 
     * @Title: getAppClientVersion 
     * @Description: 获取安卓客户端当前版本和版本描述
     * @param currentCode
     * @return AppclientVersion
     */
    public AppclientVersion getAppClientVersion(int currentCode){
    	// This first query only reads version_no back for currentCode; the value stays 0 when no
    	// row matches.
    	String sql = "SELECT * FROM appclient_version WHERE version_no = "+currentCode+" AND TYPE = 1 AND status_flag > 0\n";
    	
    	AppclientVersion mAppclientVersion = null;
    	
    	if(db.isOpen()){
    		Cursor cursor = null;
	    	try {
				cursor = db.rawQuery(sql, null);
				int version_no = 0;
				// env_type is fixed at 2, so getVersion(int, int) always takes its second query,
				// which does not use version_no.
				int env_type = 2;
				if(cursor.moveToFirst()){
				    version_no = cursor.getInt(cursor.getColumnIndex("version_no"));
				}
				long[] intVsersionMax = getVersion(env_type, version_no);
				
				// The result describes the newest env_type 2 client version. When none exists, the
				// lookup runs with 0 and -1 and returns an AppclientVersion with unset fields.
				// Null is returned only when the database is closed or the code above throws.
				mAppclientVersion = getAppClientVersion(intVsersionMax[0],intVsersionMax[1]);
			} catch (Exception e) {
				if(cursor != null){
					cursor.close();
				}
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
    	}
    	return mAppclientVersion;
    }
    
    /**
     * 
     * @Title: getAppClientVersion 
     * @Description: 获取安卓客户端当前版本和版本描述
     * @param currentCode
     * @param env_type
     * @return AppclientVersion
     */
    public AppclientVersion getAppClientVersion(long currentCode,long env_type){
        // A new AppclientVersion is returned even when no row matches, so callers get unset fields
        // rather than null.
        String sql = "SELECT * FROM appclient_version WHERE version_no = "+currentCode+" AND env_type = "+env_type+
                "  AND TYPE = 1 AND status_flag > 0\n";
        
        AppclientVersion mAppclientVersion = new AppclientVersion();
        
        if(db.isOpen()){
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if(cursor.moveToFirst()){
                   mAppclientVersion.envType = cursor.getInt(cursor.getColumnIndex("env_type"));
                   mAppclientVersion.versionNo = cursor.getInt(cursor.getColumnIndex("version_no"));
                   mAppclientVersion.mustupdated = cursor.getInt(cursor.getColumnIndex("mustupdated"));
                   mAppclientVersion.resetClient = cursor.getInt(cursor.getColumnIndex("reset_client"));
                   mAppclientVersion.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                   // The text column is parsed again and overwrites the value read earlier.
                   // Integer.parseInt throws on null or non-numeric text, and the catch then
                   // leaves version_name and update_desc unset.
                   mAppclientVersion.mustupdated = Integer.parseInt(cursor.getString(cursor.getColumnIndex("mustupdated")));
                   mAppclientVersion.setVersion_name(cursor.getString(cursor.getColumnIndex("version_name")));
                   mAppclientVersion.setUpdate_desc(cursor.getString(cursor.getColumnIndex("update_desc")));
                }
            } catch (Exception e) {
                if(cursor != null){
                    cursor.close();
                }
            } finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return mAppclientVersion;
    }
    
    /**
    * 
    * @Title: getVersion 
    * @Description: 获得最高的版本号
    * @return [0] version_no_max, [1] env_type_max
    */
   public long[] getVersion(int env_type,int version_no){
       // env_type 1 asks for the highest enabled env_type 1 version. env_type 2 asks for the
       // env_type 2 row whose number equals the highest enabled number of any env type. Other
       // values skip the query and return {0, -1}, and version_no is never used. Example: enabled
       // rows v12 for env 1 and v10 for env 2 make the env 2 query find nothing, because the
       // overall maximum is 12, so {0, -1} is returned.
       String sql="";
       if(env_type==1){
           sql="SELECT max(version_no) version_no_max, env_type env_type_max FROM appclient_version WHERE TYPE = 1 AND status_flag > 0 AND env_type=1";
       }else if(env_type==2){
           
           sql="SELECT version_no as version_no_max," +
                   "env_type as env_type_max " +
           		"FROM appclient_version WHERE " +
           		"version_no = " +
           		"(SELECT max(version_no) FROM appclient_version WHERE TYPE = 1 AND status_flag > 0 " +
           		") " +
           		"AND TYPE = 1 AND status_flag > 0 AND env_type = 2\n";
       }
       long version_no_max = 0;
       long env_type_max = -1;
       // An empty sql marks an env_type that has no query.
       if(db.isOpen()&&!"".equals(sql)){
           Cursor cursor = null;
       try {
           cursor = db.rawQuery(sql, null);
           if(cursor.moveToFirst()){
               version_no_max = cursor.getLong(cursor.getColumnIndex("version_no_max"));
               env_type_max = cursor.getInt(cursor.getColumnIndex("env_type_max"));
           }
       } catch (Exception e) {
           if(cursor != null){
               cursor.close();
           }
       } finally{
           if(cursor != null){
               cursor.close();
           }
          }
       }
      return  new long[]{version_no_max,env_type_max};
   }

   public int getAppClientEnvtype(long currentCode){
        // Returns the env type of the given client version, defaulting to 2 when no row matches,
        // the database is closed or the read fails.
        String sql = "SELECT env_type FROM appclient_version WHERE version_no = "+currentCode+
        		"  AND TYPE = 1 AND status_flag > 0\n";
        
        int envType = 2;
        
        if(db.isOpen()){
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if(cursor.moveToFirst()){
                   envType = cursor.getInt(cursor.getColumnIndex("env_type"));
                }
            } catch (Exception e) {
                if(cursor != null){
                    cursor.close();
                }
            } finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return envType;
    }
   
   
   public String getLoginName(String user_id){
       // Returns the user's login_name, or "" when there is no row or the read fails.
       String sql = "SELECT login_name FROM org_user WHERE user_id = ?";
       
       String envType = "";
       
       if(db.isOpen()){
           Cursor cursor = null;
           try {
               cursor = db.rawQuery(sql, new String[]{String.valueOf(user_id)});
               if(cursor.moveToFirst()){
                  envType = cursor.getString(cursor.getColumnIndex("login_name"));
               }
           } catch (Exception e) {
               if(cursor != null){
                   cursor.close();
               }
           } finally{
               if(cursor != null){
                   cursor.close();
               }
           }
       }
       return envType;
   }

	/**
	 * 获取存放在本地的EDITROW布局JSON文件
	 *
	 * @return
	 */
	public String SELECTEVD_TAB_DEFINE() {

		// Returns the newest stored layout JSON (latest update_time first) for that one flow id,
		// or "" when none is stored or the read fails.
		String sql = "SELECT tab_define_json FROM vd_tab_define WHERE flow_id = 'ldfhypfflc_editrow' " +
				"ORDER BY update_time desc";
		String file_string = "";

		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);

				// 获取json字符串
				if (cursor.moveToFirst()) {
					file_string = cursor.getString(cursor.getColumnIndex("tab_define_json"));
				}
				cursor.close();
				Log.e("SpiderLine", "SELECTEVD_TAB_DEFINE->sqlite->message->>>: " + file_string);
			} catch (Exception e) {
				Log.e("SpiderLine", "SELECTEVD_TAB_DEFINE: " + e + "-----------------" + e.getMessage());
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return file_string;
	}

	 /**
	  * True only when org_user.emi_type is 1; a missing user, a closed database or a failed read
	  * all give false. The returns inside try still run finally, so the cursor is closed.
	  */
	 public  boolean isEmiUser(String user_id){
        String sql = "SELECT emi_type FROM org_user WHERE user_id = ?";

        if(db.isOpen()){
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{String.valueOf(user_id)});
                if(cursor.moveToFirst()){
                    int envType=cursor.getInt(cursor.getColumnIndex("emi_type"));
                    if (envType==1) {
                        return true;
                    }else {
                        return false;
                    }
                }
            } catch (Exception e) {
                if(cursor != null){
                    cursor.close();
                }
            } finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * 取单个参数
     * @param field
     * @return
     */
    public ArrayList<String> getParamGroupCorpValue(String... field){
        String sql;

        // Looks up each requested name in argument order and adds "" for a name with no row, so
        // positions line up with the arguments. Example: names a and b with only a stored give
        // [value of a, ""]. A failed query adds nothing for that name, and a closed database adds
        // nothing at all, so the list can then be shorter than the arguments.
        ArrayList<String> paramValues = new ArrayList<>();
        for (String value:field){
            // Rebuilt on each pass, with group_corp_id spliced from BookInit and the name bound as
            // a parameter.
            sql = "SELECT param_value FROM cm_param_groupcorp" +
                    " WHERE group_corp_id =" + BookInit.getInstance().getGroup_corp_id() + " and param_name = ?";

            if (db.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, new String[]{String.valueOf(value)});
                    String values = "";
                    if (cursor.moveToFirst()) {
                        values = cursor.getString(cursor.getColumnIndex("param_value"));
                    }
                    paramValues.add(values);
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        }
        return paramValues;
    }
    
    /**
     * 
     * @Title: getCurrentVersion 
     * @Description: 获取当前版本
     * @param app_id
     * @return long
     */
    public long getCurrentVersion(long app_id){
        // -1 means no mobile_app_info row, a closed database or a failed read. Callers test > 0,
        // so -1 and 0 both take the no-local-version branch; updateCurrentVersion writes the value
        // read here.
        String sql = "SELECT current_version FROM mobile_app_info WHERE app_id ="+ app_id;
        
        long current = -1;
        
        if(db.isOpen()){
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if(cursor.moveToFirst()){
                    current = cursor.getLong(cursor.getColumnIndex("current_version"));
                }
            } catch (Exception e) {
                if(cursor != null){
                    cursor.close();
                }
            } finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return current;
    }

	/**
	 * 查询应用类型
	 */
	public  long  getAppType(long app_id){
		// Returns -1 when the app has no app_info row; getApplicationCenterInfo compares the
		// result with 77.
		String sql = "SELECT app_type FROM app_info WHERE app_id ="+ app_id;
		long current = -1;
		if(db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					current = cursor.getLong(cursor.getColumnIndex("app_type"));
				}
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return current;
	}

	public int getAppGroupStatusFlag(long app_id){
		String portal_id = BookInit.getInstance().getPortalId();
		// The JOIN has no ON clause, so the WHERE clause supplies the join condition. The
		// status_flag read belongs to the app's own apc_app_appgroup row, and only the first row
		// is used when the app belongs to several groups.
		String sql = "SELECT ap.status_flag  FROM apc_app_appgroup ap JOIN portal_app app WHERE app.app_id=ap.app_id AND ap.app_id = "+ app_id +
				"  AND app.portal_id="+portal_id;
		int status_flag = -2;
		if(db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));
				}
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return status_flag;
	}
	/**
	 * @Description : app_info 查询badge_type
	 * @param app_id
	 * @return
     */
	public int getBageType(String app_id){
		// Returns the app's badge_type, or -1 when there is no row, the database is closed or the
		// read fails.
		String sql = "select badge_type from app_info where app_id = ?";

		int current = -1;
		if(db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[]{String.valueOf(app_id)});
				if (cursor.moveToFirst()) {
					current = cursor.getInt(cursor.getColumnIndex("badge_type"));
				}
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return current;
	}

    /**
     * @Description : 应用设置中应用信息
     * @param app_usergroup_id
     * @return
     */
    public ArrayList<AppInfo> getSettingAppInfo(String app_usergroup_id){
        // Lists the members of one group in the current portal, ordered by their position in the
        // group; the aag test in WHERE makes that LEFT JOIN act as an inner join. Unlike
        // selectClassify, neither appcenter_include nor the user's choices filter the list.
        String sql = "SELECT * FROM portal_app LEFT JOIN app_info ON" +
                "( portal_app.app_id = app_info.app_id) LEFT JOIN apc_app_appgroup aag ON (app_info.app_id = aag.app_id AND aag.status_flag > 0) " +
                "WHERE( app_info.status_flag > 0 AND portal_app.portal_id  = "+BookInit.getInstance().getPortalId()+
                " AND portal_app.status_flag > 0 AND aag.appgroup_app_id = ?) " +
                "GROUP BY portal_app.app_id ORDER BY aag.display_order;";
        ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{String.valueOf(app_usergroup_id)});
                while (cursor.moveToNext()) {
                    AppInfo mAppInfo = new AppInfo();
                    long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
                    String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
                    String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
                    int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
                    String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
                    String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
                    String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
                    String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
                    long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
                    long current_version = getCurrentVersion(app_id);
                	// A failed picture_normal read is ignored, so the row is still listed.
                	try {
                		String picture_normal = cursor.getString(cursor.getColumnIndex("picture_normal"));
                		mAppInfo.setPicture_normal(picture_normal);
                	} catch (Exception e) {
                	}

                    try {
                        String display_title = cursor.getString(cursor.getColumnIndex("display_title"));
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
                    mAppInfo.setCurrent_version(current_version);//获取本地版本


                    // Same local-version rule as getPortalAppInfoAll.
                    max_version_number = 0;
                    ArrayList<AppVersion> mAppVersionList = getVersion(app_id + "");
                    for (AppVersion mAppVersion : mAppVersionList) {
                        if (current_version > 0) {
                            if (max_version_number == current_version) {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            } else if (max_version_number > current_version) {
                                mAppInfo.setApk_flag(1);
                                mAppInfo.setmAppVersion(mAppVersion);
                            } else {
                                mAppInfo.setApk_flag(3);
                                mAppInfo.setmAppVersion(mAppVersion);
                            }
                        } else {
                            if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为3，可进入应用
                                mAppInfo.setApk_flag(3);
                            }
                            mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
                        }
                    }

                    mAppInfo.setMax_version_number(max_version_number);
                    mAppInfo.setmAppVersionList(mAppVersionList);
                    appInfos.add(mAppInfo);
                }

                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return appInfos;
    }


	/**
	 * 应用组
	 * @param appgroup_app_id
	 * @return
     */
	public ArrayList<AppInfo> getappgroup(long appgroup_app_id){
		// Lists the members of one group, in no set order; each is loaded through
		// getappInfoByAppID.
		String sql="select * from apc_app_appgroup where status_flag >0 AND appgroup_app_id = '"+appgroup_app_id+"'";
		Cursor cursor=null;
		ArrayList<AppInfo>  appInfos=new ArrayList<>();
		if(db.isOpen()){
			try {
				cursor=db.rawQuery(sql,null);
				while (cursor.moveToNext()){
					long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
					long appgroup_id = cursor.getLong(cursor.getColumnIndex("appgroup_app_id"));
					// getappInfoByAppID tests only app_info.status_flag, not portal membership. It
					// returns null for disabled or unknown apps, which are skipped here, and
					// member groups come back with their own member lists.
					AppInfo appInfo= getappInfoByAppID(app_id);
					if(appInfo!=null)
						appInfos.add(appInfo);

				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				if(cursor!=null){
					cursor.close();
				}
			}
		}
        return  appInfos;
	}


    public AppInfo getappInfoByAppID(long appId){
        // Loads one enabled app from app_info alone, with no portal test and no picture or
        // display_title fields.
        String sql = "select * from app_info where app_id = '"+appId+"' AND status_flag > 0 ";
        Cursor cursor = null;
        AppInfo mAppInfo= null;
 
        try {
		if(db.isOpen()){
			cursor = db.rawQuery(sql, null);
			// If several rows match, the last one read is returned.
			while(cursor.moveToNext()){
				mAppInfo = new AppInfo();
				long app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
				String app_code = cursor.getString(cursor.getColumnIndex("app_code"));
				String app_name = cursor.getString(cursor.getColumnIndex("app_name"));
				String app_shortname = cursor.getString(cursor.getColumnIndex("app_shortname"));
				int app_type = cursor.getInt(cursor.getColumnIndex("app_type"));
				String app_logo = cursor.getString(cursor.getColumnIndex("app_logo"));
				String app_desc = cursor.getString(cursor.getColumnIndex("app_desc"));
				String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
				String plugin_code = cursor.getString(cursor.getColumnIndex("plugin_code"));
				long parent_app_id = cursor.getLong(cursor.getColumnIndex("parent_app_id"));
				long current_version = getCurrentVersion(app_id);

				if(app_id == 0){
					continue;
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
				mAppInfo.setCurrent_version(current_version);//获取本地版本
				Log.d("applicationcenterdao", "当前版本是：" + current_version + "");

				max_version_number = 0;
				ArrayList<AppVersion> mAppVersionList = getVersion(app_id + "");

				// 判断子应用如果有是属于分类应用的，才读取其信息
				if (app_type == 7) {

					mAppInfo.setClassifyAppInfo(selectClassify(app_id + ""));
				}

				// Same matching rule as getApplicationCenterInfo. selectClassify gives back this
				// app's max_version_number after its nested calls.
				for (AppVersion mAppVersion : mAppVersionList) {
					if (current_version > 0) {
						if (max_version_number == current_version && mAppVersion.getVersion_number() == current_version) {
							mAppInfo.setApk_flag(3);
							mAppInfo.setmAppVersion(mAppVersion);
						} else if (max_version_number > current_version && mAppVersion.getVersion_number() == max_version_number) {
							mAppInfo.setApk_flag(1);
							mAppInfo.setmAppVersion(mAppVersion);
						} else if (mAppVersion.getVersion_number() == current_version) {
							mAppInfo.setApk_flag(3);
							mAppInfo.setmAppVersion(mAppVersion);
						}
					} else {
						if (mAppInfo.getApp_type() == 3) { //未上传包的外接应用，把更新标记设置为1
							mAppInfo.setApk_flag(1);
						}
						mAppInfo.setmAppVersion(mAppVersion);//本地版本为０时，把版本信息置为最高版本
					}
				}

				mAppInfo.setMax_version_number(max_version_number);
				mAppInfo.setmAppVersionList(mAppVersionList);

			}
		}
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
			}
		}
        return mAppInfo;
    }
	
	/**
	 * 
	 * @Title: addOrDelApp
	 * @Description: 该方法主要删除或增加应用信息
	 * @param appId
	 * @param user_using
	 * @return void
	 */
	public void addOrDelApp(String appId,String user_using){
		String portal_id = BookInit.getInstance().getPortalId();
		if(db.isOpen()){
				// Upserts the user's row for this app with the given user_using and status 1;
				// unlike addRemoveApp, the table is not seeded first. display_order is not given,
				// so a row that replaces an existing one takes the column default and loses its
				// previous position.
				String sql = "REPLACE INTO user_apc_portal_app (portal_id,app_id,user_using,status_flag) VALUES (" + portal_id
						+ ",?,?,1)";
				db.execSQL(sql, new Object[]{appId, user_using});
			}
		}
	}
