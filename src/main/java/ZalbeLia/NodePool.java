package ZalbeLia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The nodes of one connection name, shared by its connections and taken in turn.
 */
public class NodePool
{
    public final List<ClusterNode> nodes = new CopyOnWriteArrayList<ClusterNode>();
    private int next;

    public synchronized void addNode(ClusterNode node)
    {
        nodes.add(node);
    }

    public synchronized void removeNode(ClusterNode node)
    {
        nodes.remove(node);
    }

    /**
     * Null when the pool is empty.
     */
    public synchronized ClusterNode nextNode()
    {
        if (nodes.isEmpty())
            return null;
        // The index moves before it is read, so with two or more nodes the first call gives index
        // 1. The modulo also brings it back in range after a removal.
        next = (next + 1) % nodes.size();
        return nodes.get(next);
    }
}
