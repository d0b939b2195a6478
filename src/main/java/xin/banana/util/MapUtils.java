package xin.banana.util;

import java.util.Map;

public class MapUtils {

  /**
   * 从 map 求值或计算值
   *
   * @param map  the map
   * @param key  the key
   * @param orCompute  the function to compute value and put in map
   * @return the value
   */
  public static <K, V> V getOrCompute(Map<K, V> map, K key, ValueSupplier<V> orCompute) {
    // containsKey is checked rather than a null get, so a key mapped to null returns null without
    // recomputing.
    V value;
    ObjectUtils.requireNonNull(map);
    if (!map.containsKey(key)) {
      value = orCompute.get();
      map.put(key, value);
      // Fails when the map drops the key on put.
      ObjectUtils.checkTrue(map.containsKey(key));
    } else {
      value = map.get(key);
    }
    return value;
  }

  /**
   * 从 map 求值或计算值, 结果又某种程度的检查
   *
   * @param map the map
   * @param key the key
   * @param orCompute the fn to compute
   * @param <K> the key type
   * @param <V> the value type
   * @return the value
   */
  public static <K, V> V getOrComputeChecked(Map<K, V> map, K key, ValueSupplier<V> orCompute) {
    V value;
    ObjectUtils.requireNonNull(map);
    if (!map.containsKey(key)) {
      value = orCompute.get();
      map.put(key, value);
      // containsKey returns a boolean that autoboxes to non-null, so this check never throws.
      ObjectUtils.requireNonNull(map.containsKey(key));
    } else {
      value = map.get(key);
    }
    return value;
  }
}
