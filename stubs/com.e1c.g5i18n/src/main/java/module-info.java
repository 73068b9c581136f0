/**
 * Stand-in for the framework module com.e1c.g5i18n: nothing of it is used here.
 */
module com.e1c.g5i18n {
}
