/*
 * A single-choice contact picker. Tapping a person returns that person at once through
 * stateListener.selectConfirm. Tapping a department or the company entry descends into it, using
 * the same stack-based loading as the normal view. Flags in params can block a pick: selecting
 * oneself, or lacking the IM or mail permission bit. initView hides the selection layout and
 * attaches the click listener.
 */
package com.welbefen.kit.internal.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceContactView extends BaseContactView {

	public SingleChoiceContactView(Context context) {
		super(context);
	}

	public SingleChoiceContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addListener() {
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<IContact> list = contactStack.peek().getList();
				switch (list.get(position).getContactType()) {
				case PEOPLE:
					final ContactPeople people = (ContactPeople) list
							.get(position);
					// 不允许选择本人时, 点击本人不做选择
					if (!params.isAllowSelectSelf()
							&& people.getPerson_id() == currentUserID) {
						return;
					}
					// 判断当模式下传过来的参数是否要判断是否具有Im权限
					if (params.isJudgeImPermission()
							&& !((people.getPermission() & 2) == 2)) {
						break;
					}
					// 判断当模式下传过来的参数是否要判断是否具有邮件权限
					if (params.isJudgeMailPermission()
							&& !((people.getPermission() & 4) == 4)) {
						break;
					}
					confirmSelection(people);
					break;
				case DEPARTMENT:
					ContactDepartment department = (ContactDepartment) list
							.get(position);
					int dept_id = department.getDept_id();
					loadDepartmentContacts(dept_id, department.getFull_name());
					if (dept_id != -1 && dept_id != 0) {
						deptTitle.setVisibility(View.VISIBLE);
						deptTitle.setText(department.getFull_name());
					}
					break;
				case OPTION_COMPANY:
					loadDepartment(0);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Wraps one person or one department in a ContactsResult and hands it to stateListener. Any
	 * other contact type yields empty lists.
	 */
	private void confirmSelection(IContact contact) {
		List<WBPersonPO> personList = new ArrayList<WBPersonPO>();
		List<ContactDepartment> departmentList = new ArrayList<ContactDepartment>();
		// The user ID string starts with the current user, so user 7 picking person 42 gives
		// "7,42".
		StringBuffer useridSB = new StringBuffer(String.valueOf(currentUserID));
		StringBuffer deptidSB = new StringBuffer();
		if (contact instanceof ContactPeople) {
			WBPersonPO po = new WBPersonPO();
			copyPeopleToPO((ContactPeople) contact, po);
			// 保存所选联系人信息
			personList.add(po);
			// 更新用户ID列表
			useridSB.append(",").append(po.getId());
			// 将选中的人加入缓存中
			PersonCacheManager.getInstance(mContext).addPerson(
					(ContactPeople) contact);
		} else if (contact instanceof ContactDepartment) {
			ContactDepartment department = (ContactDepartment) contact;
			departmentList.add(department);
			// Each department ID is followed by a comma, for example "15,".
			deptidSB.append(department.getDept_id()).append(",");
		}
		ContactsResult result = new ContactsResult();
		result.setDepartmentResult(departmentList);
		result.setPersonResult(personList);
		result.setDeptidSB(deptidSB);
		result.setUseridSB(useridSB);
		stateListener.selectConfirm(result);
	}

	@Override
	public void initView() {
		super.initView();
		selectLayout.setVisibility(View.GONE);
		addListener();
	}
}
