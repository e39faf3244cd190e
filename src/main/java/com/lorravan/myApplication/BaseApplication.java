/*
 * Holds state for the people picker in one lazily created instance: the current department, the
 * contact relationships, a flat user list, the tree nodes and several lists of checked users.
 * Other code fills these through the setters. setCheck then reads them to push one user's checked
 * state across every list at once, writing both each SYS_User's isCheck flag and its attached
 * CheckBox. setCheck reads the choose mode and tree style from BookInit on each call, so BookInit
 * must hold them before it runs. clear resets only the department and userList, and every other
 * field keeps its value.
 */
package com.lorravan.myApplication;

import android.content.Context;
import android.util.Log;

import com.lorravan.api.BookInit;
import com.lorravan.domain.Node;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication{
	/**
	 * Shared instance, created on the first getApplication call; this class never replaces it
	 * afterwards.
	 */
	public static BaseApplication app;
    public SYS_Department SYS_Department_;
	/**
	 * Context from the first getApplication call; later calls do not change it.
	 */
	public Context context;

	/**
	 * Private, so instances come only from getApplication.
	 */
	private BaseApplication(Context context){
		this.context = context;
	}
	/**
	 * Creates the instance on first use with the given context and returns that same object on
	 * every later call. A later call ignores its argument, so a second call with a different
	 * Context still returns the instance that holds the first one.
	 */
	public static BaseApplication getApplication(Context context) {
	    if (app == null) {
	    	app = new BaseApplication(context);
		}
	    return app;
	}
	/**
	 * BaseApplication extends no framework class, so this is an ordinary method with no body, not
	 * a lifecycle hook.
	 */
	public void onCreate() {
	}
	public SYS_Department getSYS_Department_() {
		return SYS_Department_;
	}
	public void setSYS_Department_(SYS_Department sYS_Department_) {
		this.SYS_Department_ = sYS_Department_;
	}

	/**
	 * Contact relationships whose SYS_User objects setCheck keeps in step with userListAll and
	 * allNode. It starts null, and clear does not reset it.
	 */
	private List<T_UserRelationship> contactList;
	/**
	 * 保存联系人列表
	 * @param mAddDetailModels
	 */
	public void setContext(List<T_UserRelationship> mAddDetailModels) {
		// Keeps the caller's list reference, so later changes the caller makes to that list are
		// visible here.
		this.contactList = mAddDetailModels;
	}

	/**
	 * 获取联系人列表
	 * @return List<T_UserRelationship>
	 */
	public List<T_UserRelationship> getContactList() {
	
		return contactList;
	}

	/**
	 * 数据清理
	 */
	public void clear() {
		// Leaves an empty department object rather than null, so getSYS_Department_ still returns
		// an object after clear.
		SYS_Department_ = new SYS_Department();
		// Only the department and userList are reset; contactList, userListAll, allNode and the
		// checked-user lists keep their contents.
		userList=new ArrayList<>();
	}
	/**
	 * Null until setUserList or clear assigns it; setCheck never reads it.
	 */
	private ArrayList<SYS_User> userList;

	public ArrayList<SYS_User> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<SYS_User> userList) {
		this.userList = userList;
	}

	/**
	 * 设置选中状态，并同步到树节点、分级列表和联系人列表
	 * @param type
	 *            ：选人入口
	 * @param mSYS_User
	 *            人员对象
	 */
    public ChooseWay mChooseWay;
    /**
     * setCheck overwrites both fields from BookInit at its start, so any value assigned from
     * outside lasts only until the next setCheck call.
     */
    public ChooseTreeHierarchy mChooseTreeHierarchy;

    /**
     * Pushes mSYS_User's checked state into the matching entries of the lists this class holds.
     * Under HIERARCHY it works on userListAll and contactList, and under TREE on allNode and
     * contactList. A type other than 1, 2 or 3 changes nothing. Users are matched by calling
     * equals on getUserId, so a null id on the receiving side throws.
     */
    public void setCheck(int type, SYS_User mSYS_User) {
        // Any exception goes to the catch at the end, including a NullPointerException from a null
        // list, enum or id. The catch prints the stack trace, and changes made before the
        // exception stay in place.
        try {
            mChooseWay = BookInit.getInstance().getmChooseWay();
            mChooseTreeHierarchy = BookInit.getInstance().getmChooseTreeHierarchy();
            // True means several users may be checked (MORE_CHOOSE), and SINGLE_CHOOSE gives
            // false. A null mChooseWay makes the switch throw NullPointerException.
            Boolean isOnly = false;//是否为多选
            switch (mChooseWay) {
                case SINGLE_CHOOSE:
                    isOnly = false;
                    break;
                case MORE_CHOOSE:
                    isOnly = true;
                    break;
            }
            // Neither inner switch has a default, so any style other than HIERARCHY or TREE leaves
            // everything unchanged.
            switch (mChooseTreeHierarchy) {
                case HIERARCHY:
                    switch (type) {
                        case 1://三级浏览选人
                            // Multi-choice: contactList is the source here, and mSYS_User is not
                            // read. Each hierarchy user takes the isCheck of every contact with
                            // the same id. For example, contact 7 checked and user 7 unchecked
                            // ends with user 7 checked.
                            if (isOnly) {
                                for (SYS_User mUser : userListAll) {
                                    for (T_UserRelationship mT_UserRelationship : contactList) {
                                        SYS_User mUser_child = mT_UserRelationship.getmSYS_User();
                                        if (mUser_child.getUserId().equals(mUser.getUserId())) {
                                            if (mUser.mCheckBox != null) {
                                                mUser.mCheckBox.setChecked(mUser_child.getIsCheck());
                                            }
                                            mUser.setIsCheck(mUser_child.getIsCheck());
                                        }
                                    }
                                }
                            } else {
                                // Single choice: the flag is read before the loops clear
                                // everything, because mSYS_User may be one of the listed objects
                                // and would then read false. Every entry is then unchecked, and
                                // only entries with mSYS_User's id get the flag back. For example,
                                // with 3 already checked and 5 just checked, 3 ends unchecked and
                                // 5 checked.
                                boolean isCheck = mSYS_User.getIsCheck();
                                for (SYS_User mUser : userListAll) {
                                    if (mUser.mCheckBox != null) {
                                        mUser.mCheckBox.setChecked(false);
                                    }
                                    mUser.setIsCheck(false);
                                    if (mUser.getUserId().equals(mSYS_User.getUserId())) {
                                        if (mUser.mCheckBox != null) {
                                            mUser.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser.setIsCheck(isCheck);
                                    }
                                }
                                // The same clear-then-restore pass over the contacts, so both
                                // lists agree on the single chosen id.
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mUser = mT_UserRelationship.getmSYS_User();
                                    if (mUser.mCheckBox != null) {
                                        mUser.mCheckBox.setChecked(false);
                                    }
                                    mUser.setIsCheck(false);
                                    if (mUser.getUserId().equals(mSYS_User.getUserId())) {
                                        if (mUser.mCheckBox != null) {
                                            mUser.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser.setIsCheck(isCheck);
                                    }
                                }
                            }
                            break;
                        case 3://我的关注选人
                            // Only unchecks: a hierarchy user and its contact are cleared when
                            // both carry mSYS_User's id, whatever mSYS_User's own flag says. A
                            // hierarchy user with that id but no matching contact is left alone.
                            for (SYS_User mUser : userListAll) {
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mUser_child = mT_UserRelationship.getmSYS_User();
                                    if (mUser_child.getUserId().equals(mUser.getUserId())) {
                                        if (mSYS_User.getUserId().equals(mUser_child.getUserId())) {
                                            if (mUser_child.mCheckBox != null) {
                                                mUser_child.mCheckBox.setChecked(false);
                                            }
                                            mUser_child.setIsCheck(false);
                                            if (mUser.mCheckBox != null) {
                                                mUser.mCheckBox.setChecked(false);
                                            }
                                            mUser.setIsCheck(false);
                                        }
                                    }
                                }
                            }
                            break;
                        case 2://常用联系人选人
                            // Runs the opposite way to case 1: each contact with the same id takes
                            // the hierarchy user's isCheck.
                            if (isOnly) {
                                for (SYS_User mUser : userListAll) {
                                    for (T_UserRelationship mT_UserRelationship : contactList) {
                                        SYS_User mUser_child = mT_UserRelationship.getmSYS_User();
                                        if (mUser_child.getUserId().equals(mUser.getUserId())) {
                                            if (mUser_child.mCheckBox != null) {
                                                mUser_child.mCheckBox.setChecked(mUser.getIsCheck());
                                            }
                                            mUser_child.setIsCheck(mUser.getIsCheck());
                                        }
                                    }
                                }
                            } else {
                                // Single choice repeats case 1's clear-then-restore over both
                                // lists, so only mSYS_User's id can stay checked.
                                boolean isCheck = mSYS_User.getIsCheck();
                                for (SYS_User mUser : userListAll) {
                                    if (mUser.mCheckBox != null) {
                                        mUser.mCheckBox.setChecked(false);
                                    }
                                    mUser.setIsCheck(false);
                                    if (mUser.getUserId().equals(mSYS_User.getUserId())) {
                                        if (mUser.mCheckBox != null) {
                                            mUser.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser.setIsCheck(isCheck);
                                    }
                                }
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mUser = mT_UserRelationship.getmSYS_User();
                                    if (mUser.mCheckBox != null) {
                                        mUser.mCheckBox.setChecked(false);
                                    }
                                    mUser.setIsCheck(false);
                                    if (mUser.getUserId().equals(mSYS_User.getUserId())) {
                                        if (mUser.mCheckBox != null) {
                                            mUser.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser.setIsCheck(isCheck);
                                    }
                                }
                            }
                            break;
                    }

                    break;
                case TREE:
                    switch (type) {
                        case 1://三级浏览选人
                            {
                                boolean isCheck = mSYS_User.getIsCheck();
                                // Clears every person node's user and sets every node's number to
                                // -1, whether it is a person node or not. getCheckNumber is called
                                // right after each setNumber, as everywhere else in this method.
                                for (Node node : this.allNode) {
                                    if (node.isPeople) {
                                        if (node.getmSYS_User().mCheckBox != null)
                                            node.getmSYS_User().mCheckBox.setChecked(false);
                                        node.getmSYS_User().setIsCheck(false);
                                    }
                                    node.setNumber(-1);
                                    node.getCheckNumber();
                                }
                                // Contacts are cleared as well, so after the next two loops only
                                // mSYS_User's id can be checked.
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mSYS_User_ = mT_UserRelationship.getmSYS_User();
                                    if (mSYS_User_.mCheckBox != null) {
                                        mSYS_User_.mCheckBox.setChecked(false);
                                    }
                                    mSYS_User_.setIsCheck(false);
                                }
                                for (Node node : allNode) {
                                    if (node.isPeople) {
                                        if (node.getmSYS_User().getUserId().equals(mSYS_User.getUserId())) {
                                            // A node whose box tag text differs from the tag of
                                            // mSYS_User's box is skipped. mSYS_User.mCheckBox and both
                                            // tags must be non-null here; otherwise the exception
                                            // ends the update early.
                                            if (node.getmSYS_User().mCheckBox != null && !node.getmSYS_User().mCheckBox.getTag().toString().equals(mSYS_User.mCheckBox.getTag().toString()))
                                                continue;
                                            if (node.getmSYS_User().mCheckBox != null)
                                                node.getmSYS_User().mCheckBox.setChecked(isCheck);
                                            node.getmSYS_User().setIsCheck(isCheck);
                                            // A checked pick gives number 1, and an unchecked one
                                            // gets -1, the value the reset loop already set.
                                            node.setNumber(isCheck ? 1 : -1);
                                            node.getCheckNumber();
                                            // Stops at the first matching node; other nodes with
                                            // the same user id stay cleared.
                                            break;
                                        }
                                    }
                                }
                                // Every contact with the id gets the flag, but its box changes
                                // only when its tag text matches the tag on mSYS_User's box. The
                                // tags are read only when the contact's box is non-null.
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    if (mT_UserRelationship.getmSYS_User().getUserId().equals(mSYS_User.getUserId())) {
                                        SYS_User mUser_child = mT_UserRelationship.getmSYS_User();
                                        if (mUser_child.mCheckBox != null && mUser_child.mCheckBox.getTag().toString().equals(mSYS_User.mCheckBox.getTag().toString())) {
                                            mUser_child.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser_child.setIsCheck(isCheck);
                                    }
                                }
                                Log.d("THEE", "1");
                            }
                            break;
                        case 3://我的关注选人
                            // Only unchecks the node and the contact that share mSYS_User's id.
                            // Nodes are filtered by having a user rather than by isPeople.
                            for (Node node : allNode) {
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mSYS_User_ = mT_UserRelationship.getmSYS_User();
                                    if (node.getmSYS_User() != null && mSYS_User_.getUserId().equals(node.getmSYS_User().getUserId())) {
                                        if (mSYS_User.getUserId().equals(mSYS_User_.getUserId())) {
                                            if (mSYS_User_.mCheckBox != null) {
                                                mSYS_User_.mCheckBox.setChecked(false);
                                            }
                                            mSYS_User_.setIsCheck(false);
                                            if (node.getmSYS_User().mCheckBox != null) {
                                                node.getmSYS_User().mCheckBox.setChecked(false);
                                            }
                                            node.getmSYS_User().setIsCheck(false);

                                            Log.d("BaseApplication", "currentSYS_User.node");
                                            // The node's number is reset only when mSYS_User has
                                            // no node of its own, and it follows mSYS_User's flag.
                                            // If mSYS_User is the contact or node user object
                                            // cleared just above, the flag reads false and the
                                            // number becomes -1.
                                            if (mSYS_User.node == null) {
                                                Log.d("BaseApplication", "currentSYS_User.node == null");

                                                node.setNumber(mSYS_User.getIsCheck() ? 1 : -1);
                                                node.getCheckNumber();
                                            } else {
                                                // With a node attached, only a log line is written
                                                // and the number keeps its value.
                                                Log.d("BaseApplication", "currentSYS_User.node != null");

                                            }

                                        }
                                    }
                                }
                            }
                            break;
                        case 2://常用联系人选人
                            {
                                // Same steps as case 1 above; only the log tag differs.
                                boolean isCheck = mSYS_User.getIsCheck();
                                for (Node node : this.allNode) {
                                    if (node.isPeople) {
                                        if (node.getmSYS_User().mCheckBox != null)
                                            node.getmSYS_User().mCheckBox.setChecked(false);
                                        node.getmSYS_User().setIsCheck(false);
                                    }
                                    node.setNumber(-1);
                                    node.getCheckNumber();
                                }
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    SYS_User mSYS_User_ = mT_UserRelationship.getmSYS_User();
                                    if (mSYS_User_.mCheckBox != null) {
                                        mSYS_User_.mCheckBox.setChecked(false);
                                    }
                                    mSYS_User_.setIsCheck(false);
                                }
                                for (Node node : allNode) {
                                    if (node.isPeople) {
                                        if (node.getmSYS_User().getUserId().equals(mSYS_User.getUserId())) {
                                            if (node.getmSYS_User().mCheckBox != null && !node.getmSYS_User().mCheckBox.getTag().toString().equals(mSYS_User.mCheckBox.getTag().toString()))
                                                continue;
                                            if (node.getmSYS_User().mCheckBox != null)
                                                node.getmSYS_User().mCheckBox.setChecked(isCheck);
                                            node.getmSYS_User().setIsCheck(isCheck);
                                            node.setNumber(isCheck ? 1 : -1);
                                            node.getCheckNumber();
                                            break;
                                        }
                                    }
                                }
                                for (T_UserRelationship mT_UserRelationship : contactList) {
                                    if (mT_UserRelationship.getmSYS_User().getUserId().equals(mSYS_User.getUserId())) {
                                        SYS_User mUser_child = mT_UserRelationship.getmSYS_User();
                                        if (mUser_child.mCheckBox != null && mUser_child.mCheckBox.getTag().toString().equals(mSYS_User.mCheckBox.getTag().toString())) {
                                            mUser_child.mCheckBox.setChecked(isCheck);
                                        }
                                        mUser_child.setIsCheck(isCheck);
                                    }
                                }
                                Log.d("THEE", "2");
                            }
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flat user list that setCheck walks under HIERARCHY. It starts null, and while it is null,
     * setCheck ends in its catch.
     */
    public List<SYS_User> userListAll;


    /**
     * Keeps the reference; setCheck reads it on its next call.
     */
    public void setUserListAll(List<SYS_User> usersAll) {
        this.userListAll = usersAll;
    }

    /**
     * Tree nodes that setCheck walks under TREE. Cases 1 and 2 treat only nodes with isPeople set
     * as users.
     */
    public List<Node> allNode;
	public void setAllNode(List<Node> allNode) {
		this.allNode = allNode;
	}

	/**
	 * Three separate holders, all null until set; within this class only their getters read them.
	 */
	public ArrayList<SYS_User> checkUserCengji=null,checkUserChangyong=null,checkUserTree=null;

    public ArrayList<SYS_User> getCheckUserCengji() {
        return checkUserCengji;
    }

    public void setCheckUserCengji(ArrayList<SYS_User> checkUserCengji) {
        this.checkUserCengji = checkUserCengji;
    }

    public ArrayList<SYS_User> getCheckUserChangyong() {
        return checkUserChangyong;
    }

    public void setCheckUserChangyong(ArrayList<SYS_User> checkUserChangyong) {
        this.checkUserChangyong = checkUserChangyong;
    }

    public ArrayList<SYS_User> getCheckUserTree() {
        return checkUserTree;
    }

    public void setCheckUserTree(ArrayList<SYS_User> checkUserTree) {
        this.checkUserTree = checkUserTree;
    }

    /**
     * Checked users shared by getCheckALlUser and setCheckAllUser; it starts empty, but
     * setCheckAllUser can set it to null.
     */
    ArrayList<SYS_User> arrayList = new ArrayList<SYS_User>();

    /**
     * Replaces a null list with a new empty one and keeps it, so callers always get a non-null
     * list.
     */
    public ArrayList<SYS_User> getCheckALlUser() {
        if (arrayList == null)
            arrayList = new ArrayList<SYS_User>();
        return arrayList;
    }

    /**
     * Checks each listed user that has a box, setting both the box and the flag; users with a null
     * box keep their flag. For example, of three users where one has no box, two become checked
     * and the third is unchanged. The list is stored afterwards even if it is null or empty.
     */
    public void setCheckAllUser(ArrayList<SYS_User> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            for (SYS_User mSYS_User : arrayList) {
                if (mSYS_User != null && mSYS_User.mCheckBox != null) {
                    mSYS_User.mCheckBox.setChecked(true);
                    mSYS_User.setIsCheck(true);
                }
            }
        }
        this.arrayList = arrayList;
    }

    /**
     * Created once and never reassigned. The getter hands out this same list, so callers change it
     * in place, and clear leaves it as it is.
     */
    private ArrayList<SYS_Department> checkSYSDepartment = new ArrayList<SYS_Department>();

    public ArrayList<SYS_Department> getCheckSYSDepartment() {
        return checkSYSDepartment;
    }


}
