package com.telrilio.common.utils.cache

/**
 * @描述 LRU实现
 */
class LRUCache<K, V>
/**
 * 通过构造方法设置缓存的大小
 *
 * @param capacity max num
 */
    (private val capacity: Int) : LinkedHashMap<K, V>(capacity, 0.75f, true) {

    /**
     * Runs after each put. Access order makes the eldest entry the least recently used.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
        /**
         * 当map中的数据量大于指定的缓存个数的时候，就自动删除最老的数据
         */
        return size > capacity
    }
}
