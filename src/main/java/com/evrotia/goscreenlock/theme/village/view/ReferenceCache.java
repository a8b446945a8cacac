/*
 * Lazily created singleton holding a Hashtable keyed by integer positions; shiftRange moves
 * entries one slot toward lower keys.
 */
package com.evrotia.goscreenlock.theme.village.view;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public final class ReferenceCache {
	// 对象缓存池
	private Hashtable cache;
	private static ReferenceCache instance;
	private ReferenceQueue queue;

	private ReferenceCache() {
		cache = new Hashtable();
		queue = new ReferenceQueue();
	}

	public static ReferenceCache getInstance() {
		if (instance == null)
			instance = new ReferenceCache();
		return instance;
	}

	// 将 start 之后的条目依次前移一位
	public final void shiftRange(int start, int count) {
		// Example with start 2, count 3 and keys 3, 4, 5 present: 2←3, 3←4, 4←5, then key 5 is
		// removed. Absent keys are skipped, and nothing is removed if none moved.
		int last = -1;
		for (int i = start; i < start + count; i++) {
			// 从原来的缓存池取出来
			if (cache.containsKey(i + 1)) {
				cache.put(i, cache.get(i + 1));
				last = i + 1;
			}
		}
		// 删除最后一个被移动的条目
		if (last != -1) {
			if (cache.containsKey(last))
				cache.remove(last);
		}
	}
}
