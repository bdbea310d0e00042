/*
 * Stand-in for the support library's Fragment (not served here): the framework fragment, so that
 * layouts may place it with a <fragment> tag.
 */
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
