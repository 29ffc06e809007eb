package org.anddev.andengine.util;

/** Stand-in for AndEngine's IMatcher: a predicate. */
public interface IMatcher<T> {
	public boolean matches(final T pObject);
}
