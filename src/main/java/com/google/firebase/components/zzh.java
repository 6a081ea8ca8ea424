package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// This class is thread safe.
class zzh implements Publisher, Subscriber {

    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

    /**
     * Non-null only until enablePublishingAndFlushPending() sets it to null. Nothing sets it
     * again, so queuing happens only once, at startup.
     */
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    private final Executor defaultExecutor;

    zzh(Executor executor) {
        defaultExecutor = executor;
    }

    /**
     * Sends the event to all subscribers of its type, or queues it while publishing is not yet enabled.
     */
    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // If there are pending events waiting to be published,
            // enqueue this event and return
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        // Handlers run outside the lock over a live ConcurrentHashMap view, so a subscribe or
        // unsubscribe running at the same time does not throw here.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    /**
     * Get all EventHandlers registered for the event's type.
     *
     * @param event
     * @return Set
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());

        if (handlers == null) {
            return Collections.emptySet();
        }

        return handlers.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);

        if (!handlerMap.containsKey(type)) {
            handlerMap.put(type, new ConcurrentHashMap<>());
        }

        // Subscribing a handler again replaces its executor; a handler is never registered twice
        // for one type.
        handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);

        if (!handlerMap.containsKey(type)) {
            return;
        }

        ConcurrentHashMap<EventHandler<Object>, Executor> handlers = handlerMap.get(type);
        handlers.remove(handler);

        if (handlers.isEmpty()) {
            handlerMap.remove(type);
        }
    }

    /**
     * Enables the publishing of events. This call is idempotent.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> pending = null;

        // The queue is detached under the lock and replayed outside it. A second call finds null
        // and does nothing.
        synchronized (this) {
            if (pendingEvents != null) {
                pending = pendingEvents;
                pendingEvents = null;
            }
        }

        if (pending != null) {
            for (final Event<?> evt : pending) {
                publish(evt);
            }
        }
    }
}
