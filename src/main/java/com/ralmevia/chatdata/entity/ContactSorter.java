/*
 * Orders chat contacts by top weight, then sort key, falling back to version id and then local
 * update time. Order 1, the default, puts larger values first, and any other order reverses the
 * result.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ContactSorter implements Comparator<IChatContact> {
	/**
	 * 排序 0升序 1降序
	 */
	private int order = 1;

	public ContactSorter() {
	}

	public ContactSorter(int order) {
		this.order = order;
	}

	@Override
	public int compare(IChatContact lhs, IChatContact rhs) {
		if (lhs != null && rhs != null) {
			/**
			 * 比较置顶顺序
			 */
			int compare = rhs.getTop_weight() - lhs.getTop_weight();
			if (compare != 0) {
				// Only the sign matters. With an rhs weight of 7 and an lhs weight of 2, compare
				// becomes 3, so lhs sorts after rhs.
				compare = compare > 0 ? 3 : -1;
				return compare * (order == 1 ? 1 : -1);
			} else {
                /**
                 * 比较排序值
                 */
				compare = (rhs.getSort_key() - lhs.getSort_key() != 0) ?
						(rhs.getSort_key() - lhs.getSort_key() > 0 ? 1 : -1) : 0;

				// When either sort key is 0, the version-id result replaces the sort-key result.
				// If either version id is also 0, the result drops to 0 and local update time
				// decides.
				if (rhs.getSort_key() == 0 || lhs.getSort_key() == 0) {
					/**
					 * 比较当前会话版本号
					 */
					compare = (rhs.getVersion_id() - lhs.getVersion_id() != 0) ?
							(((rhs.getVersion_id() - lhs.getVersion_id() > 0) ?
									1 : -1)) :
							compare;
					if (rhs.getVersion_id() == 0 || lhs.getVersion_id() == 0) {
						compare = 0;
					}
				}

                /**
                 * 比较会话本地更新时间
                 */
				compare = (compare != 0) ? compare : ((rhs.getLocal_update_time() - lhs.getLocal_update_time()!= 0) ?
						((rhs.getLocal_update_time() - lhs.getLocal_update_time() > 0)
								? 1 : -1) :
						0);

				return compare * (order == 1 ? 1 : -1);
			}


		} else {
			return 0;
		}
	}
}
