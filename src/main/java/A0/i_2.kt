package A0

/** The type of ComposeUiNode.SetCompositeKeyHash (the node type itself is internal to compose-ui). */
typealias i_2 = Function2<*, Int, Unit>
