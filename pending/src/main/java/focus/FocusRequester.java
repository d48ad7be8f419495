/*
 * Gives callers a handle for reaching focusable nodes through the requester modifier nodes
 * attached to it. FocusRequesterModifierNode adds itself to attachedNodes on attach and removes
 * itself on detach. visitFocusTargets searches below each attached node and hands focus nodes to a
 * callback, and requestFocus runs that search with FocusTransactions.requestFocusAction. The
 * cancel and defaultRequester sentinels, and a requester with nothing attached, throw
 * IllegalStateException instead of searching.
 */
package focus;

import kotlin.jvm.functions.Function1;

import modifier.DragNode;
import node.DelegatingNode;
import node.TraversalHelpers;
import vector.NodeList;

public final class FocusRequester {
    public static final FocusRequester cancel = new FocusRequester();
    public static final FocusRequester defaultRequester = new FocusRequester();
    /**
     * Filled on attach and emptied on detach by FocusRequesterModifierNode; the backing array
     * starts with room for 16 entries.
     */
    public final NodeList attachedNodes = new NodeList(new FlowUnitUpdate[16]);

    /**
     * Walks the children of every attached requester node and applies the function to the
     * focusable nodes found; returns whether any of them accepted.
     */
    public final boolean visitFocusTargets(Function1 function1) {
        // These are identity checks: the sentinels are shared instances, so any call on them is
        // rejected before the list is read.
        if (this == cancel) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n".toString());
        }
        if (this == defaultRequester) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n".toString());
        }
        NodeList nodeList = this.attachedNodes;
        // An empty list means no requester modifier is attached, so there is nothing to search.
        if (!nodeList.isNotEmpty()) {
            throw new IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n".toString());
        }
        int size = nodeList.size;
        boolean found = false;
        if (size > 0) {
            Object[] items = nodeList.items;
            int index = 0;
            found = false;
            do {
                DragNode requesterNode = ((DragNode) items[index]).node;
                if (!requesterNode.isAttached) {
                    throw new IllegalStateException("visitChildren called on an unattached node".toString());
                }
                // Each attached node gets its own depth-first stack, seeded with its first child,
                // or with the node itself through pushNode when it has no child.
                NodeList stack = new NodeList(new DragNode[16]);
                DragNode firstChild = requesterNode.child;
                if (firstChild == null) {
                    TraversalHelpers.pushNode(stack, requesterNode);
                } else {
                    stack.add(firstChild);
                }
                search:
                while (stack.isNotEmpty()) {
                    DragNode current = (DragNode) stack.removeAt(stack.size - 1);
                    // When bit 1024 is clear in aggregateChildKinds, this chain holds no match, so
                    // the node goes to pushNode and the next stack entry is taken.
                    if ((current.aggregateChildKinds & 1024) == 0) {
                        TraversalHelpers.pushNode(stack, current);
                        continue;
                    }
                    // Walks down the child chain to the first node whose own kindSet has bit 1024;
                    // the break after handling that node leaves later nodes in the chain
                    // unvisited.
                    for (; current != null; current = current.child) {
                        if ((current.kindSet & 1024) != 0) {
                            NodeList pending = null;
                            while (current != null) {
                                if (current instanceof FocusableNode) {
                                    FocusableNode focusableNode = (FocusableNode) current;
                                    // A focused node goes to the callback directly; any other node
                                    // is passed to FocusTraversalHelper.visitFocusNode with 7, and
                                    // a true result from either ends the search.
                                    if (focusableNode.getFocusProperties().focused
                                            ? ((Boolean) function1.invoke(focusableNode)).booleanValue()
                                            : FocusTraversalHelper.visitFocusNode(focusableNode, 7, function1)) {
                                        found = true;
                                        // This leaves only the labelled stack loop; the outer loop
                                        // still searches every remaining attached node, and found
                                        // stays true.
                                        break search;
                                    }
                                } else if ((current.kindSet & 1024) != 0 && current instanceof DelegatingNode) {
                                    // Walks the delegate chain: the first delegate with bit 1024
                                    // replaces current, and from the second match on, current and
                                    // each further match move onto pending. For example, delegates
                                    // A, B and C where A and C match give current A, then pending
                                    // holding A and C with current null.
                                    DragNode delegate = ((DelegatingNode) current).delegate;
                                    int matches = 0;
                                    for (; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindSet & 1024) != 0) {
                                            if (++matches == 1) {
                                                current = delegate;
                                            } else {
                                                if (pending == null) {
                                                    pending = new NodeList(new DragNode[16]);
                                                }
                                                if (current != null) {
                                                    pending.add(current);
                                                    current = null;
                                                }
                                                pending.add(delegate);
                                            }
                                        }
                                    }
                                    // A single matching delegate is visited directly.
                                    if (matches == 1) {
                                        continue;
                                    }
                                }
                                // With no single delegate to follow, the next node comes from
                                // pending through TraversalHelpers.popNode; the loop ends once
                                // current is null.
                                current = TraversalHelpers.popNode(pending);
                            }
                            break;
                        }
                    }
                }
            } while (++index < size);
            return found;
        }
        return found;
    }

    public final void requestFocus() {
        visitFocusTargets(FocusTransactions.requestFocusAction);
    }
}
