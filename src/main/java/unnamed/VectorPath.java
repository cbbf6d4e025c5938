/*
 * Holds a named path's parsed nodes and turns them into an android Path; copies get their own
 * nodes through PathParser.deepCopyNodes.
 */
package unnamed;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

/* A path of the vector tree, drawn as a clip; VectorFullPath fills and strokes */
class VectorPath {
    String name;
    // Path data, as parsed by PathParser.createNodesFromPathData
    PathParser.PathDataNode[] nodes;

    VectorPath() {
    }

    VectorPath(final VectorPath copy) {
        name = copy.name;
        nodes = PathParser.deepCopyNodes(copy.nodes);
    }

    boolean isClipPath() {
        return true;
    }

    final void toPath(final Path path) {
        // Resetting first means a reused Path holds only this path; null nodes leave it empty.
        path.reset();
        if (nodes != null) {
            PathParser.PathDataNode.nodesToPath(nodes, path);
        }
    }
}
