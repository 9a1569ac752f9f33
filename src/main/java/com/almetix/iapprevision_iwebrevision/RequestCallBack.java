package com.almetix.iapprevision_iwebrevision;

/**
 * Answer of the retry dialog after a failed request: ask again, or give up.
 */
public interface RequestCallBack {
	void repeat();

	void cancel(boolean isCancel);
}
