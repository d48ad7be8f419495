package A0

/** The type of ComposeUiNode.Constructor (the node type itself is internal to compose-ui). */
typealias j_2 = () -> Any
