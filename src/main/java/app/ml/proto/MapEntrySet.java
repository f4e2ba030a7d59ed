/*
 * Set view over a MapField's entries: size, clear and iteration go straight to the map, while
 * membership compares an entry's value with the map's value for its key.
 */
package app.ml.proto;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry set view backed by a {@link MapField}.
 */
public class MapEntrySet extends AbstractSet {

  public final MapField map;

  public MapEntrySet(MapField map, MapEntryInfo info) {
    this.map = map;
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public void clear() {
    map.clear();
  }

  @Override
  public Iterator iterator() {
    return new MapEntryIterator(map, null);
  }

  @Override
  public boolean contains(Object o) {
    Map.Entry entry = (Map.Entry) o;
    Object value = map.get(entry.getKey());
    Object value2 = entry.getValue();
    return value == value2 || (value != null && value.equals(value2));
  }

  @Override
  public boolean add(Object o) {
    Map.Entry entry = (Map.Entry) o;
    // Writes only when the exact key-value pair is absent; a key present with another value is
    // overwritten through putValue, and the key must be Comparable or the cast throws.
    if (!contains(entry)) {
      map.putValue((Comparable) entry.getKey(), entry.getValue());
      return true;
    }
    return false;
  }

  @Override
  public boolean remove(Object o) {
    Map.Entry entry = (Map.Entry) o;
    // Removes only when both key and value match, so an entry with a stale value leaves the map
    // unchanged.
    if (contains(entry)) {
      map.remove(entry.getKey());
      return true;
    }
    return false;
  }
}
