/*
 * Declares class a as a subclass of b that adds no members of its own.
 */
package org.andengine.a.a;

import org.andengine.f.g.b;

public class a extends b {
}
