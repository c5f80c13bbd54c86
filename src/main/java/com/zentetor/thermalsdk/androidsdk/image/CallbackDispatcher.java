/*
 * One final class serves as several callback interfaces at once. The id given at construction
 * decides which branch a method takes, and target is cast to whatever that branch expects, so a
 * mismatched id and target pair fails with a ClassCastException on the first call. create,
 * onComplete and apply switch on id, while register and accept ignore it.
 */
package com.zentetor.thermalsdk.androidsdk.image;

import android.content.Context;
import android.database.Cursor;

import com.zentetor.thermalsdk.utils.Consumer;

import config.ClientConfig;

import deferred.NoOpRegistrar;
import deferred.Registrar;
import deferred.Subscriber;

import dependencies.ComponentKey;
import dependencies.DependencyResolver;
import dependencies.InstanceFactory;

import retry.RetryPolicy;

import storage.RetryStore;

import tasks.AsyncResult;
import tasks.CompletionHandler;
import tasks.CompletionSource;

import timing.Clock;

import tracking.FragmentTracker;

import usage.UsageListener;
import usage.UsageReporter;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Callback shared by several call sites; {@code id} selects the behaviour and
 * {@code target} holds the object it works on.
 */
public final class CallbackDispatcher implements Consumer, RetryStore.Callback, Registrar, CompletionHandler, InstanceFactory {
    /**
     * Branch selector: the ids read are 0 in create, 4 in onComplete and 1 in apply, and any other
     * value falls to that method's default branch.
     */
    public final int id;
    /**
     * The object the chosen branch works on, and its type must match the branch; for example, id 4
     * in onComplete needs a CountDownLatch.
     */
    public final Object target;

    public CallbackDispatcher(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object create(DependencyResolver resolver) {
        // Id 0 returns the stored target as the instance. Any other id treats target as a
        // ComponentKey that names the Executor for a new UsageReporter, which also gets the
        // Context, the client key, a UsageListener provider and a Clock provider from the
        // resolver.
        switch (this.id) {
            case 0:
                return this.target;
            default:
                ComponentKey componentKey = (ComponentKey) this.target;
                return new UsageReporter(resolver.get(Context.class), resolver.get(ClientConfig.class).getKey(), resolver.setProvider(ComponentKey.of(UsageListener.class)), resolver.provider(Clock.class), (Executor) resolver.getByKey(componentKey));
        }
    }

    @Override
    public final void register(Subscriber subscriber) {
        FragmentTracker fragmentTracker = (FragmentTracker) this.target;
        // Locking on the tracker makes the delegate check and the pending add atomic with respect
        // to other code that synchronizes on the same tracker.
        synchronized (fragmentTracker) {
            // While the delegate is still a NoOpRegistrar, the subscriber is also remembered in
            // pending; the register call below runs in both cases.
            if (fragmentTracker.delegate instanceof NoOpRegistrar) {
                fragmentTracker.pending.add(subscriber);
            }
            fragmentTracker.delegate.register(subscriber);
        }
    }

    /**
     * Used with id 0 from BitmapAndroid. target must be a BitmapAndroid and pixels a ByteBuffer, or
     * the casts throw.
     */
    @Override
    public final void accept(Object pixels) {
        BitmapAndroid.copyPixels((BitmapAndroid) this.target, (ByteBuffer) pixels);
    }

    @Override
    public final Object onComplete(AsyncResult result) {
        // Id 4 releases one count of the latch and ignores the result.
        switch (this.id) {
            case 4: {
                ((CountDownLatch) this.target).countDown();
                return null;
            }
            default: {
                CompletionSource source = (CompletionSource) this.target;
                // A failed result whose exception is null sets neither a result nor an exception,
                // so outcome is left untouched.
                if (result.isSuccessful()) {
                    source.outcome.setResult(result.getResult());
                } else if (result.getException() != null) {
                    source.outcome.setException(result.getException());
                }
                return null;
            }
        }
    }

    @Override
    public final Object apply(Object rows) {
        // Id 1 groups the rows into target's map, and the default branch reports each row to the
        // RetryStore as dropped; an empty cursor does nothing in either branch.
        switch (this.id) {
            case 1: {
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) rows;
                while (cursor.moveToNext()) {
                    // Column 0 is the grouping key, and rows with the same key share one set
                    // created on first sight; for example, rows (7,a,b) and (7,c,d) give 7 →
                    // {Entry(a,b), Entry(c,d)}.
                    long key = cursor.getLong(0);
                    Set set = (Set) map.get(Long.valueOf(key));
                    if (set == null) {
                        set = new HashSet();
                        map.put(Long.valueOf(key), set);
                    }
                    set.add(new RetryStore.Entry(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
            default: {
                RetryStore retryStore = (RetryStore) this.target;
                Cursor cursor = (Cursor) rows;
                while (cursor.moveToNext()) {
                    // Each row's int in column 0 and string in column 1 are passed on with the
                    // reason MAX_RETRIES_REACHED.
                    retryStore.recordDropped(cursor.getInt(0), RetryPolicy.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                }
                return null;
            }
        }
    }
}
