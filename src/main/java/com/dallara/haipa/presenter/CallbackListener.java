package com.dallara.haipa.presenter;

/**
 * Receives the outcome of a request sent by a Logic class: the parsed answer, or the status and
 * message of a failure.
 */
public abstract class CallbackListener<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onError(int errorCode, String message);
}
