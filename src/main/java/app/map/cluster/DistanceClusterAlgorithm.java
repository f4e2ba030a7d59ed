package app.map.cluster;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Distance based clustering implementation.
 * An item is grouped with a cluster if that cluster is the nearest one within
 * a certain distance. If not it forms a new cluster.
 */

public class DistanceClusterAlgorithm<T extends ClusterItem> extends AbstractAlgorithm<T> {
    /**
     * Default item size used to build every wrapper's bounds in one fixed way.
     */
    public static final SphericalMercatorProjection DEFAULT_ITEM_SIZE = new SphericalMercatorProjection(1.0);

    /**
     * Scale for b; the search box side is clusterSize / 2^zoom / 256, in the same units as the
     * item bounds.
     */
    public int clusterSize = 100;

    public final Collection<ClusterItemWrapper<T>> items;
    public final PointQuadTree<ClusterItemWrapper<T>> quadTree;

    /**
     * Default constructor, creates a new instance.
     */
    public DistanceClusterAlgorithm() {
        items = new HashSet<ClusterItemWrapper<T>>();
        quadTree = new PointQuadTree<ClusterItemWrapper<T>>(0.0, 1.0, 0.0, 1.0);
    }

    /**
     * Retrieves a collection of all the stored items that this algorithm operates on.
     *
     * @return the collection of all the stored items.
     */
    @Override
    public Collection<T> getItems() {
        ArrayList<T> clusterItems = new ArrayList<T>();
        // Copied into a new list under the lock, so callers get a snapshot that later adds or
        // clears do not change.
        synchronized (quadTree) {
            for (ClusterItemWrapper<T> wrapper : items) {
                clusterItems.add(wrapper.item);
            }
        }
        return clusterItems;
    }

    /**
     * Retrieves a set of clusters for the given zoom level.
     *
     * @param zoom the zoom level to create clusters for.
     * @return a set of {@link StaticCluster}s for this zoom level.
     */
    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        int discreteZoom = (int) zoom;

        // Fractional zoom is truncated first. With clusterSize 100, zoom 0 gives 100 / 1 / 256 ≈
        // 0.39 and zoom 10 gives 100 / 1024 / 256 ≈ 0.00038. The span halves with each zoom step.
        double zoomSpecificSpan = (double) clusterSize / Math.pow(2, discreteZoom) / 256;

        Set<ClusterItemWrapper<T>> visitedCandidates = new HashSet<ClusterItemWrapper<T>>();
        Set<Cluster<T>> results = new HashSet<Cluster<T>>();
        Map<ClusterItemWrapper<T>, Double> distanceToCluster = new HashMap<ClusterItemWrapper<T>, Double>();
        Map<ClusterItemWrapper<T>, StaticCluster<T>> itemToCluster = new HashMap<ClusterItemWrapper<T>, StaticCluster<T>>();

        // Items and the tree are read under the tree's monitor, the same lock addItems and clearItems take, so
        // they stay in step for the whole pass.
        synchronized (quadTree) {
            // The hash set's iteration order decides which items seed clusters, so the grouping
            // can change with that order.
            for (ClusterItemWrapper<T> candidate : items) {
                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }

                Point point = candidate.bounds;
                double halfSpan = zoomSpecificSpan / 2;

                // Square box of side zoomSpecificSpan centred on the candidate's point.
                Bounds searchArea = new Bounds(
                        point.x - halfSpan, point.x + halfSpan,
                        point.y - halfSpan, point.y + halfSpan);

                PointQuadTree<ClusterItemWrapper<T>> clusterSearchTree = quadTree;

                clusterSearchTree.getClass();
                ArrayList<ClusterItemWrapper<T>> clusterSearchWrappers = new ArrayList<ClusterItemWrapper<T>>(clusterSearchTree.search(searchArea));

                // The search result includes the candidate itself, so size 1 means it is alone.
                // The wrapper is then returned directly as a one-item result at distance 0.
                if (clusterSearchWrappers.size() == 1) {
                    // No nearby items.
                    results.add(candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }

                StaticCluster<T> cluster = new StaticCluster<T>(candidate.item.getPosition());
                results.add(cluster);

                for (ClusterItemWrapper<T> clusterItemWrapper : clusterSearchWrappers) {
                    Double currentDistance = distanceToCluster.get(clusterItemWrapper);

                    // Squared distance keeps the order of true distances without a square root,
                    // and it is only ever compared.
                    double distance = distanceSquared(clusterItemWrapper.bounds, candidate.bounds);

                    // Strictly less keeps the item where it is. On an equal distance it moves to
                    // the cluster built later.
                    if (currentDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (currentDistance < distance) {
                            continue;
                        }

                        // Move item to the closer cluster.
                        StaticCluster<T> oldCluster = itemToCluster.get(clusterItemWrapper);
                        oldCluster.remove(clusterItemWrapper.item);
                    }

                    // Both maps must be updated together, because the move above uses one to find
                    // the entry in the other.
                    distanceToCluster.put(clusterItemWrapper, distance);
                    cluster.add(clusterItemWrapper.item);
                    itemToCluster.put(clusterItemWrapper, cluster);
                }
                // Every item found is marked visited, including ones kept in a nearer cluster, so
                // none seeds its own cluster later.
                visitedCandidates.addAll(clusterSearchWrappers);
            }
        }
        return results;
    }

    /**
     * Adds items to clustering algorithm.
     *
     * @param items the items to add.
     */
    @Override
    public boolean addItems(Collection<T> items) {
        // The lock is taken per item, so readers can run between items and see a partly added
        // batch.
        for (T item : items) {
            ClusterItemWrapper<T> wrapper = new ClusterItemWrapper<T>(item);
            synchronized (quadTree) {
                // Wrappers compare by their items, so the set keeps one wrapper per equal item.
                if (this.items.add(wrapper)) {
                    quadTree.add(wrapper);
                }
            }
        }
        return true;
    }

    /**
     * Removes all items from clustering algorithm.
     */
    @Override
    public void clearItems() {
        // Set and tree are cleared under one lock, so readers never see one emptied without the
        // other.
        synchronized (quadTree) {
            items.clear();
            // Clears the quad tree: drops its children and empties its own item list.
            quadTree.clear();
        }
    }

    /**
     * Adds one item; see {@link #addItems}.
     */
    @Override
    public boolean addItem(T item) {
        return addItems(Collections.singletonList(item));
    }

    /**
     * Removes one item from the set and the tree; false when it was not there.
     */
    @Override
    public boolean removeItem(T item) {
        ClusterItemWrapper<T> wrapper = new ClusterItemWrapper<T>(item);
        synchronized (quadTree) {
            // The stored wrapper keeps the bounds the tree was built with, so use it for the tree lookup.
            for (ClusterItemWrapper<T> stored : items) {
                if (stored.equals(wrapper)) {
                    wrapper = stored;
                    break;
                }
            }
            boolean removed = items.remove(wrapper);
            if (removed) {
                quadTree.remove(wrapper);
            }
            return removed;
        }
    }

    @Override
    public boolean removeItems(Collection<T> items) {
        boolean changed = false;
        for (T item : items) {
            changed |= removeItem(item);
        }
        return changed;
    }

    /**
     * Takes a moved item's new position: removed and added again, so its bounds are recomputed.
     */
    @Override
    public boolean updateItem(T item) {
        synchronized (quadTree) {
            boolean removed = removeItem(item);
            if (removed) {
                addItem(item);
            }
            return removed;
        }
    }

    /**
     * The largest distance, in screen units at the current zoom, that still groups items ({@link #clusterSize}).
     */
    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        clusterSize = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return clusterSize;
    }

    public static class ClusterItemWrapper<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
        public final T item;
        public final LatLng position;
        public final Point bounds;
        public Set<T> itemSet;

        public ClusterItemWrapper(T item) {
            this.item = item;
            this.position = item.getPosition();
            // Bounds are computed once from the position at construction. A later change to the
            // item's position is not reflected.
            this.bounds = DEFAULT_ITEM_SIZE.toPoint(position);
            // Read-only set that always holds exactly the one wrapped item.
            this.itemSet = Collections.singleton(item);
        }

        @Override
        public Collection<T> getItems() {
            return itemSet;
        }

        @Override
        public Point getPoint() {
            return bounds;
        }

        @Override
        public boolean equals(Object other) {
            // Equality and hash follow only the wrapped item, matching how the set and the maps in
            // getClusters key wrappers.
            if (!(other instanceof ClusterItemWrapper<?>)) {
                return false;
            }
            return ((ClusterItemWrapper) other).item.equals(item);
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public int getSize() {
            return 1;
        }
    }

    /**
     * Get the square of the distance between two points.
     */
    private static double distanceSquared(Point a, Point b) {
        double deltaX = a.x - b.x;
        double deltaY = a.y - b.y;
        return deltaX * deltaX + deltaY * deltaY;
    }
}
