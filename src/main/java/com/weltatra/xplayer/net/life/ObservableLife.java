/*
 * Wraps an Observable so that a subscriber stops getting events once a lifecycle owner is
 * destroyed. subscribe registers a LifeObserver with the owner's lifecycle and then subscribes it
 * upstream. That one object relays events to the real observer, acts as that observer's
 * Disposable, and holds the upstream Disposable in its own atomic reference. ON_DESTROY, a
 * terminal event or an explicit dispose each mark it disposed and remove it from the lifecycle,
 * moving that removal to the main thread when needed.
 */
package com.weltatra.xplayer.net.life;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * An observable bound to a lifecycle owner (see RxLife). Subscribe must be called on the main
 * thread, because it registers with the owner's lifecycle.
 */
public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Does nothing if the owner is already destroyed. Otherwise the observer gets every event until
     * the owner is destroyed, at which point the request is disposed.
     */
    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifeObserver<T> lifeObserver = new LifeObserver<>(observer, lifecycle);
        // The lifecycle observer is added before subscribing upstream, so that a source which
        // completes synchronously has something to remove in detach.
        lifecycle.addObserver(lifeObserver);
        upstream.subscribe(lifeObserver);
    }

    private static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce fails when a Disposable is already held or the observer is already disposed,
            // for example after ON_DESTROY. In that case d is disposed and the downstream never
            // gets onSubscribe.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isDisposed()) {
                // The state is marked disposed before the event is delivered, so any later signal
                // is dropped. The upstream is not disposed because it has already terminated.
                lazySet(DisposableHelper.DISPOSED);
                detach();
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                lazySet(DisposableHelper.DISPOSED);
                detach();
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // This swaps in the DISPOSED marker and disposes the upstream Disposable it held,
            // which cancels the request.
            DisposableHelper.dispose(this);
            detach();
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        /** Lifecycle observers may only be removed on the main thread. */
        private void detach() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lifecycle.removeObserver(this);
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.removeObserver(this));
            }
        }
    }
}
