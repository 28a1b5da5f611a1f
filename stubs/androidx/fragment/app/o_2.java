/*
 * Stand-in: BackNavigationState takes this type as a fragment owner, and no served AndroidX
 * package holds it. BackNavigationState calls none of its members, so it has none.
 */
package androidx.fragment.app;

public class o_2 {
}
