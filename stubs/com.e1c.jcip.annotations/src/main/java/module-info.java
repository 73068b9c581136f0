/**
 * Stand-in for the framework module com.e1c.jcip.annotations: nothing of it is used here.
 */
module com.e1c.jcip.annotations {
}
