package accessibility.tasks;

import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.Task;
import eu.lorvebex.sdn.accessibility.core.ACCService;

/**
 * The debug screen's accessibility check: describes the window the service sees (its node tree),
 * which tells whether the service can read other apps' screens.
 */
public final class AccDebugTask extends Task {

    @Override
    public Task.Result<?> execute(ACCService service) {
        Result result = new Result(this);
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        // The error is reported and nodes stays 0.
        if (root == null) {
            result.error = new IllegalStateException("No active window");
            return result;
        }
        StringBuilder dump = new StringBuilder();
        result.nodes = describe(root, 0, dump);
        result.dump = dump.toString();
        return result;
    }

    /**
     * Writes one line per node, indented two spaces per level, and returns the node count
     * including itself. For example, a root with two leaf children gives 3.
     */
    static int describe(AccessibilityNodeInfo node, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(node.getClassName()).append(" text=").append(node.getText()).append(" id=").append(node.getViewIdResourceName()).append('\n');
        int count = 1;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            // getChild can return null; such a child is skipped and not counted.
            if (child != null) {
                count += describe(child, depth + 1, out);
            }
        }
        return count;
    }

    public static final class Result extends Task.Result<AccDebugTask> {
        public int nodes;
        public String dump;

        public Result(AccDebugTask task) {
            super(task);
        }

        @Override
        public String toString() {
            return "AccDebugTask.Result(nodes=" + nodes + ", error=" + error + ")\n" + dump;
        }
    }
}
