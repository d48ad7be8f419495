package lambdas;

/** The same ComposableLambdaImpl as X.a_2, under the name these callers use. */
public class ComposableLambda extends X.a_2 {
    public ComposableLambda(int key, Object block, boolean tracked) {
        super(key, block, tracked);
    }
}
