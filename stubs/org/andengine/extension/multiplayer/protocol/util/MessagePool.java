// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

/** Hands out message instances by registered flag and takes them back for reuse. Thread-safe. */
public class MessagePool<T extends IMessage> {
	private final Map<Short, Class<? extends T>> mClasses = new HashMap<>();
	private final Map<Class<?>, ArrayDeque<T>> mRecycled = new HashMap<>();

	public synchronized void registerMessage(final short pFlag, final Class<? extends T> pMessageClass) {
		this.mClasses.put(pFlag, pMessageClass);
	}

	public synchronized T obtainMessage(final short pFlag) {
		final Class<? extends T> messageClass = this.mClasses.get(pFlag);
		if (messageClass == null) {
			throw new IllegalArgumentException("No message registered for flag " + pFlag);
		}
		final ArrayDeque<T> recycled = this.mRecycled.get(messageClass);
		if (recycled != null && !recycled.isEmpty()) {
			return recycled.pop();
		}
		try {
			return messageClass.getDeclaredConstructor().newInstance();
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + messageClass.getName(), e);
		}
	}

	public synchronized void recycleMessage(final T pMessage) {
		this.mRecycled.computeIfAbsent(pMessage.getClass(), c -> new ArrayDeque<>()).push(pMessage);
	}
}
