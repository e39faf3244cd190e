/*
 * Lets the user pick people for each route of a workflow step and returns the picks to the
 * launching screen. initData reads the route list from the intent and builds listRouteInfoTemp,
 * the rows shown by the adapter, where a route row may be followed by a row with a null routeID
 * listing that route's people. It also seeds SelectRoutes, the result list, from routes that
 * already carry authors. Tapping a selectable route hands its settings to the shared people picker
 * through BookInit, and the picker callback rewrites that route's names row, its mapSysUser entry
 * and its SelectRoutes entry. The confirm button fills in missing entries, checks that free-select
 * routes have people, and returns SelectRoutes with result code 1001.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.htworkflowformpluginnew.adapter.MuliteRouteSelectPeopleAdapter;
import com.lorravan.htworkflowformpluginnew.entity.RouteInfo;
import com.lorravan.htworkflowformpluginnew.entity.SelectRouteInfo;
import com.lorravan.htworkflowformpluginnew.util.SystemUser2SYSUser;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.myEnum.ChooseSystemBook;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;

import lorravan.com.componentlibrary.entity.AuthorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [功能描述]：多路由返回人员列表选择器
 */
public class MuliteRouteSelectPeopleActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageButton title_left_button;
    private TextView title_name;

    private ListView listView;// 多路由列表展示
    private Button buttonConfim;

    /**
     * Routes with isAllowSelectUser set, in input order; the confirm handler gives each of them an
     * entry in SelectRoutes if it has none.
     */
    private List<RouteInfo> listAllCanSellect;// 所有需要选人的路由
    /**
     * Route list as received from the intent; it is not modified afterwards, and on confirm it is
     * used to look up each result entry's flags by route ID.
     */
    private ArrayList<RouteInfo> listRouteInfo;//原始的路由信息列表
    /**
     * Rows given to the adapter: every input route in order, each optionally followed by one row
     * with a null routeID whose routeName shows that route's people. The click callback relies on
     * this layout, treating a null routeID at position + 1 as the names row of the route at
     * position.
     */
    private ArrayList<RouteInfo> listRouteInfoTemp;//当前的路由信息列表

    /**
     * Last picker result per route ID; it preselects those people when the route is tapped again
     * and is removed when the route's selection is cleared.
     */
    private Map<String,ArrayList<SYS_User>> mapSysUser;

    private MuliteRouteSelectPeopleAdapter adapter;
    /**
     * Result sent back on confirm: SelectRouteInfo entries whose boolean flags are stored as 1 or
     * 0, one added for each route that has people.
     */
    private ArrayList<SelectRouteInfo> SelectRoutes;
    /**
     * Title handed to the picker, taken from the tapped route's name.
     */
    private String selectTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulite_route_select_people);

        // initView must run first, because initData attaches the adapter and the item click
        // listener to the listView that initView looks up.
        initView();
        initData();
    }

    protected  void initView(){
        title_left_button = (ImageButton)findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);
        title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("多路由人员选择");

        listView = (ListView)findViewById(R.id.lv_mulite_route_select_people);

        buttonConfim = (Button)findViewById(R.id.bt_mulite_route_select_people);
        buttonConfim.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData(){
        listAllCanSellect = new ArrayList<RouteInfo>();
        SelectRoutes = new ArrayList<SelectRouteInfo>();
        mapSysUser = new HashMap<>();

        // The loop below dereferences this list, so the launching intent must carry it under the
        // key "ListRouteInfo".
        listRouteInfo = (ArrayList<RouteInfo>)getIntent().getSerializableExtra("ListRouteInfo");
        listRouteInfoTemp = new ArrayList<RouteInfo>();
        for (int i = 0; i < listRouteInfo.size(); i++) {
            // Both branches add the route row and, when the route already has authors, a names row
            // plus a SelectRoutes entry; only selectable routes also go into listAllCanSellect.
            if(listRouteInfo.get(i).isAllowSelectUser){
                listAllCanSellect.add(listRouteInfo.get(i));//将所有可选路由加入allCanSellectArrayList
                listRouteInfoTemp.add(listRouteInfo.get(i));//将所有路由加入listRouteInfoTemp
                if(listRouteInfo.get(i).routeAuthors!=null && listRouteInfo.get(i).routeAuthors.size()!=0){
                    // Names row: its null routeID marks it as belonging to the route row just
                    // added, and each author's name is appended to its routeName with " | "
                    // between names and none after the last, so authors A and B append "A | B".
                    RouteInfo routeInfo = new RouteInfo();
                    routeInfo.routeID = null;
                    // New AuthorInfo objects holding only ID and name, so the result entry gets
                    // its own list rather than the input route's.
                    ArrayList<AuthorInfo> RouteAuthors = new ArrayList<AuthorInfo>();

                    for (int k = 0; k < listRouteInfo.get(i).routeAuthors.size(); k++) {
                        if(k<listRouteInfo.get(i).routeAuthors.size()-1){
                            routeInfo.routeName = routeInfo.routeName + listRouteInfo.get(i).routeAuthors.get(k).getUserName()+" | ";
                        }else{
                            routeInfo.routeName = routeInfo.routeName + listRouteInfo.get(i).routeAuthors.get(k).getUserName();
                        }
                        AuthorInfo authorInfo = new AuthorInfo();
                        authorInfo.setUserId(listRouteInfo.get(i).routeAuthors.get(k).getUserId());
                        authorInfo.setUserName(listRouteInfo.get(i).routeAuthors.get(k).getUserName());
                        RouteAuthors.add(authorInfo);
                    }
                    listRouteInfoTemp.add(routeInfo);

                    // Result entry for the preset authors, so a route that already has people is
                    // returned even if the user never taps it.
                    SelectRouteInfo selectRouteInfo = new SelectRouteInfo();
                    selectRouteInfo.routeId = listRouteInfo.get(i).routeID;
                    selectRouteInfo.routeName = listRouteInfo.get(i).routeName;
                    selectRouteInfo.isAllowSelectUser = listRouteInfo.get(i).isAllowSelectUser?1:0;
                    selectRouteInfo.isFreeSelectUser = listRouteInfo.get(i).isFreeSelectUser?1:0;
                    selectRouteInfo.isMultiSelectUser = listRouteInfo.get(i).isMultiSelectUser?1:0;
                    selectRouteInfo.routeAuthors = RouteAuthors;
                    SelectRoutes.add(selectRouteInfo);
                }
            }else{
                //不能选人的路由，直接增加
                listRouteInfoTemp.add(listRouteInfo.get(i));//将所有路由加入listRouteInfoTemp
                //路由已带人员信息，拼接一个人员名称行
                if(listRouteInfo.get(i).routeAuthors!=null && listRouteInfo.get(i).routeAuthors.size()!=0){
                    // Same names row and result entry as for selectable routes; because these
                    // route rows never open the picker, the rows built here are not changed by the
                    // click callback.
                    RouteInfo routeInfo = new RouteInfo();
                    routeInfo.routeID = null;
                    ArrayList<AuthorInfo> RouteAuthors = new ArrayList<AuthorInfo>();

                    for (int k = 0; k < listRouteInfo.get(i).routeAuthors.size(); k++) {
                        if(k<listRouteInfo.get(i).routeAuthors.size()-1){
                            routeInfo.routeName = routeInfo.routeName + listRouteInfo.get(i).routeAuthors.get(k).getUserName()+" | ";
                        }else{
                            routeInfo.routeName = routeInfo.routeName + listRouteInfo.get(i).routeAuthors.get(k).getUserName();
                        }
                        AuthorInfo authorInfo = new AuthorInfo();
                        authorInfo.setUserId(listRouteInfo.get(i).routeAuthors.get(k).getUserId());
                        authorInfo.setUserName(listRouteInfo.get(i).routeAuthors.get(k).getUserName());
                        RouteAuthors.add(authorInfo);
                    }
                    listRouteInfoTemp.add(routeInfo);

                    SelectRouteInfo selectRouteInfo = new SelectRouteInfo();
                    selectRouteInfo.routeId = listRouteInfo.get(i).routeID;
                    selectRouteInfo.routeName = listRouteInfo.get(i).routeName;
                    selectRouteInfo.isAllowSelectUser = listRouteInfo.get(i).isAllowSelectUser?1:0;
                    selectRouteInfo.isFreeSelectUser = listRouteInfo.get(i).isFreeSelectUser?1:0;
                    selectRouteInfo.isMultiSelectUser = listRouteInfo.get(i).isMultiSelectUser?1:0;
                    selectRouteInfo.routeAuthors = RouteAuthors;
                    SelectRoutes.add(selectRouteInfo);
                }
            }
        }

        // The adapter works on listRouteInfoTemp itself; the callback edits that list in place and
        // then calls notifyDataSetChanged.
        adapter = new MuliteRouteSelectPeopleAdapter(this,listRouteInfoTemp);
        listView.setAdapter(adapter);

        // 对每个listItem 做点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final RouteInfo routeInfo = listRouteInfoTemp.get(position);
                // Only real route rows (non-null routeID) that allow selection react to taps;
                // names rows and fixed routes are ignored.
                if(routeInfo.getRouteID()!=null && routeInfo.isAllowSelectUser()){
                    // Preselection starts from the route's original authors, but a previous pick
                    // stored in mapSysUser, copied into a new list, replaces it.
                    ArrayList<SYS_User> userList = SystemUser2SYSUser.system2SysUser(routeInfo.routeAuthors);

                    ArrayList<SYS_User> sys_userArrayList = new ArrayList<>();
                    if (mapSysUser.get(routeInfo.getRouteID()) != null) {
                        sys_userArrayList.addAll(mapSysUser.get(routeInfo.getRouteID()));
                        userList = sys_userArrayList;
                    }
                    selectTitle = routeInfo.getRouteName();
                    // Passes the picker its settings: single choice unless isMultiSelectUser is
                    // set, hierarchical system address book, the route name as title,
                    // isFreeSelectUser, the preselected users, and the listener that receives the
                    // chosen users.
                    BookInit.getInstance().setCallCheckUserListener(MuliteRouteSelectPeopleActivity.this,
                            ChooseWayEnum.PEOPLECHOOSE,!routeInfo.isMultiSelectUser? ChooseWay.SINGLE_CHOOSE:ChooseWay.MORE_CHOOSE,
                            ChooseTreeHierarchy.HIERARCHY, ChooseSystemBook.SYSTEM,
                            selectTitle, routeInfo.isFreeSelectUser, userList, new CallCheckAllUserListener() {
                        @Override
                        public void checkAll(ArrayList<SYS_User> checkAllUser, ArrayList<SYS_Department> checkAllDepartment) {
                            // An empty pick clears the route: when a names row follows, every
                            // SelectRoutes entry with this route ID, the names row and the
                            // mapSysUser entry are removed; when no names row follows, nothing
                            // changes. Scanning a copy lets matching entries be removed from
                            // SelectRoutes during the loop.
                            if (checkAllUser == null || checkAllUser.size() == 0) {
                                //未选人时，移除该路由已有的人员行及选择信息
                                if (position < listRouteInfoTemp.size()-1) {
                                    if (listRouteInfoTemp.get(position + 1).routeID == null) {
                                        ArrayList<SelectRouteInfo> SelectRoutesTemp = new ArrayList<SelectRouteInfo>();
                                        SelectRoutesTemp.addAll(SelectRoutes);
                                        for (int i = 0; i < SelectRoutesTemp.size(); i++) {
                                            if(SelectRoutesTemp.get(i).routeId.equals(listRouteInfoTemp.get(position).getRouteID())){
                                                SelectRoutes.remove(SelectRoutesTemp.get(i));
                                            }
                                        }
                                        // Only the row after position is removed, so the index of
                                        // the tapped row itself stays valid.
                                        listRouteInfoTemp.remove(position + 1);
                                        if (mapSysUser.get(routeInfo.getRouteID()) != null) {
                                            mapSysUser.remove(routeInfo.getRouteID());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                return;
                            }


                            // With people picked, the old names row and entries are dropped first,
                            // so afterwards the row at position + 1 is the next route or there is
                            // none, and a fresh names row is inserted further down.
                            if (position < listRouteInfoTemp.size()-1) {
                                if (listRouteInfoTemp.get(position + 1).routeID == null) {
                                    //先移除该路由旧的人员行及选择信息
                                    ArrayList<SelectRouteInfo> SelectRoutesTemp = new ArrayList<SelectRouteInfo>();
                                    SelectRoutesTemp.addAll(SelectRoutes);
                                    for (int i = 0; i < SelectRoutesTemp.size(); i++) {
                                        if(SelectRoutesTemp.get(i).routeId.equals(listRouteInfoTemp.get(position).getRouteID())){
                                            SelectRoutes.remove(SelectRoutesTemp.get(i));
                                        }
                                    }
                                    listRouteInfoTemp.remove(position + 1);
                                    if (mapSysUser.get(routeInfo.getRouteID()) != null) {
                                        mapSysUser.remove(routeInfo.getRouteID());
                                    }
                                }
                            }


                            // Stored only after the old entry has been removed above, so the map
                            // keeps exactly this pick for the route.
                            mapSysUser.put(routeInfo.getRouteID(), checkAllUser);


                            // Builds the new author list from the picked users' IDs and full
                            // names, plus the names text joined by "|". For example, users A and B
                            // give "A|B|", which is trimmed to "A|B" below; checkAll holds at
                            // least one user here, so there is always a trailing separator to
                            // drop.
                            ArrayList<AuthorInfo> mAuthorInfoList = new ArrayList<AuthorInfo>();
                            String strName = "";
                            for (SYS_User mSYS_User : checkAllUser
                            ) {
                                AuthorInfo mAuthorInfo = new AuthorInfo();
                                mAuthorInfo.setUserId(mSYS_User.getUserId());
                                mAuthorInfo.setUserName(mSYS_User.getFullName());
                                mAuthorInfoList.add(mAuthorInfo);
                                strName = strName + mSYS_User.getFullName() + "|";
                            }

                            // An entry can still exist without a names row, such as one appended
                            // by a confirm that was refused; it is updated in place instead of
                            // being added twice.
                            boolean hasExit = false;
                            for (int i = 0; i <SelectRoutes.size() ; i++) {
                                if(SelectRoutes.get(i).routeId.equals(listRouteInfoTemp.get(position).routeID)){
                                    hasExit = true;
                                    if(SelectRoutes.get(i).routeAuthors!=null){
                                        SelectRoutes.get(i).routeAuthors.clear();
                                        SelectRoutes.get(i).routeAuthors.addAll(mAuthorInfoList);
                                    }else{
                                        SelectRoutes.get(i).routeAuthors = mAuthorInfoList;
                                    }
                                }
                            }
                            if(!hasExit){
                                // An entry created here carries the ID, name, flags and authors.
                                SelectRouteInfo selectRouteInfo = new SelectRouteInfo();
                                selectRouteInfo.routeId = listRouteInfoTemp.get(position).routeID;
                                selectRouteInfo.routeName = listRouteInfoTemp.get(position).routeName;
                                selectRouteInfo.isAllowSelectUser = listRouteInfoTemp.get(position).isAllowSelectUser?1:0;
                                selectRouteInfo.isFreeSelectUser = listRouteInfoTemp.get(position).isFreeSelectUser?1:0;
                                selectRouteInfo.isMultiSelectUser = listRouteInfoTemp.get(position).isMultiSelectUser?1:0;
                                selectRouteInfo.routeAuthors = mAuthorInfoList;
                                SelectRoutes.add(selectRouteInfo);
                            }


                            // Places the names text after the route row: a names row already at
                            // position + 1 is reused, otherwise a new one is inserted, including
                            // when the route is the last row.
                            if (position < listRouteInfoTemp.size()-1) {
                                if (listRouteInfoTemp.get(position + 1).routeID == null) {
                                    listRouteInfoTemp.get(position + 1).routeName = strName.substring(0,strName.length()-1);
                                } else {
                                    RouteInfo routeInfoCallBack = new RouteInfo();
                                    routeInfoCallBack.routeID = null;
                                    routeInfoCallBack.routeName = strName.substring(0,strName.length()-1);
                                    listRouteInfoTemp.add(position + 1, routeInfoCallBack);
                                }
                            }else if (position == listRouteInfoTemp.size()-1) {
                                RouteInfo routeInfoCallBack = new RouteInfo();
                                routeInfoCallBack.routeID = null;
                                routeInfoCallBack.routeName = strName.substring(0,strName.length()-1);
                                listRouteInfoTemp.add(position + 1, routeInfoCallBack);
                            }
                            // Redraws after all edits to listRouteInfoTemp, because the adapter
                            // reads that list directly.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back closes the screen without setting a result.
            case R.id.title_left_button:
                finish();
                break;
            case R.id.bt_mulite_route_select_people:
                //对自由选人的路由进行遍历，当routeAuthors为null 或者 routeAuthors.size()为0 报错
                //确认后，回传选择信息
                ArrayList<SelectRouteInfo> SelectRoutesTemp = new ArrayList<SelectRouteInfo>();
                // The search below runs over a snapshot taken before anything is appended, so
                // entries added in this loop are not searched again.
                SelectRoutesTemp.addAll(SelectRoutes);
                // On confirm, every selectable route that has no result entry gets one, so each
                // selectable route is present in the result. A route whose original authors were
                // cleared goes back with an empty list; others carry their original routeAuthors.
                for (int i = 0; i < listAllCanSellect.size(); i++) {
                    boolean hasExit = false;
                    for (int k = 0; k < SelectRoutesTemp.size(); k++) {
                        if(SelectRoutesTemp.get(k).routeId.equals(listAllCanSellect.get(i).routeID)){
                            hasExit = true;
                            break;
                        }
                    }
                    if(!hasExit){
                        SelectRouteInfo selectRouteInfo = new SelectRouteInfo();
                        selectRouteInfo.routeId = listAllCanSellect.get(i).routeID;
                        selectRouteInfo.routeName = listAllCanSellect.get(i).routeName;
                        selectRouteInfo.isAllowSelectUser = listAllCanSellect.get(i).isAllowSelectUser?1:0;
                        selectRouteInfo.isFreeSelectUser = listAllCanSellect.get(i).isFreeSelectUser?1:0;
                        selectRouteInfo.isMultiSelectUser = listAllCanSellect.get(i).isMultiSelectUser?1:0;
                        selectRouteInfo.routeAuthors = (listAllCanSellect.get(i).routeAuthors!=null && listAllCanSellect.get(i).routeAuthors.size()!=0) ? new ArrayList<AuthorInfo>() : listAllCanSellect.get(i).routeAuthors;
                        SelectRoutes.add(selectRouteInfo);
                    }
                }

                //遍历所有 所有路由（允许选人 且 自由选人的routeId）
                for (int i = 0; i <SelectRoutes.size() ; i++) {
                    // Confirmation is refused when an entry has no people and its input route has
                    // both isAllowSelectUser and isFreeSelectUser set. The screen stays open, and
                    // entries appended by the loop above remain in SelectRoutes for the next
                    // attempt.
                    if(SelectRoutes.get(i).routeAuthors==null || SelectRoutes.get(i).routeAuthors.size()==0){
                        for (int k = 0; k <listRouteInfo.size() ; k++) {
                            if(listRouteInfo.get(k).getRouteID().equals(SelectRoutes.get(i).routeId) && listRouteInfo.get(k).isAllowSelectUser && listRouteInfo.get(k).isFreeSelectUser){
                                Toast.makeText(MuliteRouteSelectPeopleActivity.this,"您还有路由未选择人员，请检查后重试",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                // Returns SelectRoutes under the extra key "SelectRoutes" with result code 1001,
                // then closes.
                Intent intent = new Intent();
                intent.putExtra("SelectRoutes",SelectRoutes);
                setResult(1001,intent);
                finish();
                break;
        }
    }
}
