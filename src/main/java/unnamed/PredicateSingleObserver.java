/*
 * Sits between an upstream source and a MaybeObserver, forwarding subscription, completion and
 * disposal, and filtering either the success value or the error through the predicate. Modes 0 and
 * 1 take identical paths in every method. In onSubscribe it hands itself to the downstream as the
 * Disposable only after DisposableHelper.validate accepts the incoming upstream. dispose and
 * isDisposed read upstream, so they need onSubscribe to have run first.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

/**
 * An observer that wraps another one. In modes 0 and 1 it passes a success on only if the
 * predicate accepts it and completes otherwise; in any other mode it completes instead of
 * passing on an error that the predicate accepts.
 */
public final class PredicateSingleObserver implements MaybeObserver, Disposable, SingleObserver {

  public final byte mode;
  public final MaybeObserver downstream;
  public final Predicate predicate;
  /**
   * Assigned in onSubscribe; in modes 0 and 1 dispose replaces it with the DISPOSED marker, while
   * in other modes the original reference is kept.
   */
  public Disposable upstream;
  public PredicateSingleObserver(MaybeObserver downstream, Predicate predicate, byte mode) {
    this.mode = mode;
    this.downstream = downstream;
    this.predicate = predicate;
  }

  @Override
  public final void dispose() {
    switch(mode) {
      
    case 0:
    {
    Disposable u = upstream;
    // Swapping in the marker before disposing means isDisposed answers from DISPOSED from then on.
    upstream = DisposableHelper.DISPOSED;
    u.dispose();
    
    return;
    }
    
    case 1:
    {
    Disposable u = upstream;
    upstream = DisposableHelper.DISPOSED;
    u.dispose();
    
    return;
    }
    
    default:
    this.upstream.dispose();
    
    return;
  }}

  @Override
  public final boolean isDisposed() {
    switch(mode) {
      
    case 0:
    
    return upstream.isDisposed();
    
    
    case 1:
    
    return upstream.isDisposed();
    
    
    default:
    
    return upstream.isDisposed();
    
  }}

  @Override
  public final void onComplete() {
    final byte mo = mode;
    final MaybeObserver downstream = this.downstream;
    switch(mo) {
      
    case 0:
    
    downstream.onComplete();
    
    return;
    
    
    default:
    
    downstream.onComplete();
    
    return;
    
  }}

  @Override
  public final void onError(Throwable t) {
    final byte mo = mode;
    final MaybeObserver downstream = this.downstream;
    switch(mo) {
      
    case 0:
    
    downstream.onError(t);
    return;
    
    
    case 1:
    
    downstream.onError(t);
    return;
    
    
    default:
    
    boolean b;
    
    try {
        // In this mode the predicate is given the error, not a value: if it accepts, the error is
        // swallowed and the downstream sees onComplete.
        b = predicate.test(t);
    } catch (Throwable e) {
        // Fatal throwables are rethrown; anything else is combined with the original error so the
        // downstream receives both.
        Exceptions.throwIfFatal(e);
        downstream.onError(new CompositeException(t, e));
        return;
    }
    
    if (b) {
        downstream.onComplete();
    } else {
        downstream.onError(t);
    }
    
    return;
    
  }}

  @Override
  public final void onSubscribe(Disposable d) {
    final byte mo = mode;
    final MaybeObserver downstream = this.downstream;
    switch(mo) {
      
    case 0:
    // validate refuses a second upstream when one is already set, so the downstream receives
    // onSubscribe only once.
    if (DisposableHelper.validate(this.upstream, d)) {
      this.upstream = d;

      downstream.onSubscribe(this);
    }
    
    return;
    
    
    case 1:
    if (DisposableHelper.validate(this.upstream, d)) {
      this.upstream = d;

      downstream.onSubscribe(this);
    }
    
    return;
    
    
    default:
    if (DisposableHelper.validate(this.upstream, d)) {
      this.upstream = d;

      downstream.onSubscribe(this);
    }
    
    return;
    
  }}

  @Override
  public final void onSuccess(Object t) {
    final byte mo = mode;
    final Predicate p = this.predicate;
    final MaybeObserver downstream = this.downstream;
    switch(mo) {
      
    case 0:
    {
    boolean b;

    try {
        b = p.test(t);
    } catch (Throwable e) {
        // Unlike the error path, a failing predicate here reports only its own exception.
        Exceptions.throwIfFatal(e);
        downstream.onError(e);
        return;
    }

    // With a predicate x > 0, success 5 becomes onSuccess(5) and success -1 becomes onComplete.
    if (b) {
        downstream.onSuccess(t);
    } else {
        downstream.onComplete();
    }

    return;
    }
    
    case 1:
    {
    boolean b;

    try {
        b = p.test(t);
    } catch (Throwable e) {
        Exceptions.throwIfFatal(e);
        downstream.onError(e);
        return;
    }

    if (b) {
        downstream.onSuccess(t);
    } else {
        downstream.onComplete();
    }

    return;
    }
    
    default:
    
    // Outside modes 0 and 1 a success passes through without testing the predicate.
    downstream.onSuccess(t);
    
  }}
}
