/*
 * Forms the inner nodes of the vector tree. The copy constructor walks a tree recursively,
 * rebuilding each group and path and registering the named ones in a map for lookup by name.
 */
package unnamed;

import android.graphics.Matrix;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/* A group of the vector tree: child groups and paths drawn through its matrix */
final class VectorGroup {
    // Child VectorGroup and VectorPath objects, in drawing order
    final ArrayList<Object> children = new ArrayList<>();
    // The group's own transform, and the one stacked with its parents' while drawing
    final Matrix localMatrix = new Matrix();
    final Matrix stackedMatrix = new Matrix();
    String name;

    VectorGroup() {
    }

    /* Deep copy of the tree, each named group and path put into nameMap */
    VectorGroup(final VectorGroup copy, final ArrayMap nameMap) {
        name = copy.name;
        // Only the local matrix is copied; the stacked matrix starts as identity.
        localMatrix.set(copy.localMatrix);
        if (name != null) {
            // The group goes into the map before its children, and a later node with the same name
            // replaces the earlier entry.
            nameMap.put(name, this);
        }
        for (final Object child : copy.children) {
            if (child instanceof VectorGroup) {
                children.add(new VectorGroup((VectorGroup) child, nameMap));
            } else {
                // The runtime type decides which copy is made, so a VectorFullPath stays a full
                // path. Any other child is cast to VectorPath and would throw if it were not one.
                final VectorPath path = child instanceof VectorFullPath
                        ? new VectorFullPath((VectorFullPath) child) : new VectorPath((VectorPath) child);
                children.add(path);
                if (path.name != null) {
                    nameMap.put(path.name, path);
                }
            }
        }
    }
}
