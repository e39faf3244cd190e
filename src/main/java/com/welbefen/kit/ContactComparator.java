package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.Comparator;

/**
 * Orders contacts as the address book shows them: by the pinyin of the name (its first letter
 * gives the section), names without pinyin ("#") last; entries that are no person keep their order
 * before the people.
 */
public class ContactComparator implements Comparator<IContact> {

	@Override
	public int compare(IContact left, IContact right) {
		boolean leftPerson = left instanceof ContactPeople;
		boolean rightPerson = right instanceof ContactPeople;
		if (!leftPerson || !rightPerson) {
			return leftPerson == rightPerson ? 0 : (leftPerson ? 1 : -1);
		}
		String a = key((ContactPeople) left);
		String b = key((ContactPeople) right);
		boolean aLetter = "#".equals(StringHelper.getFirstLetter(a)) ? false : true;
		boolean bLetter = "#".equals(StringHelper.getFirstLetter(b)) ? false : true;
		if (aLetter != bLetter) {
			return aLetter ? -1 : 1;
		}
		return a.compareToIgnoreCase(b);
	}

	private static String key(ContactPeople people) {
		String pinyin = people.getPinyin();
		if (pinyin == null || pinyin.length() == 0) {
			pinyin = PinyinHelper.getPinyin(people.getPerson_name());
		}
		return pinyin == null ? "" : pinyin;
	}
}
