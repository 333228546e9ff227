/*
 * Keeps one operation log per editor, made on the first getInstance call for that editor and found
 * again by the editor itself. Both record and addOperation append the same two-int entry, so every
 * append goes through the synchronized addOperation.
 */
package com.huawei.videoeditor.template.tool.support;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The log of edit operations (type, operation id) made on each editor, oldest first. */
public class EditorOperator {
    /**
     * The keys are weak, so an editor that nothing else references can be dropped together with
     * its log. The class lock in getInstance guards this map.
     */
    private static final Map<HuaweiVideoEditor, EditorOperator> OPERATORS = new WeakHashMap<>();
    private final List<int[]> operations = new ArrayList<>();

    public static synchronized EditorOperator getInstance(HuaweiVideoEditor editor) {
        EditorOperator op = OPERATORS.get(editor);
        if (op == null) {
            op = new EditorOperator();
            OPERATORS.put(editor, op);
        }
        return op;
    }

    public synchronized void addOperation(int type, int operationId) {
        operations.add(new int[] {type, operationId});
    }

    /** Records an operation about to be made. */
    public void record(int type, int operationId) {
        addOperation(type, operationId);
    }
}
