package app.callbacks

/** Runs [action] whatever it is handed (the keyboard's Done on the flow field submits). */
class InvokeCallback(private val action: Function0<*>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        action()
    }
}
