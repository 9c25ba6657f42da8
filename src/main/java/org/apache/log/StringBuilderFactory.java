package org.apache.log;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Pool factory for the log message builders. A builder is emptied when it goes back to the pool,
 * so the next borrower starts with no text.
 */
public class StringBuilderFactory extends BasePoolableObjectFactory<StringBuilder> {

	/** Builders that grew past this many chars are shrunk when returned. */
	private static final int MAX_KEPT_CAPACITY = 8 * 1024;

	@Override
	public StringBuilder makeObject() throws Exception {
		return new StringBuilder(256);
	}

	@Override
	public void passivateObject(StringBuilder builder) throws Exception {
		if (builder != null) {
			builder.setLength(0);
			if (builder.capacity() > MAX_KEPT_CAPACITY) {
				builder.trimToSize();
			}
		}
	}

	@Override
	public boolean validateObject(StringBuilder builder) {
		// A null (failed borrow handed back) is never pooled.
		return builder != null;
	}
}
