package com.melveto.forum.callback;

/**
 * The callback most requests take. Before the caller's onSuccess, a server answer whose ret is
 * one of the codes util.ServerErrorHandler knows is shown to the user there (see BaseRequest).
 */
public abstract class ResultCallback2<T> extends ResultCallback<T> {
}
