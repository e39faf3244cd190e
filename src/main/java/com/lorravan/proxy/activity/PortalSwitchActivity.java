package com.lorravan.proxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 门户切换: the portals of the user in display order, the current one marked. Choosing another
 * makes it the default portal (as the portal switch of the home page does: the choice is stored,
 * the user's settings follow the portal and the host is told the portal's styles) and closes.
 */
public class PortalSwitchActivity extends Activity {

    private AppliationCenterDao dao;
    private final ArrayList<EmpPortal> portals = new ArrayList<>();
    private String currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_switch);
        dao = new AppliationCenterDao(this);
        ArrayList<EmpPortal> all = dao.getPortalAll();
        if (all != null) {
            portals.addAll(all);
        }
        Collections.sort(portals, new Comparator<EmpPortal>() {
            @Override
            public int compare(EmpPortal o1, EmpPortal o2) {
                return Integer.valueOf(o1.getDisplay_order()).compareTo(o2.getDisplay_order());
            }
        });
        EmpPortal current = dao.getPortalId();
        currentId = current == null ? null : current.portal_id;
        ListView list = (ListView) findViewById(R.id.lv_portal_switch);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return portals.size();
            }

            @Override
            public EmpPortal getItem(int position) {
                return portals.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(PortalSwitchActivity.this).inflate(R.layout.item_portal_switch, parent, false);
                }
                EmpPortal portal = portals.get(position);
                ((TextView) convertView.findViewById(R.id.tv_portal_name)).setText(portal.portal_name);
                convertView.findViewById(R.id.iv_portal_selected)
                        .setVisibility(portal.portal_id != null && portal.portal_id.equals(currentId) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(portals.get(position));
                finish();
            }
        });
    }

    void switchTo(EmpPortal chosen) {
        for (EmpPortal portal : portals) {
            portal.isCheck = false;
            dao.switchPortal(portal);
        }
        chosen.isCheck = true;
        dao.switchPortal(chosen);
        BookInit init = BookInit.getInstance();
        if (chosen.mApcUserdefinePortal == null) {
            init.getmApcUserdefinePortal().portal_id = chosen.portal_id;
            init.getmApcUserdefinePortal().using_apc_style = chosen.apc_style;
            init.getmApcUserdefinePortal().using_home_style = chosen.home_style;
            init.getmApcUserdefinePortal().using_font_style = chosen.font_style;
            init.getmApcUserdefinePortal().using_color_style = chosen.color_style;
        } else {
            init.setmApcUserdefinePortal(chosen.mApcUserdefinePortal);
        }
        init.setMx_appid(chosen.mx_appid + "");
        dao.saveUserDefinePortal(init.getmApcUserdefinePortal());
        init.setApc_style(chosen.apc_style);
        init.setPortalId(chosen.portal_id);
        init.setPortalName(chosen.portal_name);
        init.getmCallbackMX().updatePortalSizeStyle(init.getmApcUserdefinePortal().using_home_style + "",
                init.getmApcUserdefinePortal().using_color_style + "",
                init.getmApcUserdefinePortal().using_font_style + "");
        currentId = chosen.portal_id;
    }
}
