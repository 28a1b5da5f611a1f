/*
 * Stand-in: BackNavigationState names this type for its callback, and no served AndroidX package
 * holds it. BackNavigationState calls none of its members, so it has none.
 */
package androidx.activity;

public class m_2 {
}
